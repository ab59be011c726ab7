/*
 * Edits integer attributes through an integer text field. The field is configured from the
 * attribute type's default value and its min and max constraint strings, all read afresh on every
 * edit. Committing the text is inherited from A3DTextFieldTableCellEditor.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type;

import com.jidesoft.grid.EditorContext;

import java.awt.Component;

import javax.swing.JTable;

import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.generic.A3DTextFieldTableCellEditor;
import net.torlatix.shared.A3DStringUtils;

public class IntegerTableCellEditor extends A3DTextFieldTableCellEditor {
	
	private static final long serialVersionUID = -4585236186738903859L;

	public static final EditorContext CONTEXT = new EditorContext("IntegerTableCellEditor");
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// Relies on the base class having cached an attribute from the cell value.
		String def = this.getAttribute().getAttributeType().getDefaultValue();
		String min = this.getAttribute().getAttributeType().getConstraint().getMin();
		String max = this.getAttribute().getAttributeType().getConstraint().getMax();
		// toInteger is given null as its fallback argument for both bounds.
		this.component = new A3DIntegerTextField(def, A3DStringUtils.toInteger(min, null), A3DStringUtils.toInteger(max, null), null, null);
		// Binding the attribute after construction ties the field to the cell's attribute.
		getComponent().setAttribute(this.getAttribute());
		return getComponent();
	}
}
