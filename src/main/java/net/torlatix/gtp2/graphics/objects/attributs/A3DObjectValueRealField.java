/*
 * Edits a real-number attribute value in a text field that takes its decimal precision and its
 * lower and upper bounds from the attribute type's constraint. The constructor copies the
 * non-empty constraint strings onto the field, and validation rewrites valid text to exactly the
 * scale's number of decimals before the superclass check. When the text is rewritten, the change
 * is reported to the properties listener. Focus changes and user-set values keep the field's
 * unformatted value in step with its text, then show the type's formatted value once the field is
 * valid.
 */
package net.torlatix.gtp2.graphics.objects.attributs;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.UIManager;

import net.torlatix.component.a3dfield.textfield.A3DNumberTextField;
import net.torlatix.component.a3dfield.textfield.A3DRealTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class A3DObjectValueRealField extends A3DObjectValueTextfield {

    public A3DObjectValueRealField(final JPanel containerPanel,
            final IGTPObject object,
            final IGTPObjectType objectType,
            final IGTPAttributeTypeCategory currCat,
            final int currentRow,
            final IGTPAttributeType currAtt,
            final IGTPAttribute currInst,
            final Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
        super(containerPanel,
                object,
                objectType,
                currCat,
                currentRow,
                currAtt,
                currInst,
                mapValue);

        setAttributTypeHTMLName(getClass().getResource(ImgResources.I_AT_REAL));

        // Each constraint string is parsed only when non-empty; a scale that is not an integer, or
        // bounds that are not numbers, throw NumberFormatException from the constructor. The casts
        // hold because getA3dField creates a real text field.
        if (A3DStringUtils.stringNotNullOrEmpty(getCurrentAttributeType().getConstraint().getScale())) {
            ((A3DRealTextField)getA3dField()).setPrecision(Integer.valueOf(getCurrentAttributeType()
                    .getConstraint()
                    .getScale()));
        }

        if (A3DStringUtils.stringNotNullOrEmpty(getCurrentAttributeType().getConstraint().getMin())) {
            ((A3DRealTextField)getA3dField()).setBorneMin(Double.valueOf(getCurrentAttributeType()
                    .getConstraint()
                    .getMin()));
        }

        if (A3DStringUtils.stringNotNullOrEmpty(getCurrentAttributeType().getConstraint().getMax())) {
            ((A3DRealTextField)getA3dField()).setBorneMax(Double.valueOf(getCurrentAttributeType()
                    .getConstraint()
                    .getMax()));
        }
    }

    @Override
    protected String generateConstraintsHelp() {
        final StringBuilder help = new StringBuilder();

        help.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenStart"));

        help.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpReal"));

        // Only null falls back to infinity, so an empty min or max prints as empty; with min "0"
        // and max null the help reads " 0 &lt; x &lt; &#8734;".
        final String minText = getCurrentAttributeType().getConstraint().getMin() != null
                ? getCurrentAttributeType().getConstraint().getMin() : "-&#8734;";
        final String maxText = getCurrentAttributeType().getConstraint().getMax() != null
                ? getCurrentAttributeType().getConstraint().getMax() : "&#8734;";
        help.append(" " + minText + " &lt; x &lt; " + maxText);

        help.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenEnd"));
        return help.toString();
    }

    /**
     * Returns null when the field is invalid, and otherwise the field text, reformatted only when
     * the scale is set and the decimal count differs from it.
     */
    private String formatRealWithScale() {
        String s = null;
        if (getA3dField().checkFieldValidity()) {
            s = getA3dField().getText();
            final String scale = getCurrentAttributeType().getConstraint().getScale();
            // A text with no dot is always reformatted: "2" with scale 0 becomes "2" again, and
            // "3.5" with scale 2 becomes "3.50".
            if (A3DStringUtils.stringNotNullOrEmpty(s)
                    && A3DStringUtils.stringNotNullOrEmpty(scale)
                    && (s.indexOf(".") < 0 ||
                    s.substring(s.indexOf(".") + 1).length() != Integer.parseInt(scale))) {
                s = String.format("%." + Integer.valueOf(scale) + "f", Double.valueOf(s));
                // String.format uses the default locale, which may write a comma as the decimal
                // separator, so it is turned back into a dot.
                s = s.replace(",", ".");
                getA3dField().setText(s);
                // La valeur non formatée suit le texte arrondi à l'échelle
                ((A3DNumberTextField)getA3dField()).setUnformattedValue(s);
                // Si nombre valide on met à jour l'attribut.
                if (getA3dObjectPropertiesXfer() != null) {
                    // A value equal to the stored attribute value is reported as a reset instead
                    // of a change.
                    if (isAttributeValueModified()) {
                        getA3dObjectPropertiesXfer().onPropertiesChanged(getCurrentAttribute(), fieldToAttValue());
                    } else {
                        getA3dObjectPropertiesXfer().onPropertiesReset(getCurrentAttribute());
                    }
                }
            }
        }
        return s;
    }

    @Override
    protected A3DTextField getA3dField() {
        // Lazily creates the real-number field so that the constructor casts and the shared field
        // setup act on the same instance.
        if (a3dField == null) {
            a3dField = A3DTextField.createA3DRealTextField();
            initiateFieldProperties();
        }
        return a3dField;
    }

    @Override
    public boolean validateField() {
        // Rounds to the scale first, so that the superclass validates the rounded text; an invalid
        // field returns false without recolouring.
        if (formatRealWithScale() != null) {
            final boolean validField = super.validateField();
            overlayComponentsCleanUp();
            // An invalid value turns the field orange, and a valid one restores the look-and-feel
            // background.
            getA3dField().setBackground(validField ? UIManager.getColor("TextField.background") : Color.orange);
            return validField;
        }
        return false;
    }

    @Override
    protected void attValueToField(final IGTPAttribute attribut) {
        // The unformatted value must follow the visible attribute value, or focus handling would
        // bring back stale text.
        super.attValueToField(attribut);
        if (attribut != null && attribut.getValue() != null) {
            ((A3DNumberTextField)getA3dField()).setUnformattedValue(attribut.getValue().getVisibleAttributeValue());
        }
    }

    @Override
    public void setUserValue(final IGTPAttributeValue attValue) {
        super.setUserValue(attValue);

        ((A3DNumberTextField)getA3dField()).setUnformattedValue(attValue != null && attValue.getVisibleAttributeValue() != null ? attValue
                .getVisibleAttributeValue() : "");
        // Shows the formatted form of the newly set value; a null value leaves an empty
        // unformatted value.
        updateFormattedText();
    }

    @Override
    public void focusGained(final FocusEvent e) {
        super.focusGained(e);
        ((A3DNumberTextField)getA3dField()).a3dObjectValueFocusGained();
    }

    @Override
    public void focusLost(final FocusEvent e) {
        super.focusLost(e);
        ((A3DNumberTextField)getA3dField()).a3dObjectValueFocusLost();
        // After the field's own focus-lost handling, the display switches back to the type's
        // formatted value.
        updateFormattedText();
    }

    protected void updateFormattedText() {
        // Invalid text is left as typed so that the user can still see and correct it.
        if (getA3dField().checkFieldValidity()) {
            getA3dField().setText(getCurrentAttributeType().getFormattedValue(getAttributeValue()));
        }
    }
}
