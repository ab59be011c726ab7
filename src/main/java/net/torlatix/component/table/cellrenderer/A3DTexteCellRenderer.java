/*
 * Paints a text cell by building a new A3DStringTextField from the text of the A3DStringTextField
 * stored in the cell. The factory also uses this renderer for URL cells.
 */
package net.torlatix.component.table.cellrenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import net.torlatix.component.a3dfield.textfield.A3DStringTextField;

public class A3DTexteCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

	private static final long serialVersionUID = 5309922678229218947L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		return new A3DStringTextField(((A3DStringTextField) value).getText());
	}

}
