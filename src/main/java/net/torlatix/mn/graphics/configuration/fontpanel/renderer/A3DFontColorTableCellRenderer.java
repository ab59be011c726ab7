/*
 * Shows a colour cell as a filled background with the colour's RGB parts in the tooltip, and uses
 * the table's own background for anything that is not a Color.
 */
package net.torlatix.mn.graphics.configuration.fontpanel.renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Colour column of the 3D text setup: the cell is filled with the font's colour.
 */
public class A3DFontColorTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 6080328810451525863L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Passing null instead of the value draws no text, while the superclass still applies the
		// selection and focus styling.
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		if (value instanceof Color) {
			Color color = (Color) value;
			setBackground(color);
			// For example, a Color of 255, 128, 0 gives the tooltip "255, 128, 0".
			setToolTipText(color.getRed() + ", " + color.getGreen() + ", " + color.getBlue());
		} else {
			// One renderer component paints every cell, so the background must be reset here or
			// the previous cell's colour would show.
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			setToolTipText(null);
		}
		return this;
	}
}
