/*
 * Edits file attributes through a file field. getFileField is the factory step that lets
 * subclasses choose the field variant. Each edit builds the field and registers an observer that
 * ends editing when the field reports a change, then binds the attribute. On commit, a valid
 * field's file id, name and path are copied into the attribute's value.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type;

import com.jidesoft.grid.EditorContext;

import java.awt.Component;

import javax.swing.JTable;

import net.torlatix.component.a3dfield.A3DFileField;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.generic.AttributeTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.interfaces.IA3DTableFieldObserver;

public class FileTableCellEditor extends AttributeTableCellEditor {

	private static final long serialVersionUID = 1916122141439662999L;
	
	public static final EditorContext CONTEXT = new EditorContext("FileTableCellEditor");
	
	/**
	 * Called once per edit from getTableCellEditorComponent; FileReadOnlyTableCellEditor overrides
	 * it.
	 */
	protected A3DFileField getFileField() {
		return new A3DFileField(null, null, null, null, true);
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		super.getTableCellEditorComponent(table, value, isSelected, row, column);
		this.component = getFileField();
		this.getComponent().setBlockFirstClick(true);
		this.getComponent().addObserver(new IA3DTableFieldObserver() {
			public void tableDataChanged() {
				// Notifies the editor's listeners that editing stopped; a JTable listening then
				// reads getCellEditorValue.
				FileTableCellEditor.this.fireEditingStopped();
			}
		});
		this.getComponent().setAttribute(this.getAttribute());
		return getComponent();
	}

	public Object getCellEditorValue() {
		// If validation fails, all three file properties keep their old contents; otherwise all
		// three are copied together.
		if(this.getComponent().checkFieldValidity()){
			this.getAttribute().getValue().setFileId(this.getComponent().getFileId());
			this.getAttribute().getValue().setFileName(this.getComponent().getFileName());
			this.getAttribute().getValue().setFilePath(this.getComponent().getFilePath());
		}
		return this.getAttribute();
	}

	@Override
	protected A3DFileField getComponent() {
		return (A3DFileField)this.component;
	}
}
