/*
 * Edits a row's cell with a combo box of attribute types taken from that row's column constraint.
 * The row index picks the column from the table's data-model column list, and a new combo is built
 * on each edit. When the combo loses focus, editing stops and getCellEditorValue hands back the
 * chosen item.
 */
package net.torlatix.shared.configuration.tables.components;

import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.StringCellEditor;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.configuration.tables.components.columns.CustomAttributeTableColumn;
import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;

public class TableColumnsComboBoxCellEditor extends StringCellEditor {

	private static final long serialVersionUID = 1496829799340431248L;
	/** contexte */
	public static EditorContext CONTEXT = new EditorContext("TableColumnComboBoxCellEditor");
	private JComboBox comboBox;
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		TableColumnsUsedColumnsTable t = (TableColumnsUsedColumnsTable) table;
		CustomGenericTableColumn col = t.getDataModel().getColumnList().get(row);
		// A new combo is built only for an attribute column whose attribute type is a table type.
		if( col.isAttributeColumn() && ((CustomAttributeTableColumn)col).isTableAttributeType() )
		{
			List<IGTPAttributeType> colList = new ArrayList<IGTPAttributeType>();
			for( IGTPAttributeType att : ((CustomAttributeTableColumn)col).getAttributeType().getConstraint().getLstColumn() )
			{
				// File attribute types are left out of the choices.
				if( !att.isFile() )
					colList.add(att);
			}
			comboBox = new JComboBox(colList.toArray());
	        comboBox.addFocusListener(new FocusListener() {
				public void focusLost(FocusEvent e) { manageFocusLost(); }
				public void focusGained(FocusEvent e) { /* do nothing */ }});
	        comboBox.setSelectedItem(value);
		}
		return comboBox;
	}
	
	@Override
	public Object getCellEditorValue()
	{
		// There is no combo before the first edit has built one, so the value is null then.
		if (comboBox == null)
		{
			return null;
		}
		return comboBox.getSelectedItem();
	}
	
	public void manageFocusLost()
	{
		// Called from the combo's focus listener, so leaving the combo commits the selected item.
		stopCellEditing();
	}
}
