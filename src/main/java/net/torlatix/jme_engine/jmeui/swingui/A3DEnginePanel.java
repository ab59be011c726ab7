package net.torlatix.jme_engine.jmeui.swingui;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSplitPaneDivider;
import com.jme.system.PreferencesGameSettings;
import com.jmex.game.state.GameState;
import com.jmex.game.state.GameStateManager;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import net.torlatix.enginecore.core.EngineCore;
import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.interfaces.communication.IA3DEngine;
import net.torlatix.interfaces.communication.IEngineInitialisationEvent;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.states.A3DEngineCanvasState;
import net.torlatix.jme_engine.jmeui.states.A3DTerrainState;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecontrollers.A3DEngineControllerScrollPane;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.A3DEngineSceneGraphTreePanel;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

/** Composant d'affichage complet du moteur. Initialise le composant de moteur utilisé par la maquette numérique
 *
 */
public class A3DEnginePanel extends JPanel implements IA3DEngine, IEngineInitialisationEvent, AncestorListener,
        AWTEventListener {

    /**
     * Layout state of the panel. NONE means no layout has been built yet, so getFullUiInstance
     * builds the normal layout on first use.
     */
    private enum PanelCollapseState {
        NONE,
        NORMAL,
        LIGHT
    }

    /** Etat de préparation interne du module de rendu du moteur
     */        
    public enum EngineSetupState {
        /** Indéfini */
        NONE,
        /** En fonctionnement */
        WORKING,
        /** En erreur */
        FAILURE
    }
    /** Systeme de log */
    private static final Logger logger = Logger.getLogger(A3DEnginePanel.class.getName());
    /** Version de la classe */
    private static final long serialVersionUID = -4641944386286988988L;
    /** Masque des événements AWT interceptés */
    private static long eventMask = AWTEvent.KEY_EVENT_MASK + AWTEvent.MOUSE_EVENT_MASK + AWTEvent.MOUSE_MOTION_EVENT_MASK;
    /** Instance singleton */
    private static A3DEnginePanel pPanel;
    /** Arbre servant à rendre compte de l'état du graphe de scène */
    private A3DEngineSceneGraphTreePanel a3dEngineScenGraphPanel;
    /** StandardCanvasGame, qui correspond au Canvas et au module de rendu à proprement parler */
    private A3DStandardCanvasGame standardCanvasGame;
    /** Controleurs du composant moteur */
    private A3DEngineControllerScrollPane engineControllers;
    /** JSplitPane contenant entre autre l'arbre et le Canvas de rendu*/
    private JideSplitPane engineSplitPane;
    /** Panneau servant à l'affichage des messages d'erreur */
    private JPanel errorPanel;
    /** Etat d'initialisation du moteur (testé lors de l'affichage)
     *  @see EngineSetupState
     */
    private static EngineSetupState engineInitState;
    /** ScheduledExecutorService chargé de tester si l'initialisation est effective */
    private ScheduledExecutorService engineTestscheduler;
    /** Map des composants extérieurs ajoutables au gestionnaire de mise en page */
    private Map<String, JComponent> extraComponents;
    /** Etat graphique contenant l'ensemble des composants de la vue */
    private PanelCollapseState currentPanelState;
    /** Nombre d'essais d'initialisation du panneau */
    private int nbInitTries;
    /** Objet stockant la tache périodique testant l'initialisation */
    private ScheduledFuture<?> checkFuture;
    /** Booleen stockant tmeporairement si l'on a déjà vérifié si l'initialisation est effective */    
    private boolean checkDeadly;
    /** Evénements d'activité du moduel de rendu 3D */
    private Collection<IEngineInitialisationEvent> initObservers;

    /** Constructeur privé par défaut. Prépare l'ensemble du moteur avec ajout d'entrées systèmes
     *
     */
    private A3DEnginePanel() {
        // This scans the system properties for "os.name" and stores it upper-cased.
        // dispatchEventQueueCanvasCheck tests it for "XP" to pick its dispatch strategy. If the
        // key is absent, osName keeps its previous value.
        Properties prop = System.getProperties();

        ArrayList<String> filtres = new ArrayList<>();
        filtres.add("os.name");
        Enumeration<?> systEnum = prop.propertyNames();
        boolean stop = false;
        while (!stop && systEnum.hasMoreElements()) {
            String key = (String) systEnum.nextElement();
            if (filtres.contains(key)) {
                A3DEngineConstants.osName = System.getProperty(key).toUpperCase();
                stop = true;
            }
        }
        System.setProperty("sun.io.serialization.extendedDebugInfo", "true");
        logger.info("Initialisation de la maquette numérique sur un environnement " + A3DEngineConstants.osName);
        java.util.logging.Logger.getLogger("").setLevel(Level.SEVERE);
        // The engine modules, and with them the canvas game, are created before the state is set
        // to NONE. A callback fired during this start-up may therefore see a null state.
        // setEngineInitState accepts any value from null.
        initiateEngineModules();
        nbInitTries = 0;
        setEngineInitState(EngineSetupState.NONE);
        setCurrentPanelState(PanelCollapseState.NONE);
        // The panel listens to its own ancestor changes. The first time it is added to a parent,
        // the periodic initialisation check starts (see ancestorAdded).
        this.addAncestorListener(this);
        checkDeadly = false;
    }

    /** Initialise l'ensemble des modules du moteur JME. Les essais d'initialisation consistent à demander leur accès
     */
    private void initiateEngineModules() {
        EngineCore.initiate();
        getStandardCanvasGame();
        A3DJMEDataCommunicationCenter.getInstance();
    }

    /**
     * Retourne l'accès à la période
     * @return Instance singleton de la période
     */
    public static IA3DEngine getInstance() {
        // The singleton is created lazily, with no locking of its own. Only isSetup, which is
        // synchronized, serialises the callers that go through it.
        if (pPanel == null) {
            pPanel = new A3DEnginePanel();
        }
        return pPanel;
    }

    /**
     * Retourne l'accès à la période sous le format de panneau d'affichage complet
     * @return Instance singleton complete de la période
     */
    public static A3DEnginePanel getFullUiInstance() {
        if (pPanel == null) {
            pPanel = new A3DEnginePanel();
        }
        // The normal layout is rebuilt only from NONE or LIGHT. Calling this again while already
        // NORMAL returns the existing panel untouched.
        if (pPanel.getCurrentPanelState().equals(PanelCollapseState.LIGHT) ||
                pPanel.getCurrentPanelState().equals(PanelCollapseState.NONE)) {
            pPanel.createNormalLayout();
        }
        return pPanel;
    }

    /**
     * Retourne l'accès à la période sous le format de panneau d'affichage léger
     * @return <code>null</code>, ce mode n'étant pas disponible
     */
    public static JPanel getLightInstance() {
        // This always returns null. The light layout is only reachable through createLightLayout
        // and switchBackToEngineComponent.
        return null;
    }

    /**
     * Teste si des scènes 3D sont chargées dans le moteur
     * @return <code>true</code> si le moteur est initialisé et que des scènes sont chargées, <code>false</code> sinon
     */    
    public static boolean areSceneLoaded() {
        // While the state is still NONE or unset, this answers false without touching the canvas
        // game.
        if (engineInitState == null || engineInitState.equals(EngineSetupState.NONE)) {
            return false;
        }
        if (pPanel == null) {
            pPanel = new A3DEnginePanel();
        }
        return pPanel.getStandardCanvasGame().areSceneLoaded();
    }

    /**
     * Teste si la vue a deja ete lancee
     * @return <code>true</code> si déjà lancee, <code>false</code> sinon
     */
    public static boolean hasBeenLaunched() {
        return pPanel != null;
    }

    /**
     * Teste si la vue est attachée à un composant graphique.
     * @return <code>true</code> si attaché, <code>false</code> sinon 
     */    
    public static boolean isAttachedToComponent() {
        if (!hasBeenLaunched()) {
            return false;
        }
        if (!isSetup()) {
            return false;
        }
        return pPanel.getParent() != null;
    }

    /**
     * Teste si l'etat de rendu 3D est actif
     * @return <code>true</code> si actif, <code>false</code> sinon
     */        
    public synchronized static boolean isSetup() {
        boolean res = true;
        try {
            // This call may create the singleton, and so start the engine, merely to answer the
            // question. A null state counts as not set up, and any exception also yields false.
            getInstance();
            res = (pPanel.getEngineInitState() != null ? pPanel.getEngineInitState().equals(EngineSetupState.WORKING) :
            false);
        } catch (Exception e) {
            logger.error("Erreur dans la détermination de l'état du moteur", e);
            res = false;
        }
        return res;
    }

    /**
     * Test si le moteur graphique est disponible. Pour être effectif, le module de rendu 3D doit afficher un environnement graphique (ce qui n'est pas encore fait dans les tout premiers instants de l'initialisation
     * même si l'on peut déjà obtenir un accès persistant à la vue 3D)
     * @return <code>true</code> si le moteur graphique est disponible, <code>false</code> sinon
     */
    public static boolean isRenderAvaible() {
        // Unlike isSetup, this never creates the singleton. It answers false before any panel or
        // state exists.
        if (engineInitState == null) {
            return false;
        }
        if (pPanel == null) {
            return false;
        }
        return pPanel.getEngineInitState().equals(EngineSetupState.WORKING);
    }

    /**
     * Test si des données sont en cours de chargement pour pouvoir les afficher en 3D dans le module de rendu
     * @return <code>true</code> si des données sortes sont en cout de chargement, <code>false</code> sinon
     */    
    public static boolean areDataLoading() {
        // This does not create the singleton. Before launch it answers false.
        return hasBeenLaunched() ? pPanel.getStandardCanvasGame().isDataLoading() : false;
    }

    /**
     * Ajoute un observateur d'étape d'initialisation de l'environnement 3D. 
     * L'observateur passé en paramètre sera notifie de la disponibilité (ou du non disponibilité) du moteur graphique 
     * @param nObserver observateur à ajouter
     * @see IEngineInitialisationEvent
     */        
    public static void addInitialisationObserver(final IEngineInitialisationEvent nObserver) {
        // This creates the singleton if needed. Observers live in a synchronized set, so adding
        // the same observer twice has no effect.
        getInstance();
        pPanel.getInitObservers().add(nObserver);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Cloning is always refused so the singleton cannot be duplicated.
        logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
        throw new CloneNotSupportedException();
    }

    @Override
    public String getTitre() {
        return Resources.getString(A3DEnginePanel.class.getName());
    }

    public static int dealWithNewSceneFile() {
        // The return value is the JOptionPane option index: YES_OPTION (0), NO_OPTION (1), or
        // CLOSED_OPTION (-1) if the dialog is dismissed. Calling this builds the full layout if it
        // is not already NORMAL.
        int n = JOptionPane.showOptionDialog(getFullUiInstance(),
                                             Resources.getString(A3DEnginePanel.class.getName() + ".addInScene.dialog"),
                                             Resources.getString(A3DEnginePanel.class.getName() +
                                                                 ".addInScene.dialog.title"),
                                             JOptionPane.YES_NO_OPTION,
                                             JOptionPane.QUESTION_MESSAGE, null, null, null);
        return n;
    }

    /* ################################
     * Couche graphique de l'interface
     * ############################### */
    /** Crée le layout de la période sous la forme d'un composant autonome. Il prend la forme d'une fenêtre décomposée
     * en plusieurs parties :
     * <lu>
     * <li> L'arbre de scène affiché verticalement </li>
     * <li> Le canvas de rendu entouré par les controleurs d'affichage </li>
     * </lu>
     * Le panneau est donc complet et apte à être utilisé immédiatement
     */    
    protected void createNormalLayout() {
        setCurrentPanelState(PanelCollapseState.NORMAL);
        // The global listener is removed before being added back at the end. Rebuilding the layout
        // therefore never registers this panel twice with the Toolkit.
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        this.removeAll();
        this.setLayout(new BorderLayout());
        JideSplitPane splitPane = getEngineSplitPane();
        // The split pane is reused across rebuilds, so its previous children are cleared before
        // the canvas and tree are added again.
        splitPane.removeAll();
        if (getEngineInitState() != EngineSetupState.FAILURE) {
            try {
                Canvas cvsEng = getStandardCanvasGame().getCanvas();
                // The canvas goes first, as the "flexible" part. The scene tree comes second, as
                // the "vary" part.
                splitPane.add(cvsEng, "flexible");
                
                splitPane.add(getA3dSceneGraphPanel(), "vary");
                // With two panes there is one proportion. A value of 1.0 gives the whole width to
                // the canvas at first, and the tree stays reachable through the divider.
                splitPane.setProportions(new double[] { 1.0 });
                // The extra components are laid out around the split pane. By default North holds
                // the engine controllers (see getExtraComponents).
                restoreExtraPanels(getExtraComponents().get("North"), BorderLayout.NORTH);
                restoreExtraPanels(getExtraComponents().get("South"), BorderLayout.SOUTH);
                JideSplitPaneDivider cDivier = splitPane.getDividerAt(0);
                if (cDivier != null) {
                    cDivier.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
                }
                this.add(splitPane, BorderLayout.CENTER);
            } catch (Exception e) {
                logger.error("Erreur d'initialisation", e);
            }
        } else {
            // In FAILURE the canvas is never added, and the cached error panel takes the centre
            // instead.
            JPanel errPan = createErrorPanel();
            if (errPan != null) {
                this.add(errPan, BorderLayout.CENTER);
            }
            this.validate();
            this.repaint();
        }
        Toolkit.getDefaultToolkit().addAWTEventListener(this, eventMask);
    }

    /** Crée le layout léger de la période sous la forme de JPanel aptes à déléguer le travail. Le canvas de rendu est le seul élément disponible
     * 
     */    
    protected void createLightLayout() {
        setCurrentPanelState(PanelCollapseState.LIGHT);
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        this.removeAll();
        this.setLayout(new BorderLayout());
        if (getEngineInitState() != EngineSetupState.FAILURE) {
            // The light layout shows only the canvas and the extra North and South components,
            // with no tree or split pane.
            this.add(getStandardCanvasGame().getCanvas(), BorderLayout.CENTER);
            restoreExtraPanels(getExtraComponents().get("North"), BorderLayout.NORTH);
            restoreExtraPanels(getExtraComponents().get("South"), BorderLayout.SOUTH);
        } else {
            JPanel errPan = createErrorPanel();
            if (errPan != null) {
                this.add(errPan, BorderLayout.CENTER);
            }
            this.validate();
            this.repaint();
        }
        Toolkit.getDefaultToolkit().addAWTEventListener(this, eventMask);
    }

    /**
     * Restaure les composants exterieurs à la période dans le GUI. Ces panels ont du être ajoutés par l'utilisateur
     * et ne font donc pas partie des composants stockés dans la vue
     * @param extraCompo  Composant à ajouter
     * @param layoutOrder Position à laquelle le composant doit être ajouté
     */
    protected void restoreExtraPanels(final JComponent extraCompo, final String layoutOrder) {
        // A missing component or position is ignored silently.
        if (extraCompo != null && layoutOrder != null) {
            this.add(extraCompo, layoutOrder);
        }
    }

    public boolean attachComponentInSouth(JComponent nComponent) {
        try {
            // The component is remembered under "South", so later layout rebuilds restore it. A
            // new one replaces the previous entry in the map.
            getExtraComponents().put("South", nComponent);
            this.add(nComponent, BorderLayout.SOUTH);
        } catch (Exception e) {
            logger.error(e);
            return false;
        }
        return true;
    }

    @Override
    public boolean attachComponentInNorth(JComponent nComponent) {
        // This always reports success without storing or adding the component.
        return true;
    }

    @Override
    public void switchMainComponent(JComponent nComponent) {
        // Switching to the panel itself is a no-op, which avoids adding the panel to itself.
        if (nComponent.equals(this)) {
            return;
        }
        // The rendering is paused and the panel detached before its content is replaced. The
        // ancestor listener is removed, so re-adding the panel no longer triggers the rendering or
        // the initialisation check.
        detachFromParentContainer();
        this.removeAncestorListener(this);
        this.removeAll();
        this.setLayout(new BorderLayout());
        this.add(nComponent, BorderLayout.CENTER);
    }

    @Override
    public void switchBackToEngineComponent() {
        // This rebuilds according to the last layout built. A state of NONE falls back to the
        // normal layout.
        this.removeAncestorListener(this);
        this.addAncestorListener(this);
        switch (pPanel.getCurrentPanelState()) {
            case LIGHT:
                createLightLayout();
                break;
            case NORMAL:
                createNormalLayout();
                break;
            default:
                createNormalLayout();
                break;
        }
    }

    @Override
    public void removeExtraComponentFromLayout(JComponent extraComponent) {
        String key = null;
        // Only the first map entry holding this component loses its key. The component is removed
        // from the panel even if it was never registered.
        for (Map.Entry<String, JComponent> extraComp : getExtraComponents().entrySet()) {
            if (extraComp.getValue().equals(extraComponent)) {
                key = extraComp.getKey();
                break;
            }
        }
        if (key != null) {
            getExtraComponents().remove(key);
        }
        this.remove(extraComponent);
    }

    /**
     * Construit une boite de message spécialisée pour l'affichage d'erreurs
     * @return Message d'erreur
     */    
    private JPanel createErrorPanel() {
        // The panel is built only once. The modal dialog is therefore shown only the first time
        // the error layout is created. The dialog is deferred to the event thread so the layout
        // can be built first.
        if (errorPanel == null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    Frame parentFrame = null;
                    Window parentWindow = SwingUtilities.getWindowAncestor(A3DEnginePanel.this);
                    if (parentWindow instanceof Frame) {
                        parentFrame = (Frame) parentWindow;
                    }
                    new MessageDialog(parentFrame,
                                      Resources.getString(A3DEnginePanel.class.getName() + ".errorInit.title"),
                                      Resources.getString(A3DEnginePanel.class.getName() + ".errorInit"));
                }
            });
            errorPanel = new JPanel(new BorderLayout());
            JTextArea textArea = new JTextArea(Resources.getString(A3DEnginePanel.class.getName() + ".errorInit"));
            // nbInitTries is the number of 500 ms check cycles run before the failure.
            textArea.append("\n\nEchec de l'initialisation graphique après " + nbInitTries + " tentatives.");
            textArea.setFont(new Font("Arial", Font.BOLD, 18));
            textArea.setEditable(false);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            errorPanel.add(textArea, BorderLayout.CENTER);
        }
        return errorPanel;
    }

    @Override
    public void destroyEngine() {
        getStandardCanvasGame().destroy();
    }

    @Override
    public void detachFromParentContainer() {
        if (!hasBeenLaunched()) {
            return;
        }
        // Nothing is detached while the state is NONE or unset. Otherwise rendering is stopped
        // before the panel leaves its parent. Note that getFullUiInstance may rebuild the normal
        // layout first.
        if (engineInitState != null && !engineInitState.equals(EngineSetupState.NONE)) {
            A3DEnginePanel pInst = getFullUiInstance();
            if (pInst.getParent() != null) {
                pInst.launchRenderingState(false);
                pInst.getParent().remove(pInst);
            }
            return;
        }
    }

    @Override
    public void attachPanelIntoInternalFrame(JInternalFrame ctn) {
        ctn.setContentPane(getFullUiInstance());
        // The canvas is read from the field, so this does not create the canvas game. Focus is
        // requested only if it already exists.
        Canvas glCvx = standardCanvasGame != null ? standardCanvasGame.getCanvas() : null;
        if (glCvx != null) {
            glCvx.requestFocusInWindow();
        }
    }

    /* ################################
     * Calques de gestion
     * ############################### */
    /**
     * Active le rendu de la période. Le rendu de la période a deux états au choix : soit actif soit pausé
     * @param enable <code>true</code> si l'on doit activer le rendu, <code>false</code> sinon
     */    
    private void launchRenderingState(boolean enable) {
        // The game states are switched before the canvas is shown or hidden.
        setRenderingStatus(enable);
        setSceneCanvasEnabled(enable);
    }

    /** Le rendu peut être mis en pause, la période recevant ou non les commandes utilisateurs
     * @param paused <code>true</code> si la période ne doit pas recevoir les commandes des périphériques, <code>false</code> dans le cas normal
     */
    private void pauseRendering(boolean paused) {
        // This goes through the canvas game singleton, not the field, to set the pause mode.
        A3DStandardCanvasGame stdGame = A3DStandardCanvasGame.getInstance();
        stdGame.setPauseMode(paused ? A3DStandardCanvasGame.EnginePauseMode.PAUSE
                : A3DStandardCanvasGame.EnginePauseMode.RUNNING);
    }

    /**
     * Modifie l'état d'activité de la période
     * @param activated Etat d'activité souhaité 
     */    
    private synchronized void setRenderingStatus(boolean activated) {
        GameStateManager mnger = GameStateManager.getInstance();
        if (mnger != null) {
            ArrayList<GameState> lstStates = mnger.getChildren();
            if (lstStates != null) {
                // "Loaded plans" means the canvas game reports at least one loaded game state.
                boolean loadedPlans = !A3DStandardCanvasGame.getInstance().getLoadedGameState().isEmpty();
                for (GameState state : lstStates) {
                    boolean isMainState = state.getName() != null &&
                                          state.getName().equals(A3DEngineCanvasState.MAIN_GAMESTATE_NAME);
                    boolean isTerrainState = state.getName() != null && state.getName().equals(A3DTerrainState.TERRAIN_GAMESTATE_NAME);
                    // On activation, the main canvas state is switched on only when no plans are
                    // loaded. The terrain state and the main state otherwise keep their current
                    // activity, and every other state is switched on. On deactivation, all states
                    // are switched off.
                    if (activated) {
                        if (isMainState && !loadedPlans) {
                            state.setActive(activated);
                        } else if (isTerrainState && loadedPlans) {
                            state.setActive(state.isActive());
                        } else if (isTerrainState || isMainState) {
                            // les autres cas des états principal et de terrain restent inchangés
                        } else {
                            state.setActive(activated);
                        }
                    } else {
                        state.setActive(activated);
                    }
                }
            }
        }
    }

    /**
     * Active ou désactive le canvas de rendu. L'activation du canvas signifie que l'on a accès directement à la période
     * @param enabled <code>true</code> si le composant doit être actif, <code>false</code> dans le cas contraire
     */    
    private void setSceneCanvasEnabled(boolean enabled) {
        Canvas scnCvs = getStandardCanvasGame().getCanvas();
        scnCvs.setEnabled(enabled);
        scnCvs.setVisible(enabled);
        if (enabled) {
            // Each time the canvas is shown, it is reset to the configured engine canvas size.
            scnCvs.setSize(A3DEngineConstants.ENGINECANVAS_SIZE[0], A3DEngineConstants.ENGINECANVAS_SIZE[1]);
        }
    }

    @Override
    public void prepareLayoutForPrintScreen() {
        getStandardCanvasGame().getCanvas().requestFocus();
    }

    /* ####################################
     * Contrôle du moteur 
     * #################################### */
    public void eventDispatched(AWTEvent e) {
        // Only mouse events coming from inside this panel are handled, and only once the engine is
        // WORKING. Key events pass through the same mask but are ignored here.
        if (e instanceof MouseEvent && getEngineInitState().equals(EngineSetupState.WORKING) &&
            SwingUtilities.isDescendingFrom((Component) e.getSource(), this)) {
            if (areSceneLoaded()) {
                MouseEvent m = ((MouseEvent) e);
                if (m.getID() == MouseEvent.MOUSE_ENTERED) {
                    // Entering the panel resumes rendering from PAUSE or UPDATE.
                    if (A3DStandardCanvasGame.getInstance().getPauseMode() == A3DStandardCanvasGame.EnginePauseMode.PAUSE ||
                        A3DStandardCanvasGame.getInstance().getPauseMode() == A3DStandardCanvasGame.EnginePauseMode.UPDATE) {
                        pauseRendering(false);
                    }
                } else if (m.getID() == MouseEvent.MOUSE_EXITED) {
                    // The exit point is converted to panel coordinates. Leaving a child component
                    // that is still inside the panel bounds therefore does not pause rendering.
                    // UPDATE mode is never paused on exit.
                    Point p = SwingUtilities.convertPoint((Component) e.getSource(), m.getPoint(), this);
                    if (!getBounds().contains(p) &&
                        areSceneLoaded() &&
                        A3DStandardCanvasGame.getInstance().getPauseMode() != A3DStandardCanvasGame.EnginePauseMode.UPDATE) {
                        pauseRendering(true);
                    }
                }
            }
        }
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        if (!hasBeenLaunched()) {
            return;
        }
        // Once the state is known, re-adding the panel only resumes rendering, and only when
        // WORKING. It never restarts the check. In FAILURE it does nothing.
        if (engineInitState != null && !engineInitState.equals(EngineSetupState.NONE)) {
            if (engineInitState.equals(EngineSetupState.WORKING)) {
                launchRenderingState(true);
                getStandardCanvasGame().refreshCanvaSize();
            }
            return;
        }
        // checkDeadly makes the periodic check start only once. Later additions of the panel while
        // the state is still NONE do not schedule a second task.
        if (!pPanel.isCheckDeadly()) {
            pPanel.nbInitTries = 0;
            pPanel.setCheckDeadly(true);    
            // The first check runs 500 ms after the first addition, then every 500 ms on the
            // single scheduler thread.
            checkFuture = getEngineTestscheduler().scheduleAtFixedRate(createCheckRunnable(), A3DEngineConstants.CANVAS_SETUP_CHECK_DELAY, A3DEngineConstants.CANVAS_SETUP_CHECK_DELAY,
                                                                       TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        // Removing the panel from its hierarchy always stops rendering and hides the canvas.
        launchRenderingState(false);
    }

    @Override
    public void fireEngineReady() {
        // WORKING is final, because setEngineInitState ignores every change after it.
        // cancel(false) lets a check already in progress finish.
        setEngineInitState(EngineSetupState.WORKING);
        checkFuture.cancel(false);
        getStandardCanvasGame().launchSceneGraph();
        getEngineControllers().manageFileBrowserEnabled(true);
        getEngineControllers().manageHelpEnabled(true);
        getEngineControllers().manageLoggerEnabled(true);
        for (IEngineInitialisationEvent evt : getInitObservers()) {
            evt.fireEngineReady();
        }
    }

    @Override
    public void fireEngineFailure() {
        // A failure reported after the engine is WORKING leaves the state and UI alone, but
        // observers are still notified.
        if (!getEngineInitState().equals(EngineSetupState.WORKING)) {
            setEngineInitState(EngineSetupState.FAILURE);
            try {
                getEngineControllers().manageFileBrowserEnabled(false);
                getEngineControllers().manageHelpEnabled(false);
                getEngineControllers().manageLoggerEnabled(false);
                launchRenderingState(false);
                // This rebuilds the current layout, which in FAILURE shows the error panel instead
                // of the canvas.
                this.switchBackToEngineComponent();
            } catch (Exception e) {
                logger.error("Erreur dans la déconnexion du canvas", e);
            }
        }
        checkFuture.cancel(false);
        for (IEngineInitialisationEvent evt : getInitObservers()) {
            evt.fireEngineFailure();
        }
    }

    /* ######################################
     * Interface graphique de l'arbre de scène
     * ###################################### */
    public A3DEngineSceneGraphTreePanel getA3dSceneGraphPanel() {
        if (a3dEngineScenGraphPanel == null) {
            a3dEngineScenGraphPanel = new A3DEngineSceneGraphTreePanel();
        }
        return a3dEngineScenGraphPanel;
    }

    /**
     * Retourne l'état d'initialisation du module de vue 3D de la période
     * @return Etat de la vue 3D. Au début de l'initialisation, elle a un état <code>NONE</code> puis passe en <code>WORKING</code> une fois qu'elle est opérationnelle ou en <code>FAILURE</code> en cas d'incapacité à s'initialiser
     * @see EngineSetupState
     */    
    public EngineSetupState getEngineInitState() {
        // The lock is the current enum constant, shared by every panel, not a dedicated lock
        // object.
        synchronized (engineInitState) {
            return engineInitState;
        }
    }

    /**
     * Teste si la tache de test d'affichage est effective
     * @return <code>true</code> si la vérification est effective (le panneau a été ajouté au parent), <code>false</code> si non
     */    
    public synchronized boolean isCheckDeadly() {
        return checkDeadly;
    }

    /**
     * Modifie le critere de fiabilité du test d'affichage
     * @param checkDeadly <code>true</code> si le test est valable, <code>false</code> sinon
     */    
    public synchronized void setCheckDeadly(boolean checkDeadly) {
        this.checkDeadly = checkDeadly;
    }

    /**
     * Permet d'actualiser la fiabilité de l'initialisation passée en paramètres
     * @param initState Etat souhaité
     */    
    private void setEngineInitState(EngineSetupState initState) {
        // Once the state is WORKING, any requested change is ignored. A null state is replaced
        // without locking.
        if (engineInitState != null) {
            synchronized (engineInitState) {
                if (!engineInitState.equals(EngineSetupState.WORKING)) {
                    engineInitState = initState;
                }
            }
        } else {
            engineInitState = initState;
        }
    }

    /**
     * Récupère l'état graphique actuel de la période
     * @return Etat graphique actuel de la période. Il s'agit d'un enum pouvant prendre toutes les valeurs définies dans l'enum <code>PanelCollapseState</code>
     *  @see PanelCollapseState
     */    
    private synchronized PanelCollapseState getCurrentPanelState() {
        return currentPanelState;
    }

    /**
     * Modifie l'état graphique actuel de la période
     * @param currentPanelState Etat graphique souhaité. Il doit appartenir à l'enum <code>PanelCollapseState</code>
     * @see PanelCollapseState
     */    
    private synchronized void setCurrentPanelState(PanelCollapseState currentPanelState) {
        this.currentPanelState = currentPanelState;
    }

    /**
     * Retourne l'accès au thread d'exécution des tests d'initialisation
     * @return Executeur d'initialisation
     */
    public synchronized ScheduledExecutorService getEngineTestscheduler() {
        if (engineTestscheduler == null) {
            engineTestscheduler = Executors.newSingleThreadScheduledExecutor();
        }
        return engineTestscheduler;
    }

    private Collection<IEngineInitialisationEvent> getInitObservers() {
        if (initObservers == null) {
            // A set, so each observer is notified once per event, in no set order.
            initObservers = Collections.synchronizedCollection(new HashSet<IEngineInitialisationEvent>());
        }
        return initObservers;
    }

    private JideSplitPane getEngineSplitPane() {
        if (engineSplitPane == null) {
            engineSplitPane = new JideSplitPane(JideSplitPane.HORIZONTAL_SPLIT);
            engineSplitPane.setProportionalLayout(true);
            engineSplitPane.setShowGripper(true);
            engineSplitPane.setOneTouchExpandable(true);
            engineSplitPane.setDividerSize(10);
            // The split pane holds the heavyweight AWT canvas, hence the heavyweight support.
            engineSplitPane.setHeavyweightComponentEnabled(true);
            engineSplitPane.setDoubleBuffered(true);
        }
        return engineSplitPane;
    }

    /**
     * Retourne l'accès aux controleurs de la période. Ces controleurs sont composites et 
     * permettent de contrôler en cours d'utilisation les paramètres de la période, par exemple les logs, l'aide ou le navigateur de fichiers.
     * @return Controleurs de la période
     */    
    public A3DEngineControllerScrollPane getEngineControllers() {
        if (engineControllers == null) {
            engineControllers = new A3DEngineControllerScrollPane();
            // The controllers start disabled. fireEngineReady enables the file browser, help and
            // logger, and fireEngineFailure disables them.
            engineControllers.setEnabled(false);
        }
        return engineControllers;
    }

    /**
     * Lance un dispatch temporaire du SecondaryLoop de la Toolkit pour tester l'initialisation correcte du moteur
     */
    private void dispatchEventQueueCanvasCheck() {
        // This runs on the scheduler thread. Outside XP, a secondary loop keeps the event queue
        // dispatching while a worker runs the check, and enter() returns once exit() is called in
        // the finally block, even on error. On XP, the check is posted to the event thread
        // instead, and this method returns at once.
        if (!A3DEngineConstants.osName.contains("XP")) {
            Toolkit kit = Toolkit.getDefaultToolkit();
            final SecondaryLoop loop = kit.getSystemEventQueue().createSecondaryLoop();
            Thread work = new Thread() {
                public void run() {
                    try {
                        nbInitTries++;
                        managedEngineSetupState();
                    } catch (Exception e) {
                        logger.error("Erreur dans l'initialisation", e);
                    } finally {
                        loop.exit();
                    }
                }
            };
            work.start();
            loop.enter();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    nbInitTries++;
                    managedEngineSetupState();
                }
            });
        }
    }

    private Runnable createCheckRunnable() {
        return new Runnable() {
            public void run() {
                dispatchEventQueueCanvasCheck();
            }
        };
    }

    private EngineSetupState managedEngineSetupState() {
        EngineSetupState res = null;
        // The check only inspects the canvas once the panel has a parent and the canvas game
        // exists. Otherwise it just reports the current state.
        boolean parentVisAndValid = this.getParent() != null;
        if (parentVisAndValid && standardCanvasGame != null) {
            Canvas glCvx = standardCanvasGame.getCanvas();
            if (glCvx != null) {
                // The hierarchy is revalidated and the canvas repainted synchronously, to push the
                // canvas towards completing its setup on this cycle.
                this.revalidate();
                glCvx.validate();
                glCvx.update(glCvx.getGraphics());
                glCvx.requestFocusInWindow();
            }
            switch (standardCanvasGame.getImplementor().getCanvasSetupState()) {
                case DONE:
                    fireEngineReady();
                    break;
                case ERROR:
                    fireEngineFailure();
                    break;
                default:
                    /* chaque cycle de test dure 500 millisecondes : au-delà de 14 tentatives avec un canvas
                     * visible et valide, l'initialisation est considérée comme échouée
                     */
                    if (glCvx.isVisible() && glCvx.isValid() && isCheckDeadly() && nbInitTries > A3DEngineConstants.CANVAS_SETUP_TRIES) {
                        fireEngineFailure();
                    }
                    break;
            }
        }
        res = getEngineInitState();
        return res;
    }

    private Map<String, JComponent> getExtraComponents() {
        if (extraComponents == null) {
            extraComponents = new HashMap<>();
            // The engine controllers are placed North by default, so every layout shows them
            // unless they are removed.
            extraComponents.put("North", getEngineControllers());
        }
        return extraComponents;
    }

    protected synchronized A3DStandardCanvasGame getStandardCanvasGame() {
        if (standardCanvasGame == null) {
            // Settings are backed by the user preferences root. Size comes from the engine
            // constants, and sound is off.
            PreferencesGameSettings pgs = new PreferencesGameSettings(Preferences.userRoot());
            pgs.setRenderer("LWJGL");
            pgs.setMusic(false);
            pgs.setSFX(false);
            pgs.setWidth(A3DEngineConstants.ENGINECANVAS_SIZE[0]);
            pgs.setHeight(A3DEngineConstants.ENGINECANVAS_SIZE[1]);
            pgs.setFramerate(A3DEngineConstants.ENGINE_DEFAULT_FPS);
            pgs.setFrequency(A3DEngineConstants.ENGINE_DEFAULT_VSRATE);
            pgs.setDepthBits(8);
            pgs.setAlphaBits(8);
            pgs.setStencilBits(8);
            pgs.setSamples(8);
            pgs.setFullscreen(false);
            standardCanvasGame = A3DStandardCanvasGame.createInstance(pgs);
            // The panel is registered for init callbacks before start(), so a ready or failure
            // event raised during start-up reaches it.
            standardCanvasGame.setEngineInitEvent(this);
            standardCanvasGame.start();
        }
        return standardCanvasGame;
    }

    public class MessageDialog extends JDialog implements ActionListener {

        private static final long serialVersionUID = 4116517738776188168L;

        /**
         * @param parent Fenêtre parente
         * @param title Titre de la boite de dialogue
         * @param message Message à afficher
         */
        public MessageDialog(Frame parent, String title, String message) {
            // The dialog is modal and setVisible(true) is the last call, so the constructor blocks
            // its caller until OK or close.
            super(parent, title, true);
            setSize(new Dimension(600, 400));
            JPanel messagePane = new JPanel();
            messagePane.add(new JLabel(message));
            getContentPane().add(messagePane, BorderLayout.CENTER);
            JPanel buttonPane = new JPanel();
            JButton button = new JButton("OK");
            buttonPane.add(button);
            button.addActionListener(this);
            getContentPane().add(buttonPane, BorderLayout.SOUTH);
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            ((JComponent) getContentPane()).setAlignmentY(0.5f);
            setLocationRelativeTo(parent);
            setResizable(false);
            // pack() runs after setSize, so the final size follows the content's preferred size
            // rather than 600x400.
            pack();
            setVisible(true);
        }

        public void actionPerformed(ActionEvent e) {
            setVisible(false);
            dispose();
        }
    }
}
