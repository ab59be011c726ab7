/*
 * The single-line text form of the default-value editor. It installs a string text field, maps the
 * constraint's length to the field's maximum size, and passes verification on and off straight to
 * the field.
 */
package net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel;

import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.shared.A3DStringUtils;

public class TextDefaultValuePanel extends AbstractFieldDefaultValuePanel {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean isText() {
        return true;
    }

    @Override
    protected void setTextFieldType() {
        this.textField = A3DTextField.createA3DStringTextField();
    }

    @Override
    public void setConstraint(IGTPConstraint constraint) {
        // A length of "10" limits input to 10 characters. A missing length keeps the existing
        // limit, and a non-numeric length makes Integer.valueOf throw.
        if (A3DStringUtils.stringNotNullOrEmpty(constraint.getLength()))
            setMaxLength(Integer.valueOf(constraint.getLength()));            
    }

    @Override
    public void setMaxLength(int maxLength) {
        getField().setMaxSize(maxLength);
    }

    @Override
    public void enableVerification() {
        getField().enableVerif();
    }

    @Override
    public void disableVerification() {
        getField().disableVerif();
    }

    @Override
    protected void defineType() {
        this.type = "TXT";
    }
}
