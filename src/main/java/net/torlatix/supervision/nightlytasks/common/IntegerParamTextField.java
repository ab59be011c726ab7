/*
 * Integer text field used as a cell editor component; it passes its bounds and size limits on to
 * A3DIntegerTextField and is tied to the IntegerParamCellEditor that created it.
 */
package net.torlatix.supervision.nightlytasks.common;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;

public class IntegerParamTextField extends A3DIntegerTextField {
	

	private static final long serialVersionUID = 6364720326752337821L;

	/**
	 * Constructeur
	 */
	public IntegerParamTextField(String def, Integer borneMin, Integer borneMax, Integer minSize, Integer maxSize, final IntegerParamCellEditor integerMappingCellEditor) {
		super(def, borneMin, borneMax, minSize, maxSize);
		
		// la perte du focus valide l'édition de la cellule
		this.addFocusListener(new FocusListener(){

			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				// The editor reference must not be null, since it is called on every focus loss.
				integerMappingCellEditor.stopCellEditing();
			}
			
		});
	}

}
