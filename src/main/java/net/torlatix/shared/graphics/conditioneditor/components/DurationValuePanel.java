/*
 * Wraps one duration field in a default-value panel, so a duration can be entered, checked and
 * read back as text. initGUI builds the field and adds it to the panel. Every other method reads
 * or writes that field, so initGUI must run before them. setValue and setDefaultValue both load
 * text through the field's initValue. getValue returns the raw duration, and getDefaultValue
 * passes it through the duration formatter.
 */
package net.torlatix.shared.graphics.conditioneditor.components;

import net.torlatix.component.a3dfield.A3DDureeField;
import net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel.AbstractDefaultValuePanel;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.utils.emulate.A3DDurationUtils;

/**
 * <en>
 * Panel allow to choice a formatted duration
 * <br>
 * </en>
 * <fr>
 * Panel listant une duree formatee
 */
public class DurationValuePanel extends AbstractDefaultValuePanel {

	private static final long serialVersionUID = 1L;

	protected A3DDureeField durationField;

	@Override
	public void setNecessary(boolean necessary) {
		this.durationField.setNecessary(necessary);
		// Runs the validity check again as soon as the flag changes; the boolean it returns is not
		// used here.
		this.durationField.checkFieldValidity();
	}

	@Override
	public boolean isValidForSave() {
		return this.durationField.checkFieldValidity();
	}

	@Override
	public void setConstraint(IGTPConstraint constraint) {
		this.durationField.setConstraint(constraint);
	}



	@Override
	public void initGUI() {
		super.initGUI();

		this.durationField = new A3DDureeField();
		this.durationField.setShortLabelsEnabled(true);
		add(this.durationField);
	}

	@Override
	protected void defineType() {
		type = "DUR";
	}

	@Override
	public String getDefaultValue() {
		return A3DDurationUtils.formatDureeFromBDD(durationField.getDuree());
	}

	@Override
	public String getValue() {
		final String returnedValue;
		// Only the year, month, day and hour parts are tested. When all four are null or empty,
		// the result is an empty string, not the field's duration.
		if (A3DStringUtils.stringNotNullOrEmpty(durationField.getYearValue())
				|| A3DStringUtils.stringNotNullOrEmpty(durationField.getMonthValue())
				|| A3DStringUtils.stringNotNullOrEmpty(durationField.getDayValue())
				|| A3DStringUtils.stringNotNullOrEmpty(durationField.getHourValue())) {
			returnedValue = durationField.getDuree();
		} else {
			returnedValue = "";
		}
		return returnedValue;
	}

	@Override
	public void initEvent() {
		// Empty
	}

	@Override
	public void setDefaultValue(String defaultValue) {
		durationField.initValue(defaultValue);
	}

	@Override
	public void clearValue(){
		this.durationField.clearValue();
	}

	@Override
	public void setValue(String value){
		setDefaultValue(value);
	}
}
