package net.torlatix.component.a3dfield.textfield;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPClassicAttributeValue;

/**
 *
 * Champ de texte pour les Strings
 *
 */
public class A3DStringTextField extends A3DTextField {

    /** id */
    private static final long serialVersionUID = -4024913012983685948L;
    /** L'attribut GTP associe */
    private IGTPAttribute attribute = null;
    /** Le type d'attribut GTP associe */
    private IGTPAttributeType attributeType = null;

//-------------------------------------------------------------------------------
// constructeurs
//-------------------------------------------------------------------------------
    /**
     * constructeur par defaut
     */
    public A3DStringTextField() {
        super();
        // The empty string is the default text. It is set with the verifier off and then checked.
        initStringTextField("");
    }

    /**
     * constructeur par defaut avec valeur par defaut.
     *
     * @param def
     */
    public A3DStringTextField(String def) {
        super(def);
        initStringTextField(def);
    }

    /**
     * constructeur avec valeur par defaut + gestion du minSize et du maxSize
     *
     * @param def
     * @param minSize
     * @param maxSize
     */
    public A3DStringTextField(String def, Integer minSize, Integer maxSize) {
        super(def, minSize, maxSize);
        initStringTextField(def);
    }

    /**
     * addVerificateur has to run before setText, since setDocument would drop text written to the
     * previous document.
     */
    protected void initStringTextField(String def) {
        addVerificateur();

        verif.disable(); // On desactive le verif pendant le setText
        setText(def);
        verif.enable(); // On reactive le verif sinon on pourra pas verifier le texte

        checkFieldValidity();
    }

    /**
     * Methode pour definir le nombre minimal de caracteres (et modifier le verificateur associe).
     *
     * @param nbMinCar nombre de caracteres
     */
    public void setNbMinCar(Integer nbMinCar) {
        // The verifier is updated before the field so the check below uses the new limit. A null
        // value is passed through unchanged.
        verif.setMinSize(nbMinCar);
        minSize = nbMinCar;

        if (verif.isEnable()) {
            checkFieldValidity();
        }
    }

    /**
     * Methode pour definir le nombre maximal de caracteres (et modifier le verificateur associe).
     *
     * @param nbMaxCar nombre de caracteres
     */
    public void setNbMaxCar(Integer nbMaxCar) {
        verif.setMaxSize(nbMaxCar);
        maxSize = nbMaxCar;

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
        // Subclasses override this to install a stricter verifier. It is called during
        // construction.
        verif = new VerificateurSaisie(minSize, maxSize);
        setDocument(verif);
    }

    public boolean isAttributeEditionAllowed() {
        return this.attributeEditionAllowed;
    }

    public void setAttributeEditionAllowed(boolean attributeEditionAllowed) {
        this.attributeEditionAllowed = attributeEditionAllowed;
    }

    public void setNewAttribute() {
        this.attribute = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
        this.attribute.setAttributeType(attributeType);
        this.attribute.setValue(new GTPClassicAttributeValue());
    }

    /**
     * When editing is allowed, this returns a copy or a new unregistered attribute holding the
     * current text, and the stored attribute is untouched. Otherwise it returns the stored one.
     */
    public IGTPAttribute getAttribute() {
        if (isAttributeEditionAllowed()) {
            IGTPAttributeValue attributeValue = new GTPClassicAttributeValue();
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

    /**
     * The attribute must be non-null. A null value sets the text to null.
     */
    public void setAttribute(IGTPAttribute attribute) {
        this.attribute = attribute;
        IGTPAttributeValue attributeValue = this.attribute.getValue();
        setText(attributeValue != null ? attributeValue.getVisibleAttributeValue() : null);
    }

    /**
     * This is a lexicographic, case-sensitive comparison of the texts, with no validity check. o
     * must be an A3DStringTextField.
     */
    public int compareTo(Object o) {
        return getText().compareTo(((A3DStringTextField) o).getText());
    }
}
