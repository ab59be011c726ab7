package net.torlatix.component.a3dfield.textfield;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPIntegerAttributeValue;

/**
 *
 * Champ de texte pour entier.<br>
 * Peu etre associe a un attribut GTP de type entier.
 *
 */
public class A3DIntegerTextField extends A3DNumberTextField {

    /**
     * Bounds stay null when no limit is given. The verifier gets its own copy in addVerificateur,
     * so the setters below update both.
     */
    private static final long serialVersionUID = -4024913012983685948L;
    protected Integer borneMin;
    protected Integer borneMax;
    /** L'attribut GTP associe */
    private IGTPAttribute attribute = null;
    /** Le type d'attribut GTP associe */
    private IGTPAttributeType attributeType = null;

    /**
     * constructeur par defaut
     */
    public A3DIntegerTextField() {
        // The single-argument parent constructors also set the number defaults: negatives allowed
        // and no leading zero.
        super();
        initIntegerTextField("", null, null);
    }

    /**
     * constructeur par defaut avec valeur par defaut.
     *
     * @param def
     */
    public A3DIntegerTextField(String def) {
        super(def);
        initIntegerTextField(def, null, null);
    }

    /**
     * @param def la valeur du champ
     * @param borneMin la valeur minimum autorisee
     * @param borneMax la valeur maximum autorisee
     * @param minSize le nombre minimum de caracteres autorises
     * @param maxSize le nombre maximum de caracteres autorises
     */
    public A3DIntegerTextField(String def, Integer borneMin, Integer borneMax,
            Integer minSize, Integer maxSize) {
        super(def, minSize, maxSize);
        initIntegerTextField(def, borneMin, borneMax);
    }

    /**
     *
     * @param def la valeur du champ
     * @param borneMin la valeur minimum autorisee
     * @param borneMax la valeur maximum autorisee
     * @param minSize le nombre minimum de caracteres autorises
     * @param maxSize le nombre maximum de caracteres autorises
     * @param allowNegative la possibilite de saisir une valeur negative
     * @param allowBeginWithZero la possibilite de saisir une valeur commencant par zero
     */
    public A3DIntegerTextField(String def, Integer borneMin, Integer borneMax,
            Integer minSize, Integer maxSize, boolean allowNegative, boolean allowBeginWithZero) {
        // This parent constructor stores the allowNegative and allowBeginWithZero flags before
        // initIntegerTextField runs, so addVerificateur builds the verifier with them.
        super(def, minSize, maxSize, allowNegative, allowBeginWithZero);
        initIntegerTextField(def, borneMin, borneMax);
    }

    /**
     *
     * @param def la valeur du champ
     * @param borneMin la valeur minimum autorisee
     * @param borneMax la valeur maximum autorisee
     */
    protected void initIntegerTextField(String def, Integer borneMin, Integer borneMax) {
        this.borneMin = borneMin;
        this.borneMax = borneMax;
        addVerificateur();
        verif.disable();
        setText(def);
        verif.enable();
        checkFieldValidity();
    }

    /**
     * Methode pour definir la borne min (et modifier le verificateur associe)
     *
     * @param borneMin
     */
    public void setBorneMin(Integer borneMin) {
        // The cast assumes verif was created by addVerificateur, as it is during construction.
        // Replacing verif with another type would make the cast fail.
        this.borneMin = borneMin;
        ((VerificateurSaisieEntier) verif).setBorneMin(borneMin);

        // Validity is only recomputed while the verifier is active. While it is disabled, the new
        // bound waits until the next check.
        if (verif.isEnable()) {
            checkFieldValidity();
        }
    }

    /**
     * Methode pour definir la borne max (et modifier le verificateur associe)
     *
     * @param borneMax
     */
    public void setBorneMax(Integer borneMax) {
        this.borneMax = borneMax;
        ((VerificateurSaisieEntier) verif).setBorneMax(borneMax);

        if (verif.isEnable()) {
            checkFieldValidity();
        }
    }

    /**
     * Methode pour recuperer le type d'attribut associe
     *
     * @return le type d'attribut associe
     */
    public IGTPAttributeType getAttributeType() {
        return attributeType;
    }

    /**
     * Methode pour definir le type d'attribut associe
     *
     * @param attributeType
     */
    public void setAttributeType(IGTPAttributeType attributeType) {
        this.attributeType = attributeType;
    }

    /**
     * Methode pour ajouter un verif
     */
    protected void addVerificateur() {
        // Replaces the document with a new verifier. Text already in the old document is not
        // carried over, which is why initIntegerTextField sets the text after this call.
        verif = new VerificateurSaisieEntier(minSize, maxSize, allowNegative, allowBeginWithZero, borneMin, borneMax);
        setDocument(verif);
    }

    public boolean isAttributeEditionAllowed() {
        return this.attributeEditionAllowed;
    }

    public void setAttributeEditionAllowed(boolean attributeEditionAllowed) {
        this.attributeEditionAllowed = attributeEditionAllowed;
    }

    public void setNewAttribute() {
        // Starts from a new unregistered attribute holding an empty integer value. It is typed
        // with the current attributeType, so setAttributeType must be called first to have a type.
        this.attribute = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
        this.attribute.setAttributeType(attributeType);
        this.attribute.setValue(new GTPIntegerAttributeValue());
    }

    /**
     * When editing is allowed, this returns a new object each call: a clone of the stored
     * attribute, or a fresh typed one. Its value comes from getText(), and the stored attribute is
     * never modified. When editing is not allowed, it returns the stored attribute as is, which
     * may be null, and the text is ignored.
     */
    public IGTPAttribute getAttribute() {
        if (isAttributeEditionAllowed()) {
            IGTPAttributeValue attributeValue = new GTPIntegerAttributeValue();
            IGTPAttribute newAttribute;
            if (attribute != null) {
                newAttribute = this.attribute.clone();
            } else {
                newAttribute = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
                newAttribute.setAttributeType(attributeType);
            }
            // Outside focus, getText() gives the number without thousands separators, so the value
            // does not depend on display formatting.
            attributeValue.setValue(getText());
            newAttribute.setValue(attributeValue);

            return newAttribute;
        } else {
            return this.attribute;
        }
    }

    /**
     * The attribute must be non-null, since its value is read right away. A null value sets the
     * text to null.
     */
    public void setAttribute(IGTPAttribute attribute) {
        this.attribute = attribute;
        IGTPAttributeValue attributeValue = this.attribute.getValue();
        setText(attributeValue != null ? attributeValue.getVisibleAttributeValue() : null);
    }

    /**
     * o must be an A3DIntegerTextField, or the cast throws ClassCastException. An invalid or empty
     * field counts as 0. For example, an empty field compared with "5" returns a negative number.
     */
    public int compareTo(Object o) {
        String thisText = null;
        if (checkFieldValidity()) {
            thisText = getText();
        }
        if (thisText == null || thisText.length() == 0) {
            thisText = "0";
        }
        Integer thisInteger = Integer.parseInt(thisText);
        String oText = null;
        if (((A3DIntegerTextField) o).checkFieldValidity()) {
            oText = ((A3DIntegerTextField) o).getText();
        }
        if (oText == null || oText.length() == 0) {
            oText = "0";
        }
        return thisInteger.compareTo(Integer.parseInt(oText));
    }
}
