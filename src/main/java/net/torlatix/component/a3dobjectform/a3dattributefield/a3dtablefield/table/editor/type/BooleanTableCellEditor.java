/*
 * Edits a boolean attribute through a combo box field, built fresh each time editing starts. The
 * editor passes itself to the field as an IA3DTableFieldObserver, so a tableDataChanged callback
 * ends the edit. On commit, the combo's text is written into the attribute's value.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type;

import com.jidesoft.grid.EditorContext;

import java.awt.Component;

import javax.swing.JTable;

import net.torlatix.component.a3dobjectform.a3dattributefield.a3dbooleanfield.A3DBooleanComboBoxField;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.generic.AttributeTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.interfaces.IA3DTableFieldObserver;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;

public class BooleanTableCellEditor  extends AttributeTableCellEditor implements IA3DTableFieldObserver{

	private static final long serialVersionUID = 5950650132337708759L;
	
	public static final EditorContext CONTEXT = new EditorContext("BooleanTableCellEditor");
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// Passes this editor as the field's observer, so the field can call tableDataChanged on
		// it.
		this.component = new A3DBooleanComboBoxField(this, this.getAttribute());
		return getComponent();
	}
	
	public void tableDataChanged() {		
		// Ends the edit through stopCellEditing, after which the table reads getCellEditorValue.
		stopCellEditing();
	}

	public Object getCellEditorValue() {
		if(this.getAttribute()!=null) {
			// Reuses the attribute's existing value object when present; otherwise it takes
			// getNewValue, so an attribute with no value gains one.
			IGTPAttributeValue value = (this.getAttribute().getValue()!=null)?(this.getAttribute().getValue()):(this.getAttribute().getNewValue());
			value.setValue(this.getComponent().getTextualValue());
			// Set unconditionally, which binds the new value object when one was created above.
			this.getAttribute().setValue(value);
			return this.getAttribute();
		} else
			return null;
	}
	
	@Override
	protected A3DBooleanComboBoxField getComponent() {
		return (A3DBooleanComboBoxField)this.component;
	}
}
