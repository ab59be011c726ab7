/*
 * Integer text-field panel that swaps in an A3DIntegerTextField. It turns constraint minimum and
 * maximum strings into integer bounds on that field, and passing null removes a bound.
 */
package net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel;

import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.shared.A3DStringUtils;

public class IntegerDefaultValuePanel extends AbstractNumberFieldDefaultValuePanel {

	private static final long serialVersionUID = 1L;


	public IntegerDefaultValuePanel() {
		super();
	}

	@Override
	public boolean isInteger() {
		return true;
	}

	@Override
	protected void setTextFieldType() {
		textField = A3DTextField.createA3DIntegerTextField();
	}

	@Override
	protected A3DIntegerTextField getField() {
		return (A3DIntegerTextField) textField;
	}

	@Override
	public void setConstraint(IGTPConstraint constraint) {
		// The constraint must not be null; an empty minimum or maximum leaves the field's current
		// bound in place.
		if (A3DStringUtils.stringNotNullOrEmpty(constraint.getMin())) {
			setBorneMin(constraint.getMin());
		}

		if (A3DStringUtils.stringNotNullOrEmpty((constraint.getMax()))) {
			setBorneMax(constraint.getMax());
		}
	}

	@Override
	public void disableBorneMin() {
		// A null bound removes the lower limit; disableBorneMax does the same for the upper one.
		getField().setBorneMin(null);
	}

	@Override
	public void disableBorneMax() {
		getField().setBorneMax(null);
	}

	@Override
	public void setBorneMax(String borneMax) {
		if (A3DStringUtils.stringNotNullOrEmpty(borneMax)) {
			// The string passes through A3DStringUtils.castFloatToInteger first; Integer.valueOf
			// then throws NumberFormatException if the result is not an integer string.
			borneMax = A3DStringUtils.castFloatToInteger(borneMax);
			getField().setBorneMax(Integer.valueOf(borneMax));
		}

	}

	@Override
	public void setBorneMin(String borneMin) {
		if (A3DStringUtils.stringNotNullOrEmpty(borneMin)) {
			borneMin = A3DStringUtils.castFloatToInteger(borneMin);
			getField().setBorneMin(Integer.valueOf(borneMin));
		}
	}

	@Override
	protected void defineType() {
		type = "INT";
	}
}
