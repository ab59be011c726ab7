/*
 * Renders tree-table cells whose rows are GMAOObjectExpandableRow instances. It adds the row's
 * icon in the label column, strikes through the text of archived objects and can resize the font.
 * The label comes from the default renderer first, and each change is then layered onto it.
 */
package net.torlatix.sr.graphics.or.edition.treetable.renderer;

import com.jidesoft.grid.TreeTable;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.sr.graphics.or.edition.treetable.row.GMAOObjectExpandableRow;

public class GMAOObjectColumnTreeTableRenderer<T> extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 8770793275725062914L;


	/**
	 * A value of 0 leaves the font from the default renderer unchanged. Any other value becomes
	 * the point size passed to deriveFont.
	 */
	private float fontSize=0;
	



	

	public float getFontSize() {
		return fontSize;
	}








	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}








	@Override
	public Component getTableCellRendererComponent(JTable table, Object val, boolean isSelected, boolean hasFocus,
			int row, int column) {

		DefaultTableCellRenderer label = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, val,
				isSelected, hasFocus, row, column);
		// A row of -1 skips all row-specific styling and returns the plain label.
		if (row != -1) {
			// Assumes the table is a TreeTable whose rows are GMAOObjectExpandableRow. Any other
			// table or row type throws a ClassCastException here.
			TreeTable t = (TreeTable) table;
			GMAOObjectExpandableRow currentRow = (GMAOObjectExpandableRow) t.getRowAt(row);
			// The identifier is compared with the same text as IRTableModel.COLUMN_01, so only
			// that column gets the row icon.
			if (t.getColumnModel().getColumn(column).getIdentifier().equals("Libellé")) { //$NON-NLS-1$
				label.setIcon(currentRow.getIcon());
			}

		
			if (currentRow.getGMAOObject()!=null && currentRow.getGMAOObject().isArchivate()) {
				// Wraps the already rendered text in HTML so Swing draws it struck through.
				label.setText("<html><strike>"+label.getText()+"</strike></html>");
				
			}
			
			if(fontSize!=0) {
				Font f=label.getFont();
				label.setFont(f.deriveFont(fontSize));
			}
		}
		return label;
	}

}
