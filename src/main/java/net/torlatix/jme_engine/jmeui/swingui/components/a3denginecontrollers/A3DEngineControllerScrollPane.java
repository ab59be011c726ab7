/*
 * Builds a horizontally scrolling toolbar of scene tools and keeps three things in step: the Swing
 * buttons, their A3DActionButton models and the engine state. getMapOfRightToolButtons builds the
 * ordered groups of button models once. generateButtonPanel hands each model to the
 * A3DEngineButtonsPanel and binds its keyboard shortcut on the full UI panel. A click reaches this
 * class through onPreButtonEvent, which flips the model's toggle and keeps the navigation group
 * exclusive, and through the adapter from getActionButtonAdapter, whose callbacks forward to
 * A3DJMEDataCommunicationCenter, the canvas game or one of three lazily built popups. The models
 * also serve as keys into the buttons panel's map of created Swing buttons, so every lookup needs
 * the group map built first, and the constructor does that.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecontrollers;

import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.PartialSide;
import com.jidesoft.swing.SimpleScrollPane;
import com.jmex.game.state.GameStateManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.inputhandler.A3DFirstPersonHandler;
import net.torlatix.jme_engine.jmeui.states.input.A3DEngineInputState;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.A3DEngineButtonsPanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.event.A3DActionButtonsPreEvent;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.object.A3DActionButton;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.A3DFileSystemTreeTable;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.A3DFileSystemTreeTableFactory;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginelogpanel.A3DEngineLogPanel;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * Panel affichant l'ensemble des outils disponibles pour naviguer dans la scene.</br>
 * Cet outil regroupe les modes de navigation et de manipulation de la scene.
 */
public class A3DEngineControllerScrollPane extends SimpleScrollPane implements A3DActionButtonsPreEvent {
    /**
     * Constantes sur les noms des outils
     */
    public final static String BUTTON_SELECTION = Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.selection");
    /**
     * Tool names are read from the resource bundle once, when the class loads. manageButtonClicked
     * finds a tool by comparing these localized strings with each model's getName(), so if two
     * tools had the same translation, the one that comes first in group order would always be
     * picked.
     */
    public final static String BUTTON_PAN = Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.planmode");
    public final static String BUTTON_MOVE_NODES = Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.nodeMove");
    public final static String BUTTON_FREE_MODE = Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.freeview");
    public final static String BUTTON_ROTATION = Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.rotation");
    public final static String BUTTON_PROJECTION = Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.projection");
    private static final long serialVersionUID = -5900614877857159477L;
    /**
     * Barre des boutons des outils
     *
     * @uml.property name="buttonsPanel"
     * @uml.associationEnd
     */
    private A3DEngineButtonsPanel buttonsPanel;
    /**
     * Map contenant les boutons utilises dans cet outil
     */
    private Map<String, List<A3DActionButton>> mapOfToolButtons;
    /**
     * Permet d'enregister les noms des groupes dont les boutons doivent fonctionner en mode switch (un seul bouton a la fois)
     */
    private Set<String> uniqueGroupToggle;
    /**
     * Adapter permettant de reagir aux boutons du panel
     *
     * @uml.property name="actionButtonAdapter"
     * @uml.associationEnd
     */
    private A3DActionButtonsAdapterEvent actionButtonAdapter;
    /**
     * Bouton initiant l'ouverture d'outils supplementaires
     */
    private A3DActionButton extraToolsActionButton;
    /**
     * Like fileBrowserActionButton, extraToolsActionButton and helpActionButton, this field is
     * assigned only inside getMapOfRightToolButtons, so it stays null until that map is built. It
     * is the key used to find the matching Swing button in the buttons panel's map, both for
     * enabling and for anchoring the logger popup.
     */
    private A3DActionButton loggerActionButton;
    /**
     * Singled out because manageAllButtonsEnabled ties this button to
     * A3DEnginePanel.isRenderAvaible() instead of the requested state, and
     * manageFileBrowserEnabled can switch it on its own.
     */
    private A3DActionButton fileBrowserActionButton;
    /**
     * Bouton initiant l'ouverture de l'aide
     */
    private A3DActionButton helpActionButton;
    /**
     * Each of the three popups is created on first use by its getter and then reused, so repeated
     * clicks toggle the same window and its content survives between openings.
     */
    private JidePopup fileBrowserPopUp;
    private JidePopup loggerPopUp;
    private JidePopup extraToolsPopUp;
    /**
     * Created by initUi rather than on the first opening of the logger popup, so the communication
     * center holds it as its current log panel from construction onwards.
     */
    private A3DEngineLogPanel a3dEngineLogPanel;

    /**
     * Everything is built here, so the group map, the model fields and the Swing buttons exist
     * before any public method can be called on the instance.
     */
    public A3DEngineControllerScrollPane() {
        initUi();
    }

    /**
     * The order matters. getButtonsPanel creates the panel and wires the adapter and pre-event
     * handler. generateButtonPanel then builds the group map and creates the Swing buttons. Only
     * after that can setEnabled(false) reach those buttons through the buttons panel's map.
     */
    protected void initUi() {
        setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Only horizontal scrolling is offered; with the vertical bar never shown, content taller
        // than the viewport is clipped instead of scrolled.
        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        setViewportView(getButtonsPanel());

        generateButtonPanel();
        // After this call every button starts disabled except the file browser, whose state
        // follows A3DEnginePanel.isRenderAvaible() in manageAllButtonsEnabled.
        setEnabled(false);

        // Creation anticipee du panel de logs
        getA3dEngineLogPanel();
    }

    /**
     * Genere les boutons de chaque groupe et enregistre leurs raccourcis clavier
     */
    public void generateButtonPanel() {
        // Shortcuts go into the full UI panel's WHEN_FOCUSED input map, so they fire only while
        // that panel itself has keyboard focus, not while this scroll pane or a child of it has
        // focus.
        InputMap inputMap = A3DEnginePanel.getFullUiInstance().getInputMap(JComponent.WHEN_FOCUSED);
        // Groups are visited in the LinkedHashMap's insertion order, so buttons are added to the
        // panel in the order the groups and their lists were built.
        for (Entry<String, List<A3DActionButton>> cGroupEntry : getMapOfRightToolButtons().entrySet()) {
            Action nAction = null;
            for (A3DActionButton cButton : cGroupEntry.getValue()) {
                // The returned Action carries the accelerator and command key; a null return
                // leaves the button without any key binding.
                nAction = getButtonsPanel().addNewActionButton(cButton, true);

                // Buttons whose Action has no accelerator are still added to the panel, but
                // nothing is put in the input or action maps for them.
                if (nAction != null && nAction.getValue(Action.ACCELERATOR_KEY) != null) {
                    // The action command is the shared key linking the InputMap entry to the
                    // ActionMap entry. Two buttons with the same command would overwrite each
                    // other's ActionMap binding, and the last one registered would win.
                    Object key = nAction.getValue(Action.ACTION_COMMAND_KEY);
                    KeyStroke locateStroke = ((KeyStroke) nAction.getValue(Action.ACCELERATOR_KEY));
                    A3DEnginePanel.getFullUiInstance().getActionMap().put(key, nAction);
                    inputMap.put(locateStroke, key);
                }
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Applies the requested state to every model and Swing button, with the file browser as
        // the one exception handled in manageAllButtonsEnabled.
        manageAllButtonsEnabled(enabled);
        super.setEnabled(true);
    }

    /**
     * Permet de selectionner un outil d'edition
     *
     * @param buttonName
     * @param toggled
     */
    public void manageButtonClicked(String buttonName, boolean toggled) {
        // Selects a tool from code. manageFreeNaviguationMode and manageMoveMode use it to put the
        // previous navigation tool back after the user declines a projection prompt.
        Map<A3DActionButton, AbstractButton> registeredButtons = getButtonsPanel().getMapOfInitiateButtons();

        A3DActionButton btn = null;
        // Linear search over every group for the first model whose name equals buttonName. An
        // unknown name leaves btn null and the method does nothing. The inner break only leaves
        // the current group's loop, hence the second check on btn that stops the outer loop.
        for (Entry<String, List<A3DActionButton>> grpsEntry : getMapOfRightToolButtons().entrySet()) {
            List<A3DActionButton> grpButtons = getMapOfRightToolButtons().get(grpsEntry.getKey());
            for (A3DActionButton cActBtn : grpButtons) {
                if (cActBtn.getName().equals(buttonName)) {
                    btn = cActBtn;
                    break;
                }
            }
            if (btn != null) {
                break;
            }
        }

        if (btn != null) {
            // The model's flag is set at once on the calling thread, while the Swing button
            // changes are deferred to the event dispatch thread through invokeLater.
            btn.setToggled(toggled);

            final AbstractButton pButton = registeredButtons.get(btn);
            if (pButton != null) {
                // selection puis click simule du bouton
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        pButton.setSelected(toggled);
                        // Re-enabling is needed before doClick. In the navigation group the active
                        // tool's button is selected and disabled by manageSwitchToggleButtons, and
                        // a disabled button ignores doClick, so without this line restoring that
                        // tool would do nothing.
                        pButton.setEnabled(true);
                        // doClick runs the button's listeners as a real press would, so the
                        // listeners registered by the buttons panel react exactly as they do for a
                        // user click.
                        pButton.doClick();
                    }
                });
            }
        }
    }

    /**
     * Permet d'activer un bouton
     *
     * @param buttonName
     * @param enabled
     */
    public void manageButtonEnabled(String buttonName, boolean enabled) {
        // Uses the same name lookup as manageButtonClicked. Here the model's enabled flag and its
        // Swing button are both updated, the Swing button only when the buttons panel has created
        // one for that model.
        Map<A3DActionButton, AbstractButton> registeredButtons = getButtonsPanel().getMapOfInitiateButtons();

        A3DActionButton btn = null;
        for (Entry<String, List<A3DActionButton>> grpsEntry : getMapOfRightToolButtons().entrySet()) {
            List<A3DActionButton> grpButtons = getMapOfRightToolButtons().get(grpsEntry.getKey());
            for (A3DActionButton cActBtn : grpButtons) {
                if (cActBtn.getName().equals(buttonName)) {
                    btn = cActBtn;
                    break;
                }
            }
            if (btn != null) {
                break;
            }
        }

        if (btn != null) {
            btn.setEnabled(enabled);

            AbstractButton pButton = registeredButtons.get(btn);
            if (pButton != null) {
                pButton.setEnabled(enabled);
            }
        }
    }

    /**
     * Methode appellee apres un click sur un bouton
     *
     * @param selectedButton le bouton selectionnee
     * @return toujours false
     */
    @Override
    public boolean onPreButtonEvent(AbstractButton selectedButton) {
        // res is never changed, so every call returns false whatever button was clicked.
        boolean res = false;
        Map<A3DActionButton, AbstractButton> registeredButtons = getButtonsPanel().getMapOfInitiateButtons();
        A3DActionButton btn = null;
        // The map goes from model to Swing button, so finding the model of a clicked Swing button
        // means scanning entries until a value matches. A button absent from the map changes
        // nothing.
        for (Entry<A3DActionButton, AbstractButton> cEntry : registeredButtons.entrySet()) {
            btn = cEntry.getKey();
            if (cEntry.getValue().equals(selectedButton)) {
                // Each click flips the model's toggle flag; manageSwitchToggleButtons then sets
                // the flags of an exclusive group afresh.
                btn.setToggled(!btn.isToggled());
                // Seulement gerer le switch des boutons
                manageSwitchToggleButtons(btn);
                break;
            }
        }

        return res;
    }

    /**
     * Permet de regarder si le bouton peut ou doit basculer en mode switch
     *
     * @param btnToggle le bouton e tester
     */
    private void manageSwitchToggleButtons(A3DActionButton btnToggle) {
        Map<A3DActionButton, AbstractButton> registeredButtons = getButtonsPanel().getMapOfInitiateButtons();
        // Only groups named in uniqueGroupToggle are exclusive. getMapOfRightToolButtons registers
        // the navigation group alone, so the file, management and other buttons pass through this
        // loop untouched.
        for (String grpName : getUniqueGroupToggle()) {

            // The set and the map are filled together in getMapOfRightToolButtons, so every name
            // in the set has a list here.
            List<A3DActionButton> grpButtons = getMapOfRightToolButtons().get(grpName);

            // A button outside this group leaves the group's buttons as they are.
            if (grpButtons.contains(btnToggle)) {
                A3DActionButton cActBtn;
                for (A3DActionButton cButton : grpButtons) {
                    cActBtn = cButton;
                    // Parcours de chaque bouton d'une liste de boutons e basculer dans un mode exclusif
                    boolean sameButton = cActBtn == btnToggle;
                    AbstractButton pButton = registeredButtons.get(cActBtn);
                    if (pButton != null) {
                        // set selectione si oui
                        cActBtn.setToggled(false);
                        pButton.setSelected(sameButton);
                        // Cela evite de reagir lorsque l'on clique sur le bouton selectionne
                        pButton.setEnabled(!sameButton);
                    }
                }
            }
        }
    }

    /**
     * Gere l'accessibilite des boutons
     *
     * @param enabled
     */
    private void manageAllButtonsEnabled(boolean enabled) {
        // Updates models and Swing buttons of every group alike; a model with no Swing button yet
        // only gets its own enabled flag changed.
        Map<A3DActionButton, AbstractButton> registeredButtons = getButtonsPanel().getMapOfInitiateButtons();

        for (Entry<String, List<A3DActionButton>> grpsEntry : getMapOfRightToolButtons().entrySet()) {
            List<A3DActionButton> grpButtons = getMapOfRightToolButtons().get(grpsEntry.getKey());

            for (A3DActionButton cActBtn : grpButtons) {
                // The file browser ignores the argument. With rendering available it stays enabled
                // even when setEnabled(false) disables everything else, and without rendering it
                // stays disabled even on setEnabled(true).
                boolean finalBoolValue = (cActBtn == fileBrowserActionButton) ? A3DEnginePanel.isRenderAvaible() : enabled;

                cActBtn.setEnabled(finalBoolValue);

                AbstractButton pButton = registeredButtons.get(cActBtn);
                if (pButton != null) {
                    pButton.setEnabled(finalBoolValue);
                }

            }
        }
    }

    /**
     * Methode permettant d'activer le bouton FileBrowser
     *
     * @param enabled
     */
    public void manageFileBrowserEnabled(boolean enabled) {
        // Changes only the Swing button, not the model's enabled flag, so a later setEnabled call,
        // through manageAllButtonsEnabled, overrides what is set here.
        AbstractButton pButton = getButtonsPanel().getMapOfInitiateButtons().get(fileBrowserActionButton);
        if (pButton != null) {
            pButton.setEnabled(enabled);
        }
    }

    /**
     * Methode permettant d'activer le bouton Logger
     *
     * @param enabled
     */
    public void manageLoggerEnabled(boolean enabled) {
        // Same scheme as manageFileBrowserEnabled, for the logger button; a later
        // manageAllButtonsEnabled call overrides it too.
        AbstractButton pButton = getButtonsPanel().getMapOfInitiateButtons().get(loggerActionButton);
        if (pButton != null) {
            pButton.setEnabled(enabled);
        }
    }

    /**
     * Active ou non le bouton d'aide
     *
     * @param enabled si oui
     */
    public void manageHelpEnabled(boolean enabled) {
        // Same scheme for the help button; its model flag is left untouched.
        AbstractButton pButton = getButtonsPanel().getMapOfInitiateButtons().get(helpActionButton);
        if (pButton != null) {
            pButton.setEnabled(enabled);
        }
    }

    /**
     * On recupere la barre des boutons
     *
     * @return
     * @uml.property name="buttonsPanel"
     */
    public A3DEngineButtonsPanel getButtonsPanel() {
        // Built lazily on the first call, which comes from initUi through setViewportView; every
        // later caller shares this instance.
        if (buttonsPanel == null) {
            buttonsPanel = new A3DEngineButtonsPanel();
            buttonsPanel.setNameShown(false);
            // Two hooks are installed here: the adapter receives the tool callbacks, and this
            // class is set as pre-event handler, which is how onPreButtonEvent is reached.
            buttonsPanel.addMyA3DActionButtonsEvent(getActionButtonAdapter());

            buttonsPanel.setPreEvent(this);
        }
        return buttonsPanel;
    }// fin de getButtonsPanel()

    /**
     * Methode permettant de recuperer le pop qui ouvrira la fenetre pour gerer les fichiers chargees
     *
     * @return popup
     */
    private JidePopup getFileBrowserPopUp() {
        // Built once; later calls return the same popup, so the tree table it contains keeps its
        // state between openings.
        if (fileBrowserPopUp == null) {
            fileBrowserPopUp = new JidePopup();
            fileBrowserPopUp.getContentPane().setLayout(new BorderLayout());
            // The popup can be moved, attached and resized, and starts from a preferred size of
            // 400 by 500 pixels.
            fileBrowserPopUp.setMovable(true);
            fileBrowserPopUp.setAttachable(true);
            fileBrowserPopUp.setResizable(true);
            fileBrowserPopUp.setKeepPreviousSize(false);
            fileBrowserPopUp.setPreferredSize(new Dimension(400, 500));

            // Only these four extensions are passed to the browser factory; supporting another
            // format in this browser means adding its extension to this collection.
            Collection<String> supportedFilesFormats = new ArrayList<String>();
            supportedFilesFormats.add("ifc");
            supportedFilesFormats.add("dwg");
            supportedFilesFormats.add("dxf");
            supportedFilesFormats.add("dgn");
            // The factory is asked for a browser in its STANDLONE mode, and the result is then
            // connected to the communication center singleton that the tool callbacks also use.
            A3DFileSystemTreeTable a3dFileSystemTreeTable = A3DFileSystemTreeTableFactory
                    .getInstance().getBrowser(A3DFileSystemTreeTableFactory.A3DFileSystemTreeTableMode.STANDLONE,
                    supportedFilesFormats);
            a3dFileSystemTreeTable
                    .setCommunicationContoller(A3DJMEDataCommunicationCenter.getInstance());
            // Border style: a lowered etched line on the top side only, with the title placed
            // above it, plus 6 pixels of empty space above and below. The log panel and the tool
            // box use the same style.
            a3dFileSystemTreeTable.setBorder(BorderFactory.createCompoundBorder(
                    new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED, PartialSide.NORTH),
                            Resources
                                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetabbedpane.fileBrowser"),
                            TitledBorder.LEADING, TitledBorder.ABOVE_TOP),
                    BorderFactory.createEmptyBorder(6, 0, 6, 0)));

            // The tree table replaces the content pane prepared above and becomes the popup's
            // whole content.
            fileBrowserPopUp.setContentPane(a3dFileSystemTreeTable);
        }
        return fileBrowserPopUp;
    }

    /**
     * Methode permettant de recuperer le panel de gestion des logs
     */
    private A3DEngineLogPanel getA3dEngineLogPanel() {
        // Built once and registered with the communication center as its current log panel; this
        // same instance is the one shown inside the logger popup.
        if (a3dEngineLogPanel == null) {
            a3dEngineLogPanel = new A3DEngineLogPanel();
            a3dEngineLogPanel.setBorder(BorderFactory.createCompoundBorder(
                    new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED, PartialSide.NORTH),
                            Resources
                                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetabbedpane.logger"),
                            TitledBorder.LEADING, TitledBorder.ABOVE_TOP),
                    BorderFactory.createEmptyBorder(6, 0, 6, 0)));

            A3DJMEDataCommunicationCenter.getInstance().setCurrentLogPanel(a3dEngineLogPanel);
        }
        return a3dEngineLogPanel;
    }

    /**
     * Methode permettant de recuperer le pop qui ouvrira la fenetre pour gerer les logs
     *
     * @return popup
     */
    private JidePopup getLoggerPopUp() {
        if (loggerPopUp == null) {
            loggerPopUp = new JidePopup();
            loggerPopUp.getContentPane().setLayout(new BorderLayout());
            loggerPopUp.setMovable(true);
            loggerPopUp.setAttachable(true);
            loggerPopUp.setResizable(true);
            loggerPopUp.setKeepPreviousSize(false);
            loggerPopUp.setPreferredSize(new Dimension(400, 500));
            // Reuses the panel created in initUi instead of making a new one, so the panel
            // registered with the communication center is the one displayed.
            loggerPopUp.setContentPane(getA3dEngineLogPanel());
        }
        return loggerPopUp;
    }

    /**
     * Methode permettant de recuperer le pop qui ouvrira la fenetre des outils supplementaires
     *
     * @return popup
     */
    private JidePopup getExtraToolsPopUp() {
        if (extraToolsPopUp == null) {
            extraToolsPopUp = new JidePopup();
            extraToolsPopUp.getContentPane().setLayout(new BorderLayout());
            extraToolsPopUp.setMovable(true);
            extraToolsPopUp.setAttachable(true);
            extraToolsPopUp.setResizable(true);
            // Unlike the file browser and logger popups, no preferred size is set on this popup.
            extraToolsPopUp.setKeepPreviousSize(false);

            // The tool box is a singleton; its border is set when this popup is first built, and
            // the same instance becomes the popup's content.
            A3DEngineUIToolBox.getInstance().setBorder(BorderFactory.createCompoundBorder(
                    new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED, PartialSide.NORTH),
                            Resources
                                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetabbedpane.title"),
                            TitledBorder.LEADING, TitledBorder.ABOVE_TOP),
                    BorderFactory.createEmptyBorder(6, 0, 6, 0)));

            extraToolsPopUp.setContentPane(A3DEngineUIToolBox.getInstance());
        }
        return extraToolsPopUp;
    }

    /**
     * Methode permettant de recuperer les nom de groupes de boutons donc un seul bouton doit etre selectione a la fois
     *
     * @return
     */
    private Set<String> getUniqueGroupToggle() {
        // Created on first access; getMapOfRightToolButtons fills it while building the groups,
        // and manageSwitchToggleButtons reads it on each click.
        if (uniqueGroupToggle == null) {
            uniqueGroupToggle = new HashSet<String>();
        }
        return uniqueGroupToggle;
    }

    /**
     * Methode permettant de reagir aux bouton de l'interface
     *
     * @return action permettant de reagir
     */
    private A3DActionButtonsAdapterEvent getActionButtonAdapter() {
        // Created once. Each callback forwards either to a manage method of this class or straight
        // to the communication center singleton. The callback names given as strings to
        // A3DActionButton, such as "onPanMode", match the names of these methods.
        if (actionButtonAdapter == null) {
            actionButtonAdapter = new A3DActionButtonsAdapterEvent() {

                @Override
                public void onActionOpenHelp() {
                    manageRobotHelp();
                }

                @Override
                public void onFreeNaviguationMode() {
                    manageFreeNaviguationMode();
                }

                @Override
                public void onSelectionMode() {
                    manageSelectionMode();
                }

                @Override
                public void onMoveMode() {
                    manageMoveMode();
                }

                @Override
                public void onCameraProjectionMode() {
                    manageCameraProjectionMode();
                }

                @Override
                public void onGeoReferencing() {
                    manageGeoReferencing();
                }

                @Override
                public void onRotationMode() {
                    manageRotationMode();
                }

                @Override
                public void onPanMode() {
                    managePanMode();
                }

                @Override
                public void onTerrainMode() {
                    manageTerrainSkyBox();
                }

                @Override
                public void onPrintModule() {
                    managePrintModule();
                }

                @Override
                public void onPrintScreen() {
                    managePrintScreen();
                }

                @Override
                public void onGridScreen() {
                    manageGridScreen();
                }

                @Override
                public void onA3DPaint() {
                    manageA3DPaint();
                }

                @Override
                public void onChooseBackgroundColor() {
                    manageChooseBackgroundColor();

                }

                @Override
                public void onChooseElementColor() {
                    // The element color and the three camera centering actions go straight to the
                    // communication center, with no manage method in between and on the calling
                    // thread.
                    A3DJMEDataCommunicationCenter.getInstance().launchChooseElementColor();

                }

                @Override
                public void onLaunchCameraCenteredMode() {
                    A3DJMEDataCommunicationCenter.getInstance().launchCameraCenteredMode();
                }

                @Override
                public void onLaunchCameraOnPlanMode() {
                    A3DJMEDataCommunicationCenter.getInstance().launchCameraOnPlanMode();
                }

                @Override
                public void onLaunchCameraObjectCenteredMode() {
                    A3DJMEDataCommunicationCenter.getInstance().launchCameraObjectCenteredMode();
                }

                @Override
                public void onAdditionalTools() {
                    manageAdditionalToolsPopUp();
                }

                @Override
                public void onFileBrowser() {
                    manageFileBrowserPopUp();
                }

                @Override
                public void onLogger() {
                    manageLoggerPopUp();
                }

                @Override
                public void onClearScene() {
                    // Reinitialisation de la scene
                    int res = A3DEnginePanel.dealWithNewSceneFile();

                    // The scene is reset only when dealWithNewSceneFile returns 0; any other
                    // result leaves the engine as it is.
                    if (res == 0) {
                        A3DStandardCanvasGame.getInstance().resetEngine();
                    }
                }
            };
        }
        return actionButtonAdapter;
    }

    /**
     * @return les groupes de boutons, indexes par nom de groupe
     * @uml.property name="mapOfToolButtons"
     */
    @SuppressWarnings("deprecation")
    protected Map<String, List<A3DActionButton>> getMapOfRightToolButtons() {
        // Built once, on the first call, which comes from generateButtonPanel in initUi. Besides
        // the groups, it assigns the file browser, extra tools, logger and help model fields, and
        // it registers the navigation group as exclusive.
        if (mapOfToolButtons == null) {
            // A LinkedHashMap keeps groups in insertion order: file browsing, navigation,
            // management, then others. Buttons are added group by group in that order, and name
            // searches scan them in that order too.
            mapOfToolButtons = new LinkedHashMap<String, List<A3DActionButton>>();
            // Navigateur de fichiers et reinitialisation de la scene
            List<A3DActionButton> lstInitGrp = new ArrayList<A3DActionButton>();
            // Arguments as used throughout: name, two icons, tooltip, the adapter callback name as
            // a string, then a shortcut constant and its help text; several calls add a trailing
            // number.
            fileBrowserActionButton = new A3DActionButton(
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetabbedpane.fileBrowser"),
                    ImgResources.I_DIRECTORY_16x16, ImgResources.I_DIRECTORY_16x16,
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetabbedpane.fileBrowser"),
                    "onFileBrowser", A3DEngineConstants.MNE_OPEN_BROWSER, A3DEngineConstants.MNE_OPEN_BROWSER_HELP);
            lstInitGrp.add(fileBrowserActionButton);
            // Clear scene gets null shortcut arguments, like the help button.
            lstInitGrp.add(new A3DActionButton(
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel.clearScene"),
                    ImgResources.F_RESET_SCENE_2, ImgResources.F_RESET_SCENE_2,
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel.clearScene"),
                    "onClearScene", null, null));
            mapOfToolButtons
                    .put(
                            Resources
                                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.initBrowser"),
                            lstInitGrp);

            //Action sur le parcours des nodes
            List<A3DActionButton> lstNavBtn = new ArrayList<A3DActionButton>();
            // The five navigation buttons form the exclusive group; each is named by one of the
            // public constants so that manageButtonClicked can find it.
            lstNavBtn.add(new A3DActionButton(BUTTON_PAN, ImgResources.F_VIEW_PAN, ImgResources.F_VIEW_PAN, Resources
                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.planmode.tooltip"),
                    "onPanMode", A3DEngineConstants.MNE_PAN, A3DEngineConstants.MNE_PAN_HELP, 1));
            lstNavBtn.add(new A3DActionButton(BUTTON_SELECTION, ImgResources.F_SELECT_OBJECT_SCENE,
                    ImgResources.F_SELECT_OBJECT_SCENE,
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.selection.tooltip"),
                    "onSelectionMode", A3DEngineConstants.MNE_SELECTION, A3DEngineConstants.MNE_SELECTION_HELP, 1));
            lstNavBtn.add(new A3DActionButton(BUTTON_FREE_MODE, ImgResources.F_MOVE_IN_SCENE,
                    ImgResources.F_MOVE_IN_SCENE,
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.freeview.tooltip"),
                    "onFreeNaviguationMode", A3DEngineConstants.MNE_NAVIG, A3DEngineConstants.MNE_NAVIG_HELP, 1));
            lstNavBtn.add(new A3DActionButton(BUTTON_ROTATION, ImgResources.F_ROTATE, ImgResources.F_ROTATE,
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.rotation.tooltip"),
                    "onRotationMode", A3DEngineConstants.MNE_ROTATION, A3DEngineConstants.MNE_ROTATION_HELP, 1));
            // The move tool's shortcut is written inline as "alt I", with "(Alt + I)" as its help
            // text, instead of A3DEngineConstants values.
            lstNavBtn.add(new A3DActionButton(BUTTON_MOVE_NODES, ImgResources.F_MANIPULATE_PICTURE,
                    ImgResources.F_MANIPULATE_PICTURE,
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.nodeMove.tooltip"),
                    "onMoveMode", "alt I", "(Alt + I)", 1));

            // ajout dans la liste des groupes comme switch
            String grpName = Resources
                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.selectionNav");
            mapOfToolButtons.put(grpName, lstNavBtn);
            // Registering the group name here is what makes manageSwitchToggleButtons treat these
            // five buttons as one-at-a-time.
            getUniqueGroupToggle().add(grpName);

            //Action sur les camera
            List<A3DActionButton> lstMangBtn = new ArrayList<A3DActionButton>();
            // Management group, in this order: projection, three camera centering actions, extra
            // tools, skybox, grid, print, screenshot, paint, background color, element color and
            // the logger.
            lstMangBtn.add(new A3DActionButton(BUTTON_PROJECTION, ImgResources.F_VIEW_2D, ImgResources.F_VIEW_2D,
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.projection.tooltip"),
                    "onCameraProjectionMode", A3DEngineConstants.MNE_PROJECTION, A3DEngineConstants.MNE_PROJECTION_HELP, 1));

            lstMangBtn.add(new A3DActionButton(Resources
                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.center"),
                    ImgResources.F_RESET_ALLSCENE, ImgResources.F_RESET_ALLSCENE,
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.center"),
                    "onLaunchCameraCenteredMode", A3DEngineConstants.MNE_CENT_SCENE, A3DEngineConstants.MNE_CENT_SCENE_HELP, 0));
            lstMangBtn.add(new A3DActionButton(Resources
                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.onPlan"),
                    ImgResources.F_RESET_SCENE, ImgResources.F_RESET_SCENE,
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.onPlan"),
                    "onLaunchCameraOnPlanMode", A3DEngineConstants.MNE_CENT_PLAN, A3DEngineConstants.MNE_CENT_PLAN_HELP, 0));
            lstMangBtn.add(new A3DActionButton(Resources
                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.centerSel"),
                    ImgResources.F_RESET_SELECT, ImgResources.F_RESET_SELECT,
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.centerSel"),
                    "onLaunchCameraObjectCenteredMode", A3DEngineConstants.MNE_CENT_OBJECT, A3DEngineConstants.MNE_CENT_OBJECT_HELP, 0));

            // Choix outils
            extraToolsActionButton = new A3DActionButton(Resources
                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetabbedpane.tools"),
                    ImgResources.F_SET, ImgResources.F_SET,
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetabbedpane.tools"),
                    "onAdditionalTools", A3DEngineConstants.MNE_ADD_TOOLS, A3DEngineConstants.MNE_ADD_TOOLS_HELP);
            // Kept in a field so manageAdditionalToolsPopUp can find its Swing button and anchor
            // the popup to it.
            lstMangBtn.add(extraToolsActionButton);

            // Gestion du skybox
            lstMangBtn.add(new A3DActionButton(
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.skybox"),
                    ImgResources.F_ENVIRONMENT_CHOICE, ImgResources.F_ENVIRONMENT_CHOICE,
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.skybox.tooltip"),
                    "onTerrainMode", A3DEngineConstants.MNE_SKYBOX, A3DEngineConstants.MNE_SKYBOX_HELP, 1));

            // Gestion de la grille
            lstMangBtn.add(new A3DActionButton(
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.grid"),
                    ImgResources.F_VIEW_GRID_OPTION, ImgResources.F_VIEW_GRID_OPTION,
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.grid.tooltip"),
                    "onGridScreen", A3DEngineConstants.MNE_GRID, A3DEngineConstants.MNE_GRID_HELP, 1));
            // Gestion d'impression
            lstMangBtn.add(new A3DActionButton(
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.print"),
                    ImgResources.F_PRINT, ImgResources.F_PRINT,
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.print.tooltip"),
                    "onPrintModule", A3DEngineConstants.MNE_PRINT, A3DEngineConstants.MNE_PRINT_HELP));
            // Gestion de la capture d'ecran
            lstMangBtn.add(new A3DActionButton(Resources
                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.screenshot"),
                    ImgResources.F_PRINT_SCREEN, ImgResources.F_PRINT_SCREEN,
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.screenshot.tooltip"),
                    "onPrintScreen", A3DEngineConstants.MNE_SCREENSHOT, A3DEngineConstants.MNE_SCREENSHOT_HELP));

            // Outil A3DPaint
            lstMangBtn
                    .add(new A3DActionButton(
                            Resources
                                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.outilA3dpaint"),
                            ImgResources.F_COLOR_OBJECT_CHOICE, ImgResources.F_COLOR_OBJECT_CHOICE,
                            Resources
                                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.outilA3dpaint.tooltip"),
                            "onA3DPaint", A3DEngineConstants.MNE_PAINT, A3DEngineConstants.MNE_PAINT_HELP));

            // Changement de la couleur de fond
            lstMangBtn
                    .add(new A3DActionButton(
                            Resources
                                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.changeCouleurDeFond"),
                            ImgResources.F_CHOOSE_COLOR, ImgResources.F_CHOOSE_COLOR,
                            Resources
                                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.changeCouleurDeFond.tooltip"),
                            "onChooseBackgroundColor", A3DEngineConstants.MNE_BACKGROUND, A3DEngineConstants.MNE_BACKGROUND_HELP));

            // Changement de la couleur/style d'un element de la scene
            lstMangBtn
                    .add(new A3DActionButton(
                            Resources
                                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.changecoloration"),
                            ImgResources.F_STYLE_CHOICE, ImgResources.F_STYLE_CHOICE,
                            Resources
                                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.changecoloration.tooltip"),
                            "onChooseElementColor", A3DEngineConstants.MNE_COLORATION, A3DEngineConstants.MNE_COLORATION_HELP));

            loggerActionButton = new A3DActionButton(
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetabbedpane.logger"),
                    ImgResources.F_DEFAULT_VALUE, ImgResources.F_DEFAULT_VALUE,
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetabbedpane.logger"),
                    "onLogger", A3DEngineConstants.MNE_OPEN_LOG, A3DEngineConstants.MNE_OPEN_LOG_HELP);
            // Kept in loggerActionButton for manageLoggerPopUp and manageLoggerEnabled.
            lstMangBtn.add(loggerActionButton);

            mapOfToolButtons.put(Resources
                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.management"),
                    lstMangBtn);

            // The last group holds only the help button, built with null shortcut arguments.
            List<A3DActionButton> lstDiversBtn = new ArrayList<A3DActionButton>();
            helpActionButton = new A3DActionButton(Resources
                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.aide"),
                    ImgResources.F_HELP, ImgResources.F_HELP,
                    Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.aide.tooltip"),
                    "onActionOpenHelp", null, null);
            lstDiversBtn.add(helpActionButton);
            mapOfToolButtons
                    .put(
                            Resources
                                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetoolspanel.others"),
                            lstDiversBtn);
        }
        return mapOfToolButtons;
    }

    /**
     * Basculage de l'affichage du navigateur de fichiers
     */
    protected void manageFileBrowserPopUp() {
        // Get component that triggered the popup
        AbstractButton callingButton = getButtonsPanel().getMapOfInitiateButtons().get(fileBrowserActionButton);
        // The popup is anchored to the button's Swing counterpart, which is also set as owner so
        // clicks outside the popup are tracked against it.
        JidePopup extraTools = getFileBrowserPopUp();

        // Set component in popup for outside click tracking
        extraTools.setOwner(callingButton);
        // Set popup to toggle onOwner
        if (extraTools.isPopupVisible()) {
            // A click while the popup is visible hides it; otherwise it is shown anchored to the
            // calling button, so the button works as a toggle.
            extraTools.hidePopup();
        } else {
            // Show popup
            extraTools.showPopup(callingButton);
        }
    }

    protected void manageLoggerPopUp() {
        // Get component that triggered the popup
        AbstractButton callingButton = getButtonsPanel().getMapOfInitiateButtons().get(loggerActionButton);
        // Same toggle scheme as manageFileBrowserPopUp, applied to the log panel popup and the
        // logger button.
        JidePopup extraTools = getLoggerPopUp();

        // Set component in popup for outside click tracking
        extraTools.setOwner(callingButton);
        // Set popup to toggle onOwner
        if (extraTools.isPopupVisible()) {
            extraTools.hidePopup();
        } else {
            // Show popup
            extraTools.showPopup(callingButton);
        }
    }

    protected void manageAdditionalToolsPopUp() {
        // Get component that triggered the popup
        AbstractButton callingButton = getButtonsPanel().getMapOfInitiateButtons().get(extraToolsActionButton);
        // Same toggle scheme, applied to the tool box popup and the extra tools button.
        JidePopup extraTools = getExtraToolsPopUp();

        // Set component in popup for outside click tracking
        extraTools.setOwner(callingButton);
        // Set popup to toggle onOwner
        if (extraTools.isPopupVisible()) {
            extraTools.hidePopup();
        } else {
            // Show popup
            extraTools.showPopup(callingButton);
        }
    }

    //***********************TOOLS****************************************

    /**
     * Lance l'outil A3DPaint dans un thread separe
     */
    protected void manageA3DPaint() {
        // The launch runs on a new thread, so the button handler returns without waiting for it.
        // Background color, print and screenshot below work the same way.
        new Thread(new Runnable() {

            @Override
            public void run() {
                A3DJMEDataCommunicationCenter.getInstance().launchA3DPaint();
            }
        }).start();

    }

    /**
     * Basculage du mode de projection en perspective ou en orthogonal
     */
    protected void manageCameraProjectionMode() {
        // Runs on the calling thread; the projection switch itself is carried out by the
        // communication center.
        A3DJMEDataCommunicationCenter.getInstance().switchProjectionMode();
    }

    /**
     * Choix de la couleur de fond
     */
    protected void manageChooseBackgroundColor() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                A3DJMEDataCommunicationCenter.getInstance().launchChooseBackgroundColor();
            }
        }).start();

    }

    /**
     * Active le mode navigation libre, qui necessite la projection perspective
     */
    protected void manageFreeNaviguationMode() {
        // Verifier le mode de projection
        if (A3DStandardCanvasGame.getInstance().isCameraProjectionMode()) {
            // A true result of isCameraProjectionMode() is treated here as the non-perspective
            // projection, matching the prompt text; manageMoveMode uses the opposite test.
            int reponse = JOptionPane
                    .showConfirmDialog(
                            A3DEnginePanel.getFullUiInstance(),
                            "Pour pouvoir activer le mode navigation libre il faut être en mode de projection perspective. Voulez-vous activer ce mode?",
                            "Mode de projection non adapté", JOptionPane.YES_NO_CANCEL_OPTION);
            // Yes activates free navigation; No, Cancel or closing the dialog leave the projection
            // as it is.
            if (reponse == JOptionPane.YES_OPTION) {
                A3DJMEDataCommunicationCenter.getInstance().activateNavigation();
            } else {
                // Rester sur le bouton precedent
                A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance()
                        .getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
                // The current mouse handler tells which tool is still active. Clicking that tool's
                // button again puts the selection back on it, away from the free-mode button.
                A3DFirstPersonHandler.MouseHandlers mouse = inputState.getInputHandler().getCurrentMouseHandler();

                // Example: with handler MOUSE_ORB the rotation button is clicked; a value matching
                // none of the five cases leaves the buttons unchanged.
                switch (mouse) {
                    case MOUSE_ORB:
                        manageButtonClicked(BUTTON_ROTATION, true);
                        break;
                    case MOUSE_LOOK:
                        manageButtonClicked(BUTTON_FREE_MODE, true);
                        break;
                    case MOUSE_PAN:
                        manageButtonClicked(BUTTON_PAN, true);
                        break;
                    case MOUSE_PICK:
                        manageButtonClicked(BUTTON_SELECTION, true);
                        break;
                    case MOUSE_OBJ_MOVE:
                        manageButtonClicked(BUTTON_MOVE_NODES, true);
                        break;

                    default:
                        break;
                }

            }
        } else {
            // The projection already suits free navigation, so it is activated without asking.
            A3DJMEDataCommunicationCenter.getInstance().activateNavigation();
        }

    }

    /**
     * Georeferencement
     */
    protected void manageGeoReferencing() {
        // The adapter's onGeoReferencing callback leads here.
        A3DJMEDataCommunicationCenter.getInstance().launchGeoReferencing();
    }

    /**
     * Basculage de l'affichage de la grille
     */
    protected void manageGridScreen() {
        // Grid display is switched by the communication center on the calling thread.
        A3DJMEDataCommunicationCenter.getInstance().switchAutoGridOption();
    }

    /**
     * Active le deplacement des elements, qui necessite la projection orthogonale
     */
    protected void manageMoveMode() {
        // Verifier si l'on est en mode orthogonal
        if (!A3DStandardCanvasGame.getInstance().isCameraProjectionMode()) {
            // Moving elements needs the orthogonal top view, so the prompt appears when
            // isCameraProjectionMode() is false.
            int reponse = JOptionPane
                    .showConfirmDialog(
                            A3DEnginePanel.getFullUiInstance(),
                            "Pour pouvoir déplacer un CIC, il faut être en mode de projection orthogonale vue de dessus. Voulez-vous basculer dans ce mode?",
                            "Mode de projection non adapté", JOptionPane.YES_NO_CANCEL_OPTION);
            // Yes goes to activateLocationShifting; declining restores the previous tool's button
            // as in manageFreeNaviguationMode.
            if (reponse == JOptionPane.YES_OPTION) {
                A3DJMEDataCommunicationCenter.getInstance().activateLocationShifting();
            } else {

                // Rester sur le bouton precedent
                A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance()
                        .getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
                A3DFirstPersonHandler.MouseHandlers mouse = inputState.getInputHandler().getCurrentMouseHandler();

                // Same mapping as in manageFreeNaviguationMode; MOUSE_OBJ_MOVE maps back to this
                // move button.
                switch (mouse) {
                    case MOUSE_ORB:
                        manageButtonClicked(BUTTON_ROTATION, true);
                        break;
                    case MOUSE_LOOK:
                        manageButtonClicked(BUTTON_FREE_MODE, true);
                        break;
                    case MOUSE_PAN:
                        manageButtonClicked(BUTTON_PAN, true);
                        break;
                    case MOUSE_PICK:
                        manageButtonClicked(BUTTON_SELECTION, true);
                        break;
                    case MOUSE_OBJ_MOVE:
                        manageButtonClicked(BUTTON_MOVE_NODES, true);
                        break;

                    default:
                        break;
                }

            }
        } else {
            // The projection already suits moving, so location shifting is activated without
            // asking.
            A3DJMEDataCommunicationCenter.getInstance().activateLocationShifting();
        }

    }

    protected void managePanMode() {
        // Pan, like rotation, selection, help and terrain below, forwards directly to the
        // communication center on the calling thread.
        A3DJMEDataCommunicationCenter.getInstance().activatePan();
    }

    /**
     * Gestion d'impression
     */
    protected void managePrintModule() {
        // Printing runs on its own thread, so the click handler returns at once.
        new Thread(new Runnable() {

            @Override
            public void run() {
                A3DJMEDataCommunicationCenter.getInstance().launchPrintModule();

            }
        }).start();
    }

    /**
     * gestion de la capture d'ecran
     */
    protected void managePrintScreen() {
        // Screenshot saving also runs on its own thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                A3DJMEDataCommunicationCenter.getInstance().launchPrintScreenSavedOutput();
            }
        }).start();
    }

    protected void manageRobotHelp() {
        // Help is launched by the communication center on the calling thread.
        A3DJMEDataCommunicationCenter.getInstance().launchHelp();
    }

    protected void manageRotationMode() {
        // Activates rotation through the communication center on the calling thread.
        A3DJMEDataCommunicationCenter.getInstance().activateRotation();
    }

    protected void manageSelectionMode() {
        // Activates selection through the communication center on the calling thread.
        A3DJMEDataCommunicationCenter.getInstance().activateSelection();
    }

    protected void manageTerrainSkyBox() {
        // Called for the skybox button through the onTerrainMode callback.
        A3DJMEDataCommunicationCenter.getInstance().switchTerrainMode();
    }

}// fin de la classe
