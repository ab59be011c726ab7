/*
 * Paints a mail cell by building a new A3DMailTextField from the text of the A3DMailTextField
 * stored in the cell. The stored field is only read and never returned.
 */
package net.torlatix.component.table.cellrenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import net.torlatix.component.a3dfield.textfield.A3DMailTextField;

public class A3DMailCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

	private static final long serialVersionUID = -5039468874174693509L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		return new A3DMailTextField(((A3DMailTextField) value).getText());
	}

}
