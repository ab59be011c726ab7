package net.torlatix.component.a3dfield.custom;

import net.torlatix.component.a3dfield.textfield.A3DStringTextField;

/**
 * Plain text field that always starts from a non-null value.
 */
public class A3DUserIdField extends A3DStringTextField {
	private static final long serialVersionUID = -8992889793658836110L;

	public A3DUserIdField(String userField) {
		// A null argument is replaced with "" so the field never holds null.
		if (userField != null) {
			super.initStringTextField(userField); // Juste pour forcer sur
													// A3DStringTextField la
													// bonne méthode
			setText(userField);

		} else {
			super.initStringTextField(""); // Juste pour forcer sur
											// A3DStringTextField la bonne
											// méthode
			setText("");
		}
	}

	@Override
	public void setText(String t) {
		super.setText(t);
	}
}
