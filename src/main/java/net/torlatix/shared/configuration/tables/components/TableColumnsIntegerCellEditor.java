/*
 * Edits an integer cell with a new integer text field on each edit and commits when the field
 * loses focus. If the entry fails the field's own check, the value from the start of the edit is
 * returned instead.
 */
package net.torlatix.shared.configuration.tables.components;

import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.StringCellEditor;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTable;

import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;

/**
 * @description Editeur de colonne pour entier dans une jtable
 */
public class TableColumnsIntegerCellEditor extends StringCellEditor 
{
	private static final long serialVersionUID 			= -8029711363643188151L;

	// CONSTANTES
	public static final EditorContext CONTEXT = new EditorContext("TableColumnsIntegerCellEditor");
	
	// GUI
	protected A3DIntegerTextField textField;
	
	// DATA
	protected String value;

	/** Constructeur */
	public TableColumnsIntegerCellEditor() { /* pas d'action particulière */ }

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// The starting value is kept as a string so an entry that fails the check can revert to
		// it.
		this.value = value == null ? null : value.toString();
		textField = new A3DIntegerTextField(	value == null ? null : value.toString(),
												1, 9999, 1, 4, false, false );
		textField.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e) { stopCellEditing(); }
		});
		return textField;
	}
	
	@Override
	public Object getCellEditorValue()
	{
		// Before the first edit there is no field, so the value is null.
		if (textField == null) return null;
		return textField.checkFieldValidity() ? textField.getText() : this.value;
	}
}
