/*
 * Edits enumeration attributes through a check combo box built fresh per edit. An anonymous
 * observer maps the combo's Cancel to cancelCellEditing and its OK to stopCellEditing. After
 * either, focus goes back to the table. On commit, the checked enumeration values are written into
 * the attribute's value object, and a new object is created only when the attribute has none.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type;

import com.jidesoft.grid.EditorContext;

import java.awt.Component;

import javax.swing.JTable;

import net.torlatix.component.a3dobjectform.a3dattributefield.a3denumerationfield.A3DEnumerationCheckComboBoxField;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.generic.AttributeTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.interfaces.IA3DTableFieldObserver;
import net.torlatix.component.a3dobjectform.a3dattributefield.common.interfaces.IExComboBoxObserver;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;

public class EnumerationTableCellEditor extends AttributeTableCellEditor implements IA3DTableFieldObserver {

	private static final long serialVersionUID = -6147857837008310637L;

	public static final EditorContext CONTEXT = new EditorContext("EnumerationTableCellEditor");

	/**
	 * The table is final so the anonymous observer below can capture it.
	 */
	public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, int row, int column) {
		super.getTableCellEditorComponent(table, value, isSelected, row, column);
		this.component = new A3DEnumerationCheckComboBoxField(this, this.getAttribute());
		
		// Registered on each new component, since a fresh combo is created for every edit.
		this.getComponent().addObserver(new IExComboBoxObserver(){
			public void manageCancel() {
				// Discards the edit and hands keyboard focus back to the table.
				EnumerationTableCellEditor.this.cancelCellEditing();
				table.requestFocus();
			}

			public void manageOk() {
				// Commits the edit, which leads the table to read getCellEditorValue, and then
				// returns focus to the table.
				EnumerationTableCellEditor.this.stopCellEditing();
				table.requestFocus();
			}

			// Intermediate changes do not end the edit; only OK or Cancel do.
			public void valueChange() {}
		});
		
		return this.getComponent();
	}

	public void tableDataChanged() {
		this.stopCellEditing();
	}

	public Object getCellEditorValue() {
		if(this.getAttribute()!=null){
			// An existing value object is changed in place; otherwise a new one is taken.
			IGTPAttributeValue value =  (this.getAttribute().getValue()!=null)?(this.getAttribute().getValue()):(this.getAttribute().getNewValue());

			value.setLstEnumValue(this.getComponent().getCheckedEnumValues());
			// Only a newly created value needs attaching, because an existing one was already
			// changed in place on the attribute.
			if(this.getAttribute().getValue()==null)
				this.getAttribute().setValue(value);
			return this.getAttribute();
		} else
			return null;
	}


	@Override
	protected A3DEnumerationCheckComboBoxField getComponent() {
		return (A3DEnumerationCheckComboBoxField)this.component;
	}
}
