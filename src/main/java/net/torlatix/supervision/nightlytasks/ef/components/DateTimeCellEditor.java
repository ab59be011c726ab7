/*
 * Edits a date/time table cell by handing out a new A3DDateTimeTextField on each edit, pre-filled
 * with the cell value's text, and editing starts on a single click. The field is kept in a shared
 * member. On focus gain its text is converted with getDateTimeFromAENProperties. Focus loss stops
 * editing, and getCellEditorValue converts the text back with getAENPropertiesFormattedDate.
 */
package net.torlatix.supervision.nightlytasks.ef.components;

import com.jidesoft.grid.EditorContext;

import java.awt.Component;

import javax.swing.JTable;

import net.torlatix.component.table.celleditors.A3DDateCellEditor;
import net.torlatix.supervision.nightlytasks.NightlyTasksUtils;

/**
 * Classe DateTimeCellEditor permettant de saisir une date/heure
 */

@SuppressWarnings("serial")
public class DateTimeCellEditor extends A3DDateCellEditor {

	/**
	 * Contexte d'édition associé à cet éditeur
	 */
	public static EditorContext CONTEXT = new EditorContext("DateTimeCellEditor");

	/**
	 * Replaced on every getTableCellEditorComponent call and null before the first one, in which
	 * case getCellEditorValue returns null.
	 */
	private A3DDateTimeTextField a3dDateTextField;

	/**
	 * Constructeur de la classe
	 */
	public DateTimeCellEditor() {
		super();
		// L'édition démarre dès le premier clic
		setClickCountToStart(1);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// A fresh field per call, so each edit gets its own focus listener and does not reuse the
		// previous cell's text.
		a3dDateTextField = new A3DDateTimeTextField();
		if (value != null)
			a3dDateTextField.setText(value.toString());

		a3dDateTextField.addFocusListener(new java.awt.event.FocusListener() {
			public void focusLost(java.awt.event.FocusEvent e) {
				// Leaving the field ends the edit, so no Enter key is needed to commit.
				stopCellEditing();
			}

			public void focusGained(java.awt.event.FocusEvent e) {
				manageFocusGained();
			}
		});

		return a3dDateTextField;
	}

	public Object getCellEditorValue() {
		// on renvoie la valeur formatée pour l'AEN
		if (a3dDateTextField == null) {
			return null;
		}
		else{
			return NightlyTasksUtils.getAENPropertiesFormattedDate(a3dDateTextField.getText());
		}
	}
	
	public void manageFocusGained(){
		if (a3dDateTextField != null) {
			// Turns the stored cell value into the display form the user edits; getCellEditorValue
			// does the reverse when the edit is committed.
			a3dDateTextField.setText(NightlyTasksUtils.getDateTimeFromAENProperties(a3dDateTextField.getText()));
		}
	}
}
