package net.torlatix.shared.graphics.table.renderers.gtp2;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;

import com.jidesoft.grid.HierarchicalTableCellRenderer;

/**
 * Renderer of the hierarchical column of the tables of objects: the value's text, with its whole
 * text as tooltip.
 */
public class A3DHierarchicalTableCellRenderer extends HierarchicalTableCellRenderer {

	private static final long serialVersionUID = -2235960347406431532L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		Component res = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Swing reuses one renderer component for all cells, so the tooltip is set on every call.
		// A null or empty value clears it instead of keeping an earlier row's text.
		if (res instanceof JComponent) {
			((JComponent) res).setToolTipText(value != null && value.toString().length() > 0 ? value.toString() : null);
		}
		return res;
	}
}
