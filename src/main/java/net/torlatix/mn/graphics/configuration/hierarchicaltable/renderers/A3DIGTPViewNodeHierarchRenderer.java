package net.torlatix.mn.graphics.configuration.hierarchicaltable.renderers;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.HierarchicalTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer pour la classe HierarchicalTable.
 */
public class A3DIGTPViewNodeHierarchRenderer extends ContextSensitiveCellRenderer {

	private static final long	serialVersionUID	= 6995883556436416520L;

	/*
	 * (non-Javadoc)
	 * @see
	 * com.jidesoft.grid.ContextSensitiveCellRenderer#getTableCellRendererComponent
	 * (javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// The parent renderer's component must be a DefaultTableCellRenderer, or this cast throws
		// ClassCastException.
		DefaultTableCellRenderer cellComp = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);

		// Le fond de sélection reprend le fond du style de la cellule, le
		// texte sélectionné est blanc
		HierarchicalTable hTable = (HierarchicalTable) table;
		// A non-null cell style is required, since its background is read just below.
		CellStyle cStyle = hTable.getCellStyleAt(row, column);

		// Both selection colours are applied to the rendered component only, to match the cell
		// being drawn.
		if (isSelected) {
			cellComp.setBackground(cStyle.getBackground());
			cellComp.setForeground(Color.white);
		}

		return cellComp;
	}
}
