package net.torlatix.supervision.mapping.excel.components;

import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.StringCellEditor;

import java.awt.Component;

import javax.swing.JTable;

import net.torlatix.supervision.mapping.excel.graphics.PanelTable;

/**
 * 
 * Editeur de cellule pour le mapping ne validant que des caracteres de types STRING
 * 
 */
public class StringMappingCellEditor extends StringCellEditor {
	
	private static final long serialVersionUID = 5847797640846256543L;

	public static EditorContext CONTEXT = new EditorContext("StringMappingCellEditor");  //NON-NLS
	
	/** TextField de l'editeur */
	private MappingStringTextField textField;
	
	/* (non-Javadoc)
	 * @see com.jidesoft.grid.StringCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The value is saved in a static field that PanelTable shares, so only one edit at a time
		// is tracked.
		PanelTable.prevValue = value == null ? null : value.toString();
		
		// Length limits of 1 to 2 characters, so column letters go up to two letters such as "AB".
		textField = new MappingStringTextField(value == null ? null : value.toString(), 1, 2, this);
		
		return textField;
	}
	
	/* (non-Javadoc)
	 * @see com.jidesoft.grid.TextFieldCellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {
		// Null until an editor component has been requested at least once.
		if (textField == null)
			return null;
		return textField.getText();
	}
}
