/*
 * Date text-field panel built on A3DTextField.createA3DDateTextField. getValue and setValue pass
 * the text through A3DDateUtils.formatDateToBDD and formatDateFromBDD.
 */
package net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel;

import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.shared.A3DDateUtils;

public class DateDefaultValuePanel extends AbstractFieldDefaultValuePanel {

	private static final long serialVersionUID = 5151704542982654811L;


	public DateDefaultValuePanel() {
		super();
	}


	@Override
	public boolean isDate() {
		return true;
	}

	protected void setTextFieldType() {
		textField = A3DTextField.createA3DDateTextField();
	}

	@Override
	protected void defineType() {
		type = "DAT";
	}

	@Override
	public String getValue() {
		// Observers still receive the raw field text; only this getter applies formatDateToBDD.
		return A3DDateUtils.formatDateToBDD(getDefaultValue());
	}

	@Override
	public void setValue(String value) {
		setDefaultValue(A3DDateUtils.formatDateFromBDD(value));
	}

}
