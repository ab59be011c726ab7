/*
 * Paints a date cell by building a fresh A3DDateTextField from the text of the A3DDateTextField
 * stored in the cell, so the stored field itself is only read and never returned.
 */
package net.torlatix.component.table.cellrenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import net.torlatix.component.a3dfield.textfield.A3DDateTextField;

public class A3DDateCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

	private static final long serialVersionUID = 8610179345021547261L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		return new A3DDateTextField(((A3DDateTextField) value).getText());
	}

}
