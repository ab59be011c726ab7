/*
 * Draws file rows with the row's display name and system icon, and draws other values without an
 * icon.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.nodes.FileRow;

/**
 * Shows a file row with its system icon and name.
 */
public class FileRowCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 2718379366391745232L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// The cast holds because DefaultTableCellRenderer returns itself, and it is a JLabel.
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof FileRow) {
			FileRow fileRow = (FileRow) value;
			// getName falls back to the path when the system gives no name.
			label.setText(fileRow.getName());
			label.setIcon(fileRow.getIcon());
		} else {
			// Clears any icon left from an earlier row on this reused label.
			label.setIcon(null);
		}
		return label;
	}
}
