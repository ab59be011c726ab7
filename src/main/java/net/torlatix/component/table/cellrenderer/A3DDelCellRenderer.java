/*
 * Paints a cell by returning the JCheckBox stored in that cell as the renderer component, so the
 * checkbox shown is the one held by the table model.
 */
package net.torlatix.component.table.cellrenderer;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * The signature without a hasFocus parameter is reached through the TableCellRenderer override.
 */
public class A3DDelCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

	private static final long serialVersionUID = 7631768960128975362L;
	/**
	 * Holds the checkbox from the most recent paint call and is replaced on each call.
	 */
	private JCheckBox checkBox;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		return getTableCellRendererComponent(table, value, isSelected, row, column);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		this.checkBox = (JCheckBox) value;
		return this.checkBox;
	}
}
