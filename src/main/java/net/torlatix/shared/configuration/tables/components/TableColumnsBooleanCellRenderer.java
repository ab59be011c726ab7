/*
 * Renders a Boolean cell of the used-columns table as a checkbox icon instead of text. The icon
 * depends on the value, on whether the table is enabled and on whether the model says the cell is
 * editable. Non-editable rows get a tooltip saying the column's size is fixed.
 */
package net.torlatix.shared.configuration.tables.components;

import com.jidesoft.grid.ContextSensitiveCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.shared.ImgResources;

public class TableColumnsBooleanCellRenderer extends ContextSensitiveCellRenderer
{
	private static final long serialVersionUID = -5013197032742185310L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		DefaultTableCellRenderer label = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		boolean isCellEditable = ((TableColumnsUsedColumnsTableModel)table.getModel()).isCellEditable(row, column);
	    String icon;
	    // Only a non-null Boolean true shows the checked icon, and null or any other value shows
	    // the empty one. An enabled table with an editable cell gets the normal icon, otherwise
	    // the disabled variant.
	    if (value != null && value instanceof Boolean && (Boolean) value)
		{
			icon = table.isEnabled() && isCellEditable ? ImgResources.I_CHECKBOX_OK : ImgResources.I_CHECKBOX_OK_DISABLED;
		}
		else
		{
			icon = table.isEnabled() && isCellEditable ? ImgResources.I_CHECKBOX_EMPTY : ImgResources.I_CHECKBOX_EMPTY_DISABLED;
		}
		label.setIcon(ImgResources.getImageIcon(icon));
		// The superclass text is read for the tooltip before it is cleared, so only the icon is
		// drawn.
		label.setToolTipText(isCellEditable ? label.getText() : "Cette colonne possède une taille fixe qui ne peut pas être modifiée.");
	    label.setText("");
	    this.setHorizontalAlignment(SwingConstants.CENTER);
	    return label;
	}
}
