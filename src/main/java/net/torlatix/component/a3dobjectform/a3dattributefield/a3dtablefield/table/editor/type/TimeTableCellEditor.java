/*
 * Edits time attributes through a time combo box field built from the cached attribute alone, with
 * no observer registered. On commit, the attribute held by the field is returned, rather than the
 * one cached in the base class.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type;

import com.jidesoft.grid.EditorContext;

import java.awt.Component;

import javax.swing.JTable;

import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.generic.AttributeTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtimefield.A3DTimeExComboBoxField;

public class TimeTableCellEditor extends AttributeTableCellEditor {

	private static final long serialVersionUID = -7421291059737137727L;

	public static final EditorContext CONTEXT = new EditorContext("TimeTableCellEditor");
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		super.getTableCellEditorComponent(table, value, isSelected, row, column);
		this.component = new A3DTimeExComboBoxField(this.getAttribute());
		return getComponent();
	}
	
	public Object getCellEditorValue() {
		// Returns whatever attribute the field holds, the one it was constructed with, so no value
		// copying happens here.
		return this.getComponent().getAttribute();
	}

	@Override
	protected A3DTimeExComboBoxField getComponent() {
		return (A3DTimeExComboBoxField)this.component;
	}
}
