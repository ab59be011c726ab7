/*
 * Writes a text setup's font family name in that font, sized to the table's font.
 */
package net.torlatix.mn.graphics.configuration.fontpanel.renderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.jme_engine.jmeui.objects.A3DEngineTextData;

/**
 * Font column of the 3D text setup: the family name of the font, written in that font.
 */
public class A3DFontNameTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -2407465187960370118L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Any value that is not an A3DEngineTextData gives a null font, so the cell shows no text
		// and uses the table's font.
		Font font = (value instanceof A3DEngineTextData) ? ((A3DEngineTextData) value).getPolice() : null;
		super.getTableCellRendererComponent(table, font != null ? font.getFamily() : null, isSelected, hasFocus, row, column);
		// deriveFont keeps the family and style but takes the table font's size. The font is also
		// reset when there is none, since the component is reused for every cell.
		setFont(font != null ? font.deriveFont(table.getFont().getSize2D()) : table.getFont());
		return this;
	}
}
