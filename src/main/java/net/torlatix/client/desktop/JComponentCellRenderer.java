package net.torlatix.client.desktop;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a cell whose value is a Swing component by showing the component itself.
 */
public class JComponentCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 2711580913516372340L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Values that are not components, null included, fall back to the default label rendering;
		// a component is shown as it is, whatever the selection or focus state.
		if (value instanceof JComponent) {
			return (JComponent) value;
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
