/*
 * Text field for column-letter cells: leaving the field ends the owning cell editor's edit, and
 * addVerificateur installs VerificateurMappingString as the document.
 */
package net.torlatix.supervision.mapping.excel.components;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import net.torlatix.component.a3dfield.textfield.A3DStringTextField;

/**
 * 
 * TextField pour le mapping ne validant que des caracteres de types STRING
 * 
 */
public class MappingStringTextField extends A3DStringTextField {
	
	private static final long serialVersionUID = -4688014318363537120L;

	public MappingStringTextField(String def, Integer minSize, Integer maxSize, final StringMappingCellEditor stringMappingCellEditor) {
		super(def, minSize, maxSize);
		
		addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
				// Stopping the edit on focus loss commits the typed letters instead of leaving the
				// cell in edit mode.
				stringMappingCellEditor.stopCellEditing();
			}
			
			public void focusGained(FocusEvent e) {}
		});
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.component.a3dfield.textfield.A3DStringTextField#addVerificateur()
	 */
	protected void addVerificateur() {
		verif = new VerificateurMappingString(minSize, maxSize);
		// Every insertion goes through this checker's insertString, which upper-cases the text and
		// drops it unless it forms a valid column letter.
		setDocument(verif);
	}
}
