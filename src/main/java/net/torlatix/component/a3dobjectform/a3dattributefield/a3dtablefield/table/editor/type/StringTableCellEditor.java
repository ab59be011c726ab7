/*
 * Edits string attributes through a string text field seeded with the type's default value. The
 * field's maximum size comes from the length constraint. Committing the text is inherited from
 * A3DTextFieldTableCellEditor.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type;

import com.jidesoft.grid.EditorContext;

import java.awt.Component;

import javax.swing.JTable;

import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.generic.A3DTextFieldTableCellEditor;
import net.torlatix.shared.A3DStringUtils;

public class StringTableCellEditor extends A3DTextFieldTableCellEditor {

	private static final long serialVersionUID = -4208801380811988558L;

	public static final EditorContext CONTEXT = new EditorContext("StringTableCellEditor");
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {		
		super.getTableCellEditorComponent(table, value, isSelected, row, column);
		String def = this.getAttribute().getAttributeType().getDefaultValue();
		// Relies on the base class having cached an attribute from the cell value.
		String len = this.getAttribute().getAttributeType().getConstraint().getLength();		
		this.component = new A3DStringTextField(def);
		// The length string is converted with toInteger and null as the fallback argument.
		getComponent().setMaxSize(A3DStringUtils.toInteger(len, null));
		getComponent().setAttribute(this.getAttribute());
		return getComponent();
	}
}
