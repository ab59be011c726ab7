package net.torlatix.component.a3dfield.textfield;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataTransformer;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;

/**
 *
 * Champ de texte pour nombre (une chaine de chiffre).<br>
 * Peut etre associe a un attribut GTP.
 *
 */
public abstract class A3DNumberTextField extends A3DTextField{

    /** id */
    private static final long serialVersionUID = -4024913012983685948L;
    /** Est-ce que le champ accepte un nombre negatif */
    protected boolean allowNegative;
    /** Est-ce que le champ accepte un nombre qui commence par zero */
    protected boolean allowBeginWithZero;
    /** La valeur sans les separateurs de milliers */
    protected String unformattedValue;
    /** Savoir si le champ a le focus */
    protected boolean hasFocus;

//-------------------------------------------------------------------------------
// Constructeurs
//-------------------------------------------------------------------------------
    /**
     * constructeur par defaut
     */
    public A3DNumberTextField() {
        super();
        initNumberTextField();
    }

    /**
     * constructeur par defaut avec valeur par defaut.
     *
     * @param def
     */
    public A3DNumberTextField(String def) {
        super(def);
        initNumberTextField();
    }

    /**
     * @param def la valeur du champ
     * @param minSize le nombre minimum de chiffre autorise
     * @param maxSize le nombre maximum de chiffre autorise
     */
    public A3DNumberTextField(String def, Integer minSize, Integer maxSize) {
        super(def, minSize, maxSize);
        initNumberTextField();
    }

        /**
     * @param def la valeur du champ
     * @param minSize le nombre minimum de caracteres autorises
     * @param maxSize le nombre maximum de caracteres autorises
     * @param allowNegative
     * @param allowBeginWithZero
     */
    public A3DNumberTextField(String def, Integer minSize, Integer maxSize, boolean allowNegative, boolean allowBeginWithZero) {
        // Unlike the other constructors, this one does not call initNumberTextField. The given
        // flags are kept rather than reset to the defaults.
        super(def, minSize, maxSize);
        this.allowBeginWithZero = allowBeginWithZero;
        this.allowNegative = allowNegative;
        this.unformattedValue = this.getVisualText();
    }

    /**
     * Initialisation du champ avec les valeurs par defaut.
     */
    protected void initNumberTextField() {
        this.allowBeginWithZero = false;
        this.allowNegative = true;
        this.unformattedValue = this.getVisualText();
        this.hasFocus = false;
    }

//-------------------------------------------------------------------------------
// getters, setters, fin getters et setters
//-------------------------------------------------------------------------------
    /**
     * @return true si le champ permet les nombres negatifs, false sinon
     */
    public boolean isAllowNegative() {
        return allowNegative;
    }

    /**
     * @return true si le champ permet les nombres commencant par zero, false sinon
     */
    public boolean isAllowBeginWithZero() {
        return allowBeginWithZero;
    }


    /**
     * @return l'id de l'espace de travail courant
     */
    public String getWorkspaceId(){
        // When no workspace is current, the id is null. Formatting then receives null.
        IGTPWorkspace ws = DeskTopFrame.getCurrentWorkspace();
        return ws == null ? null : ws.getId();
    }

     /**
     * @return le texte visuel du champ
     */
    public String getVisualText(){
        return super.getText();
    }

    /**
     * Definir si le champ permet les nombres negatifs
     *
     * @param allowNegative
     */
    public void setAllowNegative(boolean allowNegative) {
        // Only the field flag changes here. A verifier created earlier keeps the flag it was built
        // with.
        this.allowNegative = allowNegative;
        if (verif.isEnable()) {
            checkFieldValidity();
        }
    }

    /**
     * Definir si le champ permet les nombres commencant par zero
     *
     * @param allowBeginWithZero
     */
    public void setAllowBeginWithZero(boolean allowBeginWithZero) {
        this.allowBeginWithZero = allowBeginWithZero;
        if (verif.isEnable()) {
            checkFieldValidity();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setText(String t){
        // Le texte n'est modifie que s'il differe du texte affiche
        if(getVisualText() == null || !getVisualText().equals(t)){
            super.setText(t);
        }
    }

    public void setUnformattedValue(String value){
        this.unformattedValue = value;
    }

    /** Methode pour ajouter un verif */
    protected abstract void addVerificateur();

    /**
     * {@inheritDoc}
     */
    @Override
    public String getText() {
        // While the field has focus, the raw typed text is returned. Otherwise, separators are
        // removed through the workspace formatting rules.
        String res = super.getText();
        if(!hasFocus){
            res = GTPDataTransformer.formatNumberWithoutSeparator(getWorkspaceId(), res);
        }
        return res;
    }

    /**
     * The caret position is computed from the formatted text before setText replaces it with the
     * unformatted value. Computing it afterwards would read the already changed text.
     */
    public void a3dObjectValueFocusGained(){
        int newCaretPos = GTPDataTransformer.getNumberTextFieldNewCaretPosition(getWorkspaceId(), getVisualText(), unformattedValue, getCaretPosition());
        setText(unformattedValue);
        hasFocus = true;
        if(verif != null){
            verif.setFocus(true);
        }
        // A negative or out-of-range caret position is ignored, so the caret stays where setText
        // left it.
        if(newCaretPos >=0 && newCaretPos <= unformattedValue.length()) {
            setCaretPosition(newCaretPos);
        }
    }

    public void a3dObjectValueFocusLost(){
        // The displayed text is saved as the unformatted value that will be restored on the next
        // focus gain.
        setUnformattedValue(getVisualText());
        hasFocus = false;
        if(verif != null){
            verif.setFocus(false);
        }
    }
}
