/*
 * The URL form of the single-line default-value editor. It uses a plain string field and differs
 * from the text form only by its "URL" type code and isUrl flag, and it overrides no constraint
 * handling.
 */
package net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel;

import net.torlatix.component.a3dfield.textfield.A3DTextField;

public class UrlDefaultValuePanel extends AbstractFieldDefaultValuePanel {

    private static final long serialVersionUID = -4970983958391851829L;

    @Override
    public boolean isUrl() {
        return true;
    }

    @Override
    protected void setTextFieldType() {
        this.textField = A3DTextField.createA3DStringTextField();
    }

    @Override
    protected void defineType() {
        this.type = "URL";
    }
}
