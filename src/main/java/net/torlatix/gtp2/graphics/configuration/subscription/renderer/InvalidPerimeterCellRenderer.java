/*
 * Cell renderer for the invalid-perimeter tree table, built on the shared GMAO column renderer.
 * For column 0 it sets the row's checkbox icon, so an icon toggled by the table's mouse listener
 * appears on repaint. It also strikes through the text of archived objects. An optional font size
 * applies to every column.
 */
package net.torlatix.gtp2.graphics.configuration.subscription.renderer;

import com.jidesoft.grid.TreeTable;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.gtp2.graphics.configuration.subscription.model.InvalidPerimeterExpandableRow;
import net.torlatix.sr.graphics.or.edition.treetable.renderer.GMAOObjectColumnTreeTableRenderer;

public class InvalidPerimeterCellRenderer<T> extends GMAOObjectColumnTreeTableRenderer<T> {
	private static final long serialVersionUID = -2173751951708064155L;

	/**
	 * 0 means keep the label's own font size.
	 */
	private float fontSize = 0;

	public float getFontSize() {
		return fontSize;
	}

	/**
	 * Permet de redifinir la taille de la police, 0 pour la taille d'origine.
	 * 
	 * @param fontSize
	 */
	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public Component getTableCellRendererComponent(JTable table, Object val, boolean isSelected, boolean hasFocus,
			int row, int column) {
		DefaultTableCellRenderer label = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, val,
				isSelected, hasFocus, row, column);
		// Row -1 has no row to look up, so the label is returned as the superclass built it.
		if (row != -1) {
			TreeTable t = (TreeTable) table;

			// Assumes the table is a JIDE TreeTable whose rows are InvalidPerimeterExpandableRow;
			// any other type throws ClassCastException.
			InvalidPerimeterExpandableRow currentRow = (InvalidPerimeterExpandableRow) t.getRowAt(row);
			if (column == 0) {

				label.setIcon(currentRow.getIcone());
				if (currentRow.getGMAOObject() != null && currentRow.getGMAOObject().isArchivate()) {
					// Wraps the existing text in HTML strike tags; Swing renders label text that
					// starts with <html> as HTML.
					label.setText("<html><strike>" + label.getText() + "</strike></html>");
				}
			}

			if (fontSize != 0) {
				Font f = label.getFont();
				// deriveFont(float) keeps the font's style and changes only its size, so 12f gives
				// a 12-point font.
				label.setFont(f.deriveFont(fontSize));
			}
		}
		return label;
	}

}
