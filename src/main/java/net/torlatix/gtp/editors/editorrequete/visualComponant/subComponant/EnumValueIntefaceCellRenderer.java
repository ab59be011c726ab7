package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the check image and the value of an enumerated value list (both given as text or
 * html) without the focus border of a plain table cell.
 */
public class EnumValueIntefaceCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// hasFocus is always passed on as false, so the focused cell is painted like any other,
		// without the focus border.
		return super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
	}
}
