/*
 * Base for constraint panels built from checkbox-driven text fields, giving the margins their
 * layouts use plus helpers that create a typed A3DTextField and tie a checkbox to its field.
 */
package net.torlatix.gtp2.graphics.attributestype.constraintspanel;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import net.torlatix.component.a3dfield.textfield.A3DTextField;

public abstract class AbstractFieldConstraintPanel extends AbstractConstraintPanel {

	private static final long	serialVersionUID		= 5605565546663261653L;

	protected final int			LABEL_MARGE_RIGHT		= 25;
	protected final int			FIELD_MARGE_RIGHT		= 15;
	protected final int			MARGE_BOTTOM			= 5;

	/**
	 * Enables the field exactly when the checkbox is ticked, moves focus into it when enabled, and
	 * returns the field's new enabled state.
	 */
	protected boolean manageCheckBoxAction(JCheckBox cb, JTextField field) {
		if (field != null && cb != null) {
			field.setEnabled(cb.isSelected());
			if (field.isEnabled()) {
				field.grabFocus();
			}
		}
		return field.isEnabled();
	}

	/**
	 * Type 5 gives an integer field, 10 a real field and 11 a string field; each field starts
	 * disabled.
	 */
	protected A3DTextField createField(int type) {
		A3DTextField field = null;

		switch (type) {
			case 5:
				field = A3DTextField.createA3DIntegerTextField();
				break;
			case 10:
				field = A3DTextField.createA3DRealTextField();
				break;
			case 11:
				field = A3DTextField.createA3DStringTextField();
				break;
		}

		field.setEnabled(false);
		return field;
	}

}
