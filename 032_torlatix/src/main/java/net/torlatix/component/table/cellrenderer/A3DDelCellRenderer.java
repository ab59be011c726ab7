package net.torlatix.component.table.cellrenderer;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * This signature has no hasFocus parameter, so JTable never calls it through TableCellRenderer.
 */
public class A3DDelCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

	private static final long serialVersionUID = 7631768960128975362L;
	private JCheckBox checkBox;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		// Returns the stored JCheckBox itself and keeps it in a field.
		this.checkBox = (JCheckBox) value;
		return this.checkBox;
	}
}
