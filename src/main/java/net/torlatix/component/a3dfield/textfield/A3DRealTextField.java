package net.torlatix.component.a3dfield.textfield;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPDoubleAttributeValue;

/**
 *
 * Champ de texte pour reelle.
 * Peut etre associe a un attribut GTP.
 *
 */
public class A3DRealTextField extends A3DNumberTextField {

    /** id */
    private static final long serialVersionUID = -4024913012983685948L;
    /** Valeur min saisie */
    protected Double borneMin;
    /** Plafond */
    protected Double borneMax;
    /** Precision */
    protected Integer precision;
    /** L'attribut GTP associe */
    private IGTPAttribute attribute = null;
    /** Le type d'attribut GTP associe */
    private IGTPAttributeType attributeType = null;

    /**
     * constructeur par defaut
     */
    public A3DRealTextField() {
        // Min, max and precision are all left null, meaning no bound and no precision constraint.
        super();
        initRealTextField("", null, null, null);
    }

    /**
     * constructeur par defaut avec valeur par defaut.
     *
     * @param def
     */
    public A3DRealTextField(String def) {
        super(def);
        initRealTextField(def, null, null, null);
    }

    /**
     * constructeur
     *
     * @param def la valeur du champ
     * @param borneMin la valeur minimum autorisee
     * @param borneMax la valeur maximum autorisee
     * @param minSize le nombre minimum de caracteres autorises
     * @param maxSize le nombre maximum de caracteres autorises
     * @param precision le nombre de chiffre apres la virgule
     */
    public A3DRealTextField(String def, Double borneMin, Double borneMax,
            Integer minSize, Integer maxSize,
            Integer precision) {
        super(def, minSize, maxSize);
        initRealTextField(def, borneMin, borneMax, precision);
    }

    /**
     * Fonction permettant l'initialisation du champ.
     *
     * @param def la valeur du champ
     * @param borneMin la valeur minimum autorisee
     * @param borneMax la valeur maximum autorisee
     * @param precision le nombre de chiffre apres la virgule
     */
    protected void initRealTextField(String def, Double borneMin, Double borneMax, Integer precision) {
        // These are assigned before addVerificateur because the verifier is built from them.
        this.borneMin = borneMin;
        this.borneMax = borneMax;
        this.precision = precision;

        addVerificateur();

        // With the verifier off, the default text is shown even if it would be rejected. The
        // single check at the end then reports it.
        verif.disable(); // On desactive le verif pendant le setText
        setText(def);
        verif.enable(); // On reactive le verif sinon on pourra pas verifier le texte

        checkFieldValidity();
    }

    /**
     * Methode pour definir la borne min (et modifier le verificateur associe)
     *
     * @param borneMin
     */
    public void setBorneMin(Double borneMin) {
        this.borneMin = borneMin;
        ((VerificateurSaisieReel) verif).setBorneMin(borneMin);

        if (verif.isEnable()) {
            checkFieldValidity();
        }
    }

    /**
     * Methode pour definir la borne max (et modifier le verificateur associe)
     *
     * @param borneMax
     */
    public void setBorneMax(Double borneMax) {
        this.borneMax = borneMax;
        ((VerificateurSaisieReel) verif).setBorneMax(borneMax);

        if (verif.isEnable()) {
            checkFieldValidity();
        }
    }

    /**
     * Methode pour definir la precision (et modifier le verificateur associe)
     *
     * @param precision
     */
    public void setPrecision(Integer precision) {
        // The stored precision is read back from the verifier rather than taken from the argument.
        // The field therefore keeps whatever value the verifier actually applied.
        VerificateurSaisieReel v = (VerificateurSaisieReel) verif;
        v.setPrecision(precision);
        this.precision = v.getPrecision();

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
        // Null min and max sizes are passed, so character-count limits given to the constructor
        // are not applied by this verifier.
        verif = new VerificateurSaisieReel(null, null, allowNegative, allowBeginWithZero, borneMin, borneMax, precision);
        setDocument(verif);
    }

    public boolean isAttributeEditionAllowed() {
        return this.attributeEditionAllowed;
    }

    public void setAttributeEditionAllowed(boolean attributeEditionAllowed) {
        this.attributeEditionAllowed = attributeEditionAllowed;
    }

    public void setNewAttribute() {
        // This is a new unregistered attribute with an empty double value. It is typed with the
        // current attributeType.
        this.attribute = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
        this.attribute.setAttributeType(attributeType);
        this.attribute.setValue(new GTPDoubleAttributeValue());
    }

    /**
     * When editing is allowed, this returns a new attribute (cloned or freshly typed) whose value
     * comes from getText(). Otherwise it returns the stored attribute, possibly null, unchanged.
     */
    public IGTPAttribute getAttribute() {
        if (isAttributeEditionAllowed()) {
            IGTPAttributeValue attributeValue = new GTPDoubleAttributeValue();
            IGTPAttribute newAttribute;
            if (attribute != null) {
                newAttribute = this.attribute.clone();
            } else {
                newAttribute = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
                newAttribute.setAttributeType(attributeType);
            }
            attributeValue.setValue(getText());
            newAttribute.setValue(attributeValue);
            return newAttribute;
        } else {
            return this.attribute;
        }
    }

    public void setAttribute(IGTPAttribute attribute) {
        // The attribute must be non-null. A null value clears the text to null.
        this.attribute = attribute;
        IGTPAttributeValue attributeValue = this.attribute.getValue();
        setText(attributeValue != null ? attributeValue.getVisibleAttributeValue() : null);
    }

    /**
     * o must be an A3DRealTextField. An invalid or empty field counts as 0.0. For example, ""
     * compared with "-1.5" is positive.
     */
    public int compareTo(Object o) {
        String thisText = null;
        if (checkFieldValidity()) {
            thisText = getText();
        }
        if (thisText == null || thisText.length() == 0) {
            thisText = "0";
        }
        Double thisReal = Double.parseDouble(thisText);
        String oText = null;
        if (((A3DRealTextField) o).checkFieldValidity()) {
            oText = ((A3DRealTextField) o).getText();
        }
        if (oText == null || oText.length() == 0) {
            oText = "0";
        }
        return thisReal.compareTo(Double.parseDouble(oText));
    }
}
