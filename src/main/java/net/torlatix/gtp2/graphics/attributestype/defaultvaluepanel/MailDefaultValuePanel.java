/*
 * Mail text-field panel, type "EMA", whose field comes from createA3DMailTextField. Editing,
 * notification and validity all come from AbstractFieldDefaultValuePanel.
 */
package net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel;

import net.torlatix.component.a3dfield.textfield.A3DTextField;

public class MailDefaultValuePanel extends AbstractFieldDefaultValuePanel {

	private static final long serialVersionUID = 1L;

	@Override
	public boolean isMail() {
		return true;
	}

	@Override
	protected void setTextFieldType() {
		textField = A3DTextField.createA3DMailTextField();
	}

	@Override
	protected void defineType() {
		type = "EMA";

	}

}
