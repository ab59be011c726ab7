/*
 * Edits mail attributes through a mail text field. The field is built from the type's default
 * value and the min and max constraint strings, converted to integers. Committing the text is
 * inherited from A3DTextFieldTableCellEditor.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type;

import com.jidesoft.grid.EditorContext;

import java.awt.Component;

import javax.swing.JTable;

import net.torlatix.component.a3dfield.textfield.A3DMailTextField;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.generic.A3DTextFieldTableCellEditor;
import net.torlatix.shared.A3DStringUtils;

public class MailTableCellEditor extends A3DTextFieldTableCellEditor {
	
	private static final long serialVersionUID = 8897440335136285352L;
	
	public static final EditorContext CONTEXT = new EditorContext("MailTableCellEditor");
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {		
		super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// Relies on the base class having cached an attribute from the cell value.
		String def = this.getAttribute().getAttributeType().getDefaultValue();
		String min = this.getAttribute().getAttributeType().getConstraint().getMin();
		String max = this.getAttribute().getAttributeType().getConstraint().getMax();
		// Min and max are converted with toInteger and null as the fallback argument.
		this.component = new A3DMailTextField(def, A3DStringUtils.toInteger(min, null), A3DStringUtils.toInteger(max, null));
		getComponent().setAttribute(this.getAttribute());
		return getComponent();
	}
}
