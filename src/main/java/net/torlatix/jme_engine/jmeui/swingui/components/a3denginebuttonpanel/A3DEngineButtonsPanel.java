/*
 * Builds a non-floating toolbar of Swing and JIDE buttons whose clicks are routed, by reflection,
 * to a no-argument method on one target object. Each button gets an action whose command string is
 * a method name. When the button is clicked, manageActionPerformed finds the matching cached
 * button, notifies the optional pre-event listener, then calls that method on the target. Buttons
 * built from A3DActionButton descriptors are cached in a map, so adding the same descriptor again
 * re-inserts the existing button instead of building a new one. The nameShown and sepShown flags
 * are read when each button is inserted, so changing them later does not alter buttons already
 * present.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideToggleButton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import net.torlatix.jme_engine.jmeui.swingui.components.HtmlToolTipGenerator;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.event.A3DActionButtonsPreEvent;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.object.A3DActionButton;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;

public class A3DEngineButtonsPanel extends JToolBar {
    private static final long serialVersionUID = -7427571103207321336L;
    private static final Logger logger = Logger.getLogger(A3DEngineButtonsPanel.class);
    
    // Garde en mémoire les valeurs par défaut des boutons
    private Map<A3DActionButton, AbstractButton> mapOfInitiateButtons;
    /**
     * Object whose public no-argument methods are called by name when a button fires; while it is
     * null, clicks do nothing.
     */
    private Object desiredComponentInterface;
    /**
     * Read in setCommonProperties at creation time; false blanks the text so only the icon
     * remains.
     */
    private boolean nameShown = true;
    /**
     * Read in insertButton; when true, a separator is placed before every button except the first.
     */
    private boolean sepShown = true;
    
    /**
     * Optional listener told which cached button fired, just before the target method runs.
     */
    private A3DActionButtonsPreEvent preEvent;
    
    public A3DEngineButtonsPanel(){
    	super();
        this.setFloatable(false);
        this.setRollover(true);
        // Minimum and maximum heights are both 26, the same height as the separators added by
        // addVerticalSeparator, so the bar keeps a single fixed row height.
        this.setMinimumSize(new Dimension(-1 << 15, 0x1A));
        this.setMaximumSize(new Dimension(0x7FFF, 0x1A));
    }
    
    
    
    /**
     * The same action is shared by every button type, so the click path, tooltip and shortcut are
     * identical whatever the button class. The eventMethode string becomes the action command, and
     * manageActionPerformed later uses it as the method name to invoke.
     */
    private void setCommonProperties(final AbstractButton newButton, String name, String icone, String bigIcone, String aide, String eventMethode, String acceleratorKey, String acceleratorKeyHelp){
        // Creation de l'action
        AbstractAction action = new AbstractAction(name, ImgResources.getImageIcon(icone)){
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                manageActionPerformed(e);
            }
        };
        // Mini Aide
        action.putValue(AbstractAction.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip((acceleratorKeyHelp != null)?aide+acceleratorKeyHelp:aide, name, (bigIcone != null)?getClass().getResource(bigIcone).toString():null));
        // With no accelerator string, no shortcut is bound and only the tooltip text is set.
        if (acceleratorKey != null){
            // Touche de raccourci
            action.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(acceleratorKey));
        }
        // Comande
        action.putValue(AbstractAction.ACTION_COMMAND_KEY, eventMethode);
        
        // Ajout de l'action
        newButton.setAction(action);
        // This must run after setAction, because setAction copies the action name into the button
        // text.
        if (!isNameShown()){
            newButton.setText("");
        }
        
        // Positionnement des marges
        newButton.setBorder(new EmptyBorder(2, 2, 2, 2));
    }
    
    private void insertButton(JComponent newButton){
        // Separators also count as components, so after the first button each later insertion adds
        // a separator followed by the button.
        if ((!isEmpty()) && (isSepShown())){
            addVerticalSeparator();
        }
        
        add(newButton);
    }
    
    public AbstractButton addNewActionButton(String name, String icone, String bigIcone, String aide, String eventMethode, String acceleratorKey, String acceleratorKeyHelp){
        // Création d'un nouveau bouton
        JButton newButton = new JButton();
        
        // Positionnement des properties données
        setCommonProperties(newButton, name, icone, bigIcone, aide, eventMethode, acceleratorKey, acceleratorKeyHelp);
        
        insertButton(newButton);
        
        return newButton;
    }
    
    public AbstractButton addNewJideActionButton(String name, String icone, String bigIcone, String aide, String eventMethode, String acceleratorKey, String acceleratorKeyHelp){
        // Création d'un nouveau bouton
        JideButton newButton = new JideButton();
        
        // Positionnement des properties données
        setCommonProperties(newButton, name, icone, bigIcone, aide, eventMethode, acceleratorKey, acceleratorKeyHelp);
        
        insertButton(newButton);
        
        return newButton;
    }
    

    
    public AbstractButton addNewToggleActionButton(String name, String icone, String bigIcone, String aide, String eventMethode, String acceleratorKey, String acceleratorKeyHelp){
        // Création d'un nouveau bouton
        JToggleButton newButton = new JToggleButton();
        
        // Positionnement des properties données
        setCommonProperties(newButton, name, icone, bigIcone, aide, eventMethode, acceleratorKey, acceleratorKeyHelp);
        
        insertButton(newButton);
        
        return newButton;
    }
    
    public AbstractButton addNewJideToggleActionButton(String name, String icone, String bigIcone, String aide, String eventMethode, String acceleratorKey, String acceleratorKeyHelp){
        // Création d'un nouveau bouton
        JideToggleButton newButton = new JideToggleButton();
        
        // Positionnement des properties données
        setCommonProperties(newButton, name, icone, bigIcone, aide, eventMethode, acceleratorKey, acceleratorKeyHelp);
        
        insertButton(newButton);
        
        return newButton;
    }
    
    /**
     * Only a collection of exactly one descriptor adds anything, as a plain non-JIDE button; empty
     * or larger collections add nothing.
     */
    public void addNewActionbuttonSubMenu(Collection<A3DActionButton> ensembleBoutons){
        switch (ensembleBoutons.size()) {
            case 1:
                // Boutons standard
                addNewActionButton(ensembleBoutons.iterator().next());
            break;

            default:
            break;
        }
    }
    
    public void addNewActionButton(A3DActionButton buttonContainer){
        addNewActionButton(buttonContainer, false);
    }
    
    /**
     * Returns the new button's action only when the descriptor is first seen. A descriptor that is
     * already cached is re-inserted and returns null, and a null descriptor is logged and also
     * returns null.
     */
    public Action addNewActionButton(A3DActionButton buttonContainer, boolean jide){
    	Action res = null;
        if (buttonContainer != null){
            AbstractButton savebutton = getMapOfInitiateButtons().get(buttonContainer);
            
            // Mode 1 gives a toggle button; every other mode value falls through to a plain push
            // button.
            switch (buttonContainer.getButtonMode()) {
                // Bouton bascule
                case 1:
                    if(savebutton == null){
                        AbstractButton nButton = (jide == true)?addNewJideToggleActionButton(buttonContainer.getName(), buttonContainer.getIcone(), buttonContainer.getBigIcone(), buttonContainer.getAide(), buttonContainer.getEventMethode(), buttonContainer.getAcceleratorKey(), buttonContainer.getAcceleratorHelp()):addNewToggleActionButton(buttonContainer.getName(), buttonContainer.getIcone(), buttonContainer.getBigIcone(), buttonContainer.getAide(), buttonContainer.getEventMethode(), buttonContainer.getAcceleratorKey(), buttonContainer.getAcceleratorHelp());
                        
                        getMapOfInitiateButtons().put(buttonContainer, nButton);
                        
                        res = nButton.getAction();
                    }else{
                        // Re-adding the cached instance keeps its state, such as a toggle's
                        // selection. Swing detaches a component from any previous parent before
                        // adding it again.
                        insertButton(savebutton);
                    }
                break;

                default:
                    // Test si le bouton existe déjà
                    if(savebutton == null){
                        AbstractButton nButton = (jide == true)?addNewJideActionButton(buttonContainer.getName(), buttonContainer.getIcone(), buttonContainer.getBigIcone(), buttonContainer.getAide(), buttonContainer.getEventMethode(), buttonContainer.getAcceleratorKey(), buttonContainer.getAcceleratorHelp()):addNewActionButton(buttonContainer.getName(), buttonContainer.getIcone(), buttonContainer.getBigIcone(), buttonContainer.getAide(), buttonContainer.getEventMethode(), buttonContainer.getAcceleratorKey(), buttonContainer.getAcceleratorHelp());
                        
                        getMapOfInitiateButtons().put(buttonContainer, nButton);
                        
                        res = nButton.getAction();
                    }else{
                        insertButton(savebutton);
                    }
                break;
            }
        }else{
            logger.debug("Le container n'est pas instancié : NULL");
        }
        
        return res;
    }
    
    public void addVerticalSeparator(){
        // The height of 26 matches the toolbar's fixed height set in the constructor.
        this.addSeparator(new Dimension(10, 26));
    }
    
    /**
     * Appelle par réflexion la méthode sans paramètre portant le nom de la
     * commande de l'action sur l'objet cible.
     */
    private void manageActionPerformed(ActionEvent e){
        // For example, a descriptor with eventMethode "save" gives the command "save", so a click
        // runs the target's save() method. Every failure, such as no public method with that name,
        // is logged and the stack trace is printed.
        if (desiredComponentInterface != null){
            try{
                String cmd = e.getActionCommand();
                
                AbstractButton cButton = null;
                // The first entry whose method name equals the command wins; HashMap iteration
                // order is unspecified, so if two descriptors share a method name, which button is
                // passed on is not fixed.
                for(Map.Entry<A3DActionButton, AbstractButton> cEntry : getMapOfInitiateButtons().entrySet()){
                    if (cEntry.getKey().getEventMethode().equals(cmd)){
                        cButton = cEntry.getValue();
                        break;
                    }
                }
                
                // The listener is skipped for buttons made by the string-based add methods,
                // because they are not in the map; their target method still runs.
                if ((getPreEvent() != null) && (cButton != null)){
                    getPreEvent().onPreButtonEvent(cButton);
                }
                
                Class[] noParams = null;
                // getMethod finds only public methods, including inherited ones, and a null
                // parameter-type array means the method must take no parameters.
                Method meth = desiredComponentInterface.getClass().getMethod(cmd, noParams);
                meth.setAccessible(true);
                meth.invoke(desiredComponentInterface, (Object[])null);
            }catch(Exception ex){
                logger.error(ex);
                ex.printStackTrace();
            }
        }
    }
    
    
    
    /**
     * The map is created lazily on first use, so callers never receive null.
     */
    public Map<A3DActionButton, AbstractButton> getMapOfInitiateButtons(){
        if (this.mapOfInitiateButtons == null){
            this.mapOfInitiateButtons = new HashMap<A3DActionButton, AbstractButton>();
        }
        
        return mapOfInitiateButtons;
    }
    

    
    public Object getMyA3DActionButtonsEvent() {
        return desiredComponentInterface;
    }
    
    
    
    /**
     * Replaces any previous target; only one object receives the calls at a time.
     */
    public void addMyA3DActionButtonsEvent(Object myA3DActionButtonsEvent) {
        this.desiredComponentInterface = myA3DActionButtonsEvent;
    }
    
    
    
    /**
     * @return the preEvent
     */
    private A3DActionButtonsPreEvent getPreEvent() {
        return preEvent;
    }



    /**
     * @param preEvent the preEvent to set
     */
    public void setPreEvent(A3DActionButtonsPreEvent preEvent) {
        this.preEvent = preEvent;
    }



    public void removeMyA3DActionButtonsEvent() {
        this.desiredComponentInterface = null;
    }
    
    public boolean isNameShown() {
        return nameShown;
    }
    
    public void setNameShown(boolean nameShown) {
        this.nameShown = nameShown;
    }
    
    public boolean isSepShown() {
        return sepShown;
    }
    
    public void setSepShown(boolean sepShown) {
        this.sepShown = sepShown;
    }
    
    /**
     * Separators count too, so a toolbar holding only separators is not empty.
     */
    public boolean isEmpty(){
        return (this.getComponentCount() == 0);
    }



    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JToolBar#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        // Propagates the flag to every child, separators included, because disabling the toolbar
        // alone would leave its buttons clickable.
        for (int i = 0; i < this.getComponentCount(); i++){
            getComponent(i).setEnabled(flag);
        }
    }
}
