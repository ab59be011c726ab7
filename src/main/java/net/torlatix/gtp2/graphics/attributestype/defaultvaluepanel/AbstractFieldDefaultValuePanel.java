/*
 * Text-field variant of the default-value panel. initGUI builds the field through the
 * setTextFieldType hook and adds it, and initEvent listens to its caret. Each caret move runs
 * manageDefaultValueChange, which keeps oldValue as the last valid text.
 */
package net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import net.torlatix.component.a3dfield.textfield.A3DTextField;

public abstract class AbstractFieldDefaultValuePanel extends AbstractDefaultValuePanel {

	private static final long serialVersionUID = 3916602128224266368L;

	protected A3DTextField textField;

	protected String oldValue;


	public AbstractFieldDefaultValuePanel() {
		super();
	}

	public void setNecessary(boolean necessary) {
		textField.setNecessary(necessary);
		textField.checkFieldValidity();
	}

	@Override
	public void initGUI() {
		oldValue = new String("");

		super.initGUI();

		// Subclasses override this to create a date, integer or mail field; it must assign
		// textField before the add below.
		setTextFieldType();

		add(textField);
	}

	@Override
	public void initEvent() {
		if (textField != null) {
			textField.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent e) {
					manageDefaultValueChange();
				}
			});
		}
	}

	@Override
	public boolean isValidForSave() {
		return textField.checkFieldValidity();
	}

	/**
	 * Example: oldValue is "ab" and the user types an invalid "ab!". Validity fails, so only
	 * onChangeValue and onForceChangeValue get "ab!", and oldValue stays "ab", so the next caret
	 * move reports "ab!" again.
	 */
	protected void manageDefaultValueChange() {
		String value = textField.getText();

		if (!value.equals(oldValue)) {

			if (textField.checkFieldValidity()) {
				oldValue = value;
				manageCommonDefaultValueChange(oldValue);
			}

			manageCommonValueChange(value);

		}

		manageCommonForceValueChange(value);
	}

	protected A3DTextField getField() {
		return textField;
	}

	protected void setTextFieldType() {
		textField = A3DTextField.createA3DStringTextField();
	}

	@Override
	public String getDefaultValue() {
		return getField().getText();
	}

	@Override
	public void setDefaultValue(String defaultValue) {
		getField().setText(defaultValue);
		// Records the programmatic text as the last accepted value, so later caret events compare
		// against it.
		oldValue = defaultValue;
		getField().checkFieldValidity();
	}

}
