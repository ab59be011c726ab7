/*
 * Renders cells of a JIDE table by delegating entirely to ContextSensitiveCellRenderer and
 * returning its component unchanged, so selection colours stay as the superclass sets them.
 */
package net.torlatix.mn.graphics.configuration.hierarchicaltable.renderers;

import com.jidesoft.grid.ContextSensitiveCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer pour la classe HierarchicalTable.
 */
public class A3DIGTPObjectTypeHierarchRenderer extends ContextSensitiveCellRenderer {

	private static final long	serialVersionUID	= -471198529696228779L;

	/*
	 * (non-Javadoc)
	 * @see
	 * com.jidesoft.grid.ContextSensitiveCellRenderer#getTableCellRendererComponent
	 * (javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// The cast throws ClassCastException if the superclass returns a component that is not a
		// DefaultTableCellRenderer.
		DefaultTableCellRenderer cellComp = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);

		return cellComp;
	}
}
