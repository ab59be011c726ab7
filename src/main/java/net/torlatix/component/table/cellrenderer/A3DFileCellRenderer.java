package net.torlatix.component.table.cellrenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import net.torlatix.component.a3dfield.A3DFileField;

/**
 * Shows the name of the file an A3DFileField cell holds, so the stored field stays out of the
 * table.
 */
public class A3DFileCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Any other value, null included, passes through unchanged, so the default label shows its
		// text.
		Object shown = (value instanceof A3DFileField) ? ((A3DFileField) value).getFileName() : value;
		// Selection and focus colours still come from the default renderer.
		return super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
	}
}
