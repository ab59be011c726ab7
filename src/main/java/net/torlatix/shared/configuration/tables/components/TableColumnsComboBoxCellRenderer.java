/*
 * Shows a row's cell as a one-item combo box built fresh on each paint. The item is the row's
 * column text followed by the cell value in brackets, e.g. column text Name with value Code gives
 * "Name [Code]".
 */
package net.torlatix.shared.configuration.tables.components;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;

public class TableColumnsComboBoxCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 8356002569679555516L;
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		return new JComboBox(new Object[]{ (((TableColumnsUsedColumnsTable)table).getDataModel().getColumnList().get(row)).toString() + " ["+value+"]"});
	}
}
