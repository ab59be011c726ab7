package net.torlatix.mn.graphics.configuration.hierarchicaltable.renderers;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.HierarchicalTable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer pour la classe HierarchicalTable.
 */
public class A3DIGTPObjectTypeMapFileHierarchRenderer extends ContextSensitiveCellRenderer {

	private static final long	serialVersionUID	= -471198529936228779L;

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

		// Le fond de sélection reprend le fond du style de la cellule
		HierarchicalTable hTable = (HierarchicalTable) table;
		// The table must define a style for every rendered cell, because a null style fails on the
		// next line.
		CellStyle cStyle = hTable.getCellStyleAt(row, column);

		// Only this cell's component is coloured, so each selected cell shows its own style background.
		if (isSelected) {
			cellComp.setBackground(cStyle.getBackground());
		}

		return cellComp;
	}
}
