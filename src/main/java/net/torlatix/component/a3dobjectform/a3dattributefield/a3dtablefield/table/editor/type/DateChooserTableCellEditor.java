/*
 * Edits a date attribute through a date combo box field, built fresh per edit, with this editor
 * passed as its observer. tableDataChanged ends editing. On commit, the field's text becomes the
 * attribute's value.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type;

import com.jidesoft.grid.EditorContext;

import java.awt.Component;

import javax.swing.JTable;

import net.torlatix.component.a3dobjectform.a3dattributefield.a3ddatefield.A3DDateExComboBoxField;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.generic.AttributeTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.interfaces.IA3DTableFieldObserver;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.shared.A3DStringUtils;

public class DateChooserTableCellEditor extends AttributeTableCellEditor implements IA3DTableFieldObserver {
	private static final long serialVersionUID = -7138233494068616762L;

	public static final EditorContext CONTEXT = new EditorContext("DateChooserTableCellEditor");

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		super.getTableCellEditorComponent(table, value, isSelected, row, column);
		this.component = new A3DDateExComboBoxField(this, this.getAttribute());
		return getComponent();
	}
	
	public void tableDataChanged() {		
		// Commits the edit; the table then calls getCellEditorValue.
		stopCellEditing();
	}

	public Object getCellEditorValue() {
		if(this.getAttribute()!=null) {
			String cellValue = this.getComponent().getTextualValue();
			// A non-empty text reuses the current value object, or a new one if the attribute has
			// none. An empty text always takes getNewValue. For example, clearing the field gives
			// a fresh value holding "", and the old value object is left as it was.
			IGTPAttributeValue value = (A3DStringUtils.stringNotNullOrEmpty(cellValue))?((this.getAttribute().getValue()!=null)?(this.getAttribute().getValue()):(this.getAttribute().getNewValue())):(this.getAttribute().getNewValue());
			value.setValue(cellValue);
			// Always stored, so a freshly made value replaces the previous one on the attribute.
			this.getAttribute().setValue(value);
			return this.getAttribute();
		} else
			return null;
	}

	@Override
	protected A3DDateExComboBoxField getComponent() {
		return (A3DDateExComboBoxField)this.component;
	}
}
