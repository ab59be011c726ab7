/*
 * Paints a duration cell by building a new A3DDureeField from the duration read off the
 * A3DDureeField stored in the cell. A value of any other type makes the cast throw.
 */
package net.torlatix.component.table.cellrenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import net.torlatix.component.a3dfield.A3DDureeField;

public class A3DDureeCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

	private static final long serialVersionUID = 586244757536292847L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		return new A3DDureeField(((A3DDureeField) value).getDuree());
	}
}
