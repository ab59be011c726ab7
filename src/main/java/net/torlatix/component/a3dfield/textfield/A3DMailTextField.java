package net.torlatix.component.a3dfield.textfield;

/**
 * Champ qui contient une adresse mail
 *
 */
public class A3DMailTextField extends A3DStringTextField {

    /** id */
    private static final long serialVersionUID = -4024913012983685948L;

//-------------------------------------------------------------------------------
// constructeurs
//-------------------------------------------------------------------------------
    /**
     * constructeur par defaut
     */
    public A3DMailTextField() {
        // The mail verifier is installed by the parent's init through the addVerificateur
        // override.
        super();
    }

    /**
     * constructeur avec valeur par defaut
     *
     * @param def
     */
    public A3DMailTextField(String def) {
        super(def);
    }

    /**
     * constructeur avec valeur par defaut + gestion du minSize et du maxSize
     *
     * @param def
     * @param minSize
     * @param maxSize
     */
    public A3DMailTextField(String def, Integer minSize, Integer maxSize) {
        super(def, minSize, maxSize);
    }

//-------------------------------------------------------------------------------
// Methode pour ajouter un verif
//-------------------------------------------------------------------------------
    protected void addVerificateur() {
        verif = new VerificateurSaisieMail(minSize, maxSize);
        setDocument(verif);
    }
}
