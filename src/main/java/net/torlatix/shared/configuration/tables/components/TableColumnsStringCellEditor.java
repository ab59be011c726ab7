/*
 * Edits a text cell with a new string text field on each edit, and editing stops when the field
 * loses focus. The field's text is returned as typed, or null before any edit.
 */
package net.torlatix.shared.configuration.tables.components;

import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.StringCellEditor;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTable;

import net.torlatix.component.a3dfield.textfield.A3DStringTextField;

public class TableColumnsStringCellEditor extends StringCellEditor {

	private static final long serialVersionUID 			= -8029711363643188151L;

	// CONSTANTES
	public static final EditorContext CONTEXT = new EditorContext("TableColumnsStringCellEditor");

	// GUI
	protected A3DStringTextField textField;

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// A null cell value is passed through as null rather than as the text "null".
		textField = new A3DStringTextField( value == null ? null : value.toString() );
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
		if (textField == null) return null;
		return textField.getText();
	}
}
