/*
 * Paints an integer cell by building a new A3DIntegerTextField from the text of the
 * A3DIntegerTextField stored in the cell, creating one component per paint call rather than
 * reusing this label.
 */
package net.torlatix.component.table.cellrenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;

public class A3DEntierCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

	private static final long serialVersionUID = 2561193537758297086L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		return new A3DIntegerTextField(((A3DIntegerTextField) value).getText());
	}

}
