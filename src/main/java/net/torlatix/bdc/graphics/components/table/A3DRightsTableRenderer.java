package net.torlatix.bdc.graphics.components.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer of the rights table's text cells: each name of the cell on its own line, the row
 * growing to show them all.
 */
public class A3DRightsTableRenderer extends JTextArea implements TableCellRenderer {

	private static final long serialVersionUID = 4003591922106318187L;

	public A3DRightsTableRenderer() {
		super();
		setLineWrap(true);
		setWrapStyleWord(true);
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setText(value != null ? value.toString() : "");
		setFont(table.getFont());
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		// A fixed column width and a very large height make getPreferredSize report the full
		// wrapped text height.
		setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
		int height = getPreferredSize().height;
		// Rows only grow: the tallest cell in a row sets its height, and a later shorter value
		// never shrinks it.
		if (height > 0 && table.getRowHeight(row) < height) {
			table.setRowHeight(row, height);
		}
		return this;
	}
}
