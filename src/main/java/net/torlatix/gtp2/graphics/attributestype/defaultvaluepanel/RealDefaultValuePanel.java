/*
 * The real-number form of the default-value editor. It installs a real text field and turns the
 * string minimum, maximum and scale of a constraint into numeric limits and precision on that
 * field. setTextFieldType must have run before any other method here, because getField casts the
 * inherited textField to A3DRealTextField.
 */
package net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel;

import net.torlatix.component.a3dfield.textfield.A3DRealTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.shared.A3DStringUtils;

public class RealDefaultValuePanel extends AbstractNumberFieldDefaultValuePanel {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean isReel() {
        return true;
    }

    @Override
    protected void setTextFieldType() {
        this.textField = A3DTextField.createA3DRealTextField();
    }
    @Override
    protected A3DRealTextField getField() {
        return (A3DRealTextField) this.textField;
    }
    /**
     * Each of min, max and scale is applied only when it is present. A missing value leaves the
     * field's current limit in place and does not clear it; clearing goes through the disable
     * methods.
     */
    @Override
    public void setConstraint(IGTPConstraint constraint) {
        if (A3DStringUtils.stringNotNullOrEmpty(constraint.getMin()))
            setBorneMin(constraint.getMin());
        if (A3DStringUtils.stringNotNullOrEmpty(constraint.getMax()))
            setBorneMax(constraint.getMax());
        if (A3DStringUtils.stringNotNullOrEmpty(constraint.getScale()))
            setScale(constraint.getScale());
    }
    @Override
    public void disableBorneMin() {
        getField().setBorneMin(null);
    }
    @Override
    public void disableBorneMax() {
        getField().setBorneMax(null);
    }
    /**
     * Null or empty input is ignored. Non-numeric text such as "abc" makes Double.valueOf throw
     * NumberFormatException.
     */
    @Override
    public void setBorneMin(String borneMin) {
        if(A3DStringUtils.stringNotNullOrEmpty(borneMin))
            getField().setBorneMin(Double.valueOf(borneMin));
    }
    @Override
    public void setBorneMax(String borneMax) {
        if(A3DStringUtils.stringNotNullOrEmpty(borneMax))
            getField().setBorneMax(Double.valueOf(borneMax));
    }
    @Override
    public void disableScale() {
        getField().setPrecision(null);
    }
    /**
     * The scale becomes the field's precision, so "2" sets a precision of 2. Non-numeric text
     * makes Integer.valueOf throw.
     */
    @Override
    public void setScale(String scale) {
        if(A3DStringUtils.stringNotNullOrEmpty(scale))
            getField().setPrecision(Integer.valueOf(scale));
    }
    @Override
    protected void defineType() {
        this.type = "REA";
    }
}
