package net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.object;

/**
 * Objet pour definir un bouton
 *
 */
public class A3DActionButton {

    /**
     * Values allowed for buttonMode; the shorter constructor always uses NORMAL_BUTTON.
     */
    public static final int NORMAL_BUTTON = 0;
    public static final int TOGGLE_BUTTON = 1;
    private String name = null;
    private String icone = null;
    private String bigIcone = null;
    private String aide = null;
    /**
     * Holds a method name as plain text, so nothing checks at compile time that it matches a
     * method of A3DActionButtonsEvent.
     */
    private String eventMethode = null;
    private String acceleratorKey = null;
    private String acceleratorHelp = null;
    private int buttonMode = NORMAL_BUTTON;
    /**
     * Neither constructor sets enabled or toggled, so both start false until their setters are
     * called.
     */
    private boolean enabled;
    private boolean toggled;

    /**
     * Shorter form of the next constructor that always creates a NORMAL_BUTTON.
     */
    public A3DActionButton(String name, String icone, String bigIcone, String aide, String eventMethode,
            String acceleratorKey, String acceleratorHelp) {
        this(name, icone, bigIcone, aide, eventMethode, acceleratorKey, acceleratorHelp, NORMAL_BUTTON);
    }
    
    /**
     * Any int is stored in mode without checking it against NORMAL_BUTTON or TOGGLE_BUTTON.
     */
    public A3DActionButton(String name, String icone, String bigIcone, String aide, String eventMethode,
            String acceleratorKey, String acceleratorHelp, int mode) {
        this.name = name;
        this.icone = icone;
        this.bigIcone = bigIcone;
        this.aide = aide;
        this.eventMethode = eventMethode;
        this.buttonMode = mode;
        this.acceleratorKey = acceleratorKey;
        this.acceleratorHelp = acceleratorHelp;
    }

    @Override
    public String toString() {
        // Returns the name, so a button whose name is null prints as null.
        return this.getName();
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param aide the aide to set
     */
    public void setAide(String aide) {
        this.aide = aide;
    }

    /**
     * @param icone the icone to set
     */
    public void setIcone(String icone) {
        this.icone = icone;
    }

    /**
     * @param bigIcone the bigIcone to set
     */
    public void setBigIcone(String bigIcone) {
        this.bigIcone = bigIcone;
    }

    /**
     * @param eventMethode the eventMethode to set
     */
    public void setEventMethode(String eventMethode) {
        this.eventMethode = eventMethode;
    }

    /**
     * @param buttonMode the buttonMode to set
     */
    public void setButtonMode(int buttonMode) {
        this.buttonMode = buttonMode;
    }

    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getAcceleratorKey() {
        return acceleratorKey;
    }

    public String getAcceleratorHelp() {
        return acceleratorHelp;
    }

    public void setAcceleratorHelp(String acceleratorHelp) {
        this.acceleratorHelp = acceleratorHelp;
    }

    public void setAcceleratorKey(String acceleratorKey) {
        this.acceleratorKey = acceleratorKey;
    }

    /**
     * @param toggled the toggled to set
     */
    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @return the toggled
     */
    public boolean isToggled() {
        return toggled;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the aide
     */
    public String getAide() {
        return aide;
    }

    /**
     * @return the icone
     */
    public String getIcone() {
        return icone;
    }

    /**
     * @return the bigIcone
     */
    public String getBigIcone() {
        return bigIcone;
    }

    /**
     * @return the eventMethode
     */
    public String getEventMethode() {
        return eventMethode;
    }

    /**
     * @return the buttonMode
     */
    public int getButtonMode() {
        return buttonMode;
    }
}
