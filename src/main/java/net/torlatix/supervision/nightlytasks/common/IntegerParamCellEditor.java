/*
 * Edits integer table cells through an IntegerParamTextField and hands back the typed text when
 * editing stops.
 */
package net.torlatix.supervision.nightlytasks.common;

import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.IntegerCellEditor;

import java.awt.Component;

import javax.swing.JTable;

import net.torlatix.supervision.mapping.excel.graphics.PanelTable;

/**
 * table cell editor
 *
 */
public class IntegerParamCellEditor extends IntegerCellEditor{
	private static final long serialVersionUID = -1611843080512834010L;	
	public static EditorContext CONTEXT = new EditorContext("IntegerParamCellEditor");
	
	private IntegerParamTextField textField;
	
	/**
	 * Constructeur
	 */
	public IntegerParamCellEditor(){
		super();
	}


	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Records the cell's value as a string in the static PanelTable.prevValue before editing,
		// or null for an empty cell.
		PanelTable.prevValue = (value == null ? null : value.toString());
		
		// A fresh text field is built for every edit, with bounds 0 to 3650 and size arguments 1
		// and 4.
		textField = new IntegerParamTextField((value == null ? null : value.toString()), 0, 3650, 1, 4, this);
		
		return textField;
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.jidesoft.grid.IntegerCellEditor#getCellEditorValue()
	 */
	@Override
	public Object getCellEditorValue() {
		if(textField == null){
			return null;
		}
		// Returns the raw text as a String, or null if no edit has started yet.
		return textField.getText();
	}
	
	
}
