package net.torlatix.jme_engine.jmeui.canvas;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CAMERA_BOTTOM_LOOK_AT_TOP;
import static net.torlatix.enginecore.utils.A3DEngineConstants.CAMERA_FRUSTRUM_ANGLE;
import static net.torlatix.enginecore.utils.A3DEngineConstants.CAMERA_FRUSTRUM_FAR;
import static net.torlatix.enginecore.utils.A3DEngineConstants.CAMERA_FRUSTRUM_NEAR;
import static net.torlatix.enginecore.utils.A3DEngineConstants.CAMERA_INIT_LOOK_AT;
import static net.torlatix.enginecore.utils.A3DEngineConstants.CAMERA_MAX_SPEED;
import static net.torlatix.enginecore.utils.A3DEngineConstants.CAMERA_MIN_SPEED;
import static net.torlatix.enginecore.utils.A3DEngineConstants.CAMERA_NORTH_LOOK_AT_SOUTH;
import static net.torlatix.enginecore.utils.A3DEngineConstants.CAMERA_SOUTH_LOOK_AT_NORTH;
import static net.torlatix.enginecore.utils.A3DEngineConstants.CAMERA_TOP_LOOK_AT_BOTTOM;

import com.jme.app.AbstractGame;
import com.jme.bounding.BoundingBox;
import com.jme.input.joystick.JoystickInput;
import com.jme.intersection.PickData;
import com.jme.math.FastMath;
import com.jme.math.Vector2f;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;
import com.jme.renderer.ColorRGBA;
import com.jme.renderer.Renderer;
import com.jme.scene.Geometry;
import com.jme.scene.Node;
import com.jme.system.DisplaySystem;
import com.jme.system.GameSettings;
import com.jme.system.PreferencesGameSettings;
import com.jme.util.GameTaskQueue;
import com.jme.util.GameTaskQueueManager;
import com.jme.util.TextureManager;
import com.jme.util.Timer;
import com.jmex.audio.AudioSystem;
import com.jmex.awt.jogl.JOGLAWTCanvasConstructor;
import com.jmex.awt.lwjgl.LWJGLAWTCanvasConstructor;
import com.jmex.game.state.BasicGameState;
import com.jmex.game.state.GameState;
import com.jmex.game.state.GameStateManager;

import java.awt.Canvas;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.interfaces.communication.IEngineGenerationEvent;
import net.torlatix.interfaces.communication.IEngineInitialisationEvent;
import net.torlatix.interfaces.scene.ISceneGraphCreator;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneJmePictoCreator;
import net.torlatix.interfaces.scene.ISceneJmeTextCreator;
import net.torlatix.interfaces.scene.ISceneMemoryModelGraphCreator;
import net.torlatix.jme_engine.jmecontroller.communication.A3DDataFIFOManager;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DScenePickingCenter;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;
import net.torlatix.jme_engine.jmeui.inputhandler.A3DFirstPersonHandler.KeyboardHandlers;
import net.torlatix.jme_engine.jmeui.inputhandler.A3DFirstPersonHandler.MouseHandlers;
import net.torlatix.jme_engine.jmeui.objects.A3DFileWaitingData;
import net.torlatix.jme_engine.jmeui.states.A3DEngineCanvasState;
import net.torlatix.jme_engine.jmeui.states.A3DTerrainState;
import net.torlatix.jme_engine.jmeui.states.input.A3DEngineInputState;
import net.torlatix.jme_engine.jmeui.states.scenetype.A3DEngineDGNState;
import net.torlatix.jme_engine.jmeui.states.scenetype.A3DEngineDWGState;
import net.torlatix.jme_engine.jmeui.states.scenetype.A3DEngineDXFState;
import net.torlatix.jme_engine.jmeui.states.scenetype.A3DEngineIFCState;
import net.torlatix.jme_engine.jmeui.states.scenetype.A3DEnginePictoState;
import net.torlatix.jme_engine.jmeui.states.scenetype.A3DEngineTextState;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecontrollers.A3DEngineControllerScrollPane;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.A3DEngineCommonTreeModel.TreeModelVersion;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DConstants.EngineUnits;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class A3DStandardCanvasGame extends AbstractGame {

    /**
     * Enumération destinée à situer l'état du moteur graphique
     * 
     */
    public static enum EnginePauseMode {
        /**
         * Moteur en marche
         */
        RUNNING,
        /**
         * Moteur en pause
         */
        PAUSE,
        /**
         * Moteur en cours de mise à jour
         */
        UPDATE;

        /**
         * Permet de déterminer si jEngine est en pause :
         * 
         * @param mode mode de fonctionnement du moteur
         * @return vraie si le moteur est en pause
         */
        public static boolean geBoolean(final EnginePauseMode mode) {
            // Only PAUSE counts as paused; UPDATE counts as running.
            return mode == PAUSE ? true : false;
        }
    }

    /**
     * Mode de centrage de la caméra
     */
    protected enum CenterMode {
        CENTER_PLAN, CENTER_OBJ, CENTER_ALL
    }
    /**
     * Le logger de la classe
     */
    private final static Logger logger = Logger.getLogger(A3DStandardCanvasGame.class.getName());
    /**
     * Instance singleton de A3DStandardCanvasGame
     */
    private static A3DStandardCanvasGame pGame;
    /**
     * Angle de recherche
     */
    private static int angleNavigation = 25;
    /**
     * Taille mini d'une bdg
     */
    private static float smallBbox = .01f;
    protected Renderer renderer;
    protected Camera camera;
    protected GameStateManager stateManager;
    protected Timer timer;
    protected Float tpf;
    protected BasicGameState rootState;
    /**
     * Base node the for the scene to work with.
     */
    protected Node rootNode;
    /**
     * La fabrique du canvas géré
     */
    protected A3DJMECanvas canvasFactory;
    /**
     * Le canvas hors swing
     */
    protected A3DJMECanvasImpl implementor;
    /**
     * L'événement d'initialisation
     */
    protected IEngineInitialisationEvent engineInitEvent;
    /**
     * Protection pour lever une seule fois l'alerte de clôture globale du moteur graphique
     */
    protected boolean fatalErrorThrown = false;
    /**
     * Les données en attente d'intégration
     */
    private Collection<A3DFileWaitingData> onLoadData;
    /**
     * Map regroupant les accès aux classes étatfull traitant les scènes des formats pris en charge
     */
    private Map<String, Class<? extends ISceneJmeGraphCreator>> supportedFormatImpl;
    /**
     * La liste des scènes ouverte dans le moteur graphique
     */
    private List<ISceneJmeGraphCreator> loadedGameState;
    /**
     * The user selected model
     */
    private ISceneJmeGraphCreator gameStateSelected;
    /**
     * The upside down camera view
     */
    private boolean upsideView;
    /**
     * L'état gérant l'affichage des pictogrammes
     */
    private ISceneJmePictoCreator enginePictoState;
    /**
     * L'état gérant les données textuelles
     */
    private ISceneJmeTextCreator engineTextState;
    /**
     * Etat du moteur graphique
     */
    private EnginePauseMode pauseMode;
    /**
     * Le mode de centrage actif
     */
    private CenterMode centerMode;
    /**
     * Angle de vue de base de l'ifc en mode 3D
     */
    private static int angleIFC = 45;
    /**
     * The system is in data loading
     */
    private boolean dataLoading;
    /**
     * La couleur de fond standard
     */
    private ColorRGBA backgroundColor;

    /**
     * Constructs a new <code>A3DStandardCanvasGame</code>
     */
    private A3DStandardCanvasGame() {
        this(null);
    }

    /**
     * Constructs a new <code>A3DStandardCanvasGame</code> using the specified GameSettings.
     *
     * @param settings GameSettings object
     */
    private A3DStandardCanvasGame(final GameSettings settings) {
        this.settings = settings;
        pauseMode = EnginePauseMode.RUNNING;
        centerMode = CenterMode.CENTER_PLAN;
        dataLoading = false;
        setUpsideView(false);
        setGameStateSelected(null);
        // Null settings are loaded through getAttributes before the display system is chosen,
        // since that choice depends on the renderer name.
        if (getSettings() == null) {
            getAttributes();
        }
        DisplaySystem.getDisplaySystem(getSettings().getRenderer());
        displayMins();
    }

    /**
     * Création de l'instance singleton
     *
     * @param settings les capacités du canvas
     * @return A3DStandardCanvasGame
     */
    public static A3DStandardCanvasGame createInstance(final GameSettings settings) {
        // The first settings win; later calls return the existing instance and ignore their
        // argument. This is not synchronised.
        if (pGame == null) {
            pGame = new A3DStandardCanvasGame(settings);
        }

        return pGame;
    }

    /**
     * @return A3DStandardCanvasGame
     */
    public static A3DStandardCanvasGame getInstance() {
        if (pGame == null) {
            pGame = A3DStandardCanvasGame.createInstance(null);
        }

        return pGame;
    }

    /**
     * Déclaration sur erreur fatale
     */
    public void fatalErrorThrown() {
        // The flag ensures only one dialog is shown; the process then exits with status 0.
        if (!fatalErrorThrown) {
            fatalErrorThrown = true;
            JOptionPane.showMessageDialog(A3DEnginePanel.getFullUiInstance(), Resources.getString("net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame.errorfatal.text"),
                    Resources.getString("net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame.errorfatal.title"), JOptionPane.OK_OPTION);
            System.exit(0);
        }
    }

    /**
     * Affectation du state selectionné
     *
     * @param scene le state à séléctionner
     */
    public void setGameStateSelected(final ISceneJmeGraphCreator scene) {
        gameStateSelected = scene;
    }

    /**
     * Accès au state pointé par l'utilisateur
     *
     * @return le state pointé par l'utilisateur
     */
    public ISceneJmeGraphCreator getGameStateSelected() {
        return gameStateSelected;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
        throw new CloneNotSupportedException();
    }

    /**
     * Envoie des données dans le pool
     *
     * @param waitingData les données d'attente d'intégration sous forme de registre
     */
    public void queueData(final A3DFileWaitingData waitingData) {
        final Callable<Boolean> scnGrpLaunch = new Callable<Boolean>() {

            public Boolean call() throws Exception {
                // Collection is requested before and after each load; the load runs on the data
                // FIFO worker, not the calling thread.
                System.gc();
                // When generation is required, it runs first, before the scene graph is built from
                // the connector.
                if (waitingData.isGenerationRequired()) {
                    waitingData.getDataConnector().createEngineModelFromSubProcess();
                }
                boolean res = true;
                if (waitingData.isIfcModel()) {
                    res = launchIfcSceneGraph(waitingData.getIfcMemoryModel(), waitingData.getGenerationEvent(), waitingData.getPlanUnit());
                } else {
                    res = launchDataSceneGraph(waitingData.getDataConnector(), waitingData.getGenerationEvent(), waitingData.getPlanUnit());
                }

                System.gc();
                return res;

            }
        };
        A3DDataFIFOManager.getInstance().submitCallable(scnGrpLaunch);
    }

    /**
     * On balance le state
     */
    public void launchSceneGraph() {
        if (!GameStateManager.getInstance().hasChild(A3DEngineInputState.INPUT_GAMESTATE_NAME)) {
            // Create the state and attach it
            final A3DEngineInputState inputState = new A3DEngineInputState(A3DEngineInputState.INPUT_GAMESTATE_NAME, getCamera());
            GameStateManager.getInstance().attachChild(inputState);
            inputState.setActive(true);
        }

        if (!GameStateManager.getInstance().hasChild(A3DEngineCanvasState.MAIN_GAMESTATE_NAME)) {
            // Create the state and attach it
            final A3DEngineCanvasState canvasState = new A3DEngineCanvasState(A3DEngineCanvasState.MAIN_GAMESTATE_NAME);
            GameStateManager.getInstance().attachChild(canvasState);
            canvasState.setActive(true);
        }

        if (!GameStateManager.getInstance().hasChild(A3DTerrainState.TERRAIN_GAMESTATE_NAME)) {
            // Create the state and attach it
            final A3DTerrainState terrainState = new A3DTerrainState(A3DTerrainState.TERRAIN_GAMESTATE_NAME);
            GameStateManager.getInstance().attachChild(terrainState);
            terrainState.setActive(false);

        }
    }

    /**
     * Reset of the scene loaded list.
     */
    public void resetEngine() {
        // The list is copied first because unloadGameState removes entries from it while
        // iterating.
        List<ISceneJmeGraphCreator> fDel = new ArrayList<ISceneJmeGraphCreator>(getLoadedGameState());
        for (final ISceneGraphCreator loadedState : fDel) {
            unloadGameState(loadedState);
        }
        fDel.clear();
        fDel = null;
        System.gc();
    }

    /**
     * This method delete a data state from the engine.
     *
     * @param loadedState the state to unload
     */
    public void unloadGameState(final ISceneGraphCreator loadedState) {
        ((ISceneJmeGraphCreator) loadedState).cleanLinkedPictoState(false);
        ((ISceneJmeGraphCreator) loadedState).cleanLinkedTextState(false);
        // The state is deactivated and detached immediately; its cleanup is deferred to the data
        // FIFO worker.
        final GameState state = (GameState) loadedState;
        state.setActive(false);
        GameStateManager.getInstance().detachChild(state);
        A3DJMEDataCommunicationCenter.getInstance().cleanColorDialog(loadedState);
        getLoadedGameState().remove(state);

        final Callable<Boolean> cleanCllb = new Callable<Boolean>() {

            public Boolean call() {
                boolean res = true;
                try {
                    state.cleanup();
                } catch (final Exception e) {
                    logger.error("Erreur dans le vidage mémoire", e);
                    res = false;
                } finally {
                    System.gc();
                }
                return res;
            }
        };
        try {
            A3DDataFIFOManager.getInstance().submitCallable(cleanCllb);
        } catch (final Exception e) {
            logger.error("Erreur dans le nettoyage des plans", e);
        } finally {
            // The controls are disabled once the last scene is removed, even if submitting cleanup
            // failed.
            if (getLoadedGameState().isEmpty()) {
                A3DEnginePanel.getInstance().getEngineControllers().setEnabled(false);
                A3DEngineUIToolBox.getInstance().setEnabled(false);
            }
        }
    }

    /**
     * Affectation de la couleur de fond du renderer
     *
     * @param nColor la nouvelle couleur de fond du renderer
     */
    public void changeRendererBackgroundColor(final ColorRGBA nColor) {
        final Callable<Void> exeBackground = new Callable<Void>() {

            public Void call() throws Exception {
                A3DStandardCanvasGame.getInstance().getDisplay().getRenderer().setBackgroundColor(nColor);
                return null;
            }
        };

        GameTaskQueueManager.getManager().getQueue(GameTaskQueue.RENDER).enqueue(exeBackground);
    }

    /**
     * Repositionning of all the scenes.
     */
    protected void setDefaultRootScenesPositions() {
        Node rootScn = null;
        for (final ISceneJmeGraphCreator cGraph : getLoadedGameState()) {
            rootScn = cGraph.getStateRootNode();
            final Vector3f currentPosition = rootScn.getLocalTranslation();
            final Vector3f originalPosition = cGraph.getOriginalRootPosition();
            // Only moved scenes are reset, which rebuilds their LOD children and bounds.
            if (!currentPosition.equals(originalPosition)) {

                rootScn.setLocalTranslation(new Vector3f(originalPosition));

                cGraph.resetLodNodesChildren();

                rootScn.updateWorldVectors(true);
                rootScn.updateModelBound();
                rootScn.updateWorldBound(true);
            }
        }
    }

    /**
     * Repositionnement des scènes dans un ordre stable.
     */
    protected void setDefaultGridPositionning() {
        final int numPlans = getLoadedGameState().size();
        Node rootScn = null;
        ISceneJmeGraphCreator cGraph = null;
        ISceneJmeGraphCreator cGraphPrev = null;
        BoundingBox bdgVl = null;
        for (int i = 0; i < numPlans; i++) {
            cGraph = getLoadedGameState().get(i);
            rootScn = cGraph.getStateRootNode();
            if (i > 0) {
                cGraphPrev = getLoadedGameState().get(i - 1);
                bdgVl = (BoundingBox) cGraphPrev.getStateRootNode().getWorldBound();

                // Each plan starts 50 units past the right edge of the previous one's world bound,
                // measured in the previous plan's current position; for example a centre at x =
                // 100 with extent 30 puts the next plan at x = 180.
                final float xDispl = bdgVl.getCenter().x + bdgVl.xExtent + 50;
                rootScn.setLocalTranslation(xDispl, 0, 0);

            } else {
                rootScn.setLocalTranslation(0, 0, 0);
            }
            cGraph.resetLodNodesChildren();
            rootScn.updateWorldVectors(true);
            rootScn.updateModelBound();
            rootScn.updateWorldBound();
        }
    }

    /**
     * Modification du mode de gestion à afficher par l'utilisateur pour la vue des plans.
     */
    public void toggleGridPositionningStates() {
        switch (A3DJMEDataCommunicationCenter.getInstance().getCurrentGridMode()) {
            case OFF:
                setDefaultRootScenesPositions();
                break;
            case MODE_SIMPLE:
                setDefaultGridPositionning();
                break;
            default:
                break;
        }
    }

    private void manageInsertedDataCameraLocation(final ISceneJmeGraphCreator nGameState) {
        A3DEnginePanel.getInstance().getA3dSceneGraphPanel().registerDataSource(nGameState, TreeModelVersion.DEBUG);

        setDefaultRootScenesPositions();

        final A3DEngineControllerScrollPane toolsPanel = A3DEnginePanel.getInstance().getEngineControllers();
        // Définition de la vue de démarrage
        if (nGameState.isPerspectiveCameraDefaultMode()) {
            if (isCameraProjectionMode()) {
                toolsPanel.manageButtonClicked(A3DEngineControllerScrollPane.BUTTON_PROJECTION, true);
            }
        } else {
            if (!isCameraProjectionMode()) {
                toolsPanel.manageButtonClicked(A3DEngineControllerScrollPane.BUTTON_PROJECTION, false);
            }
        }
        // Configuration standard de l'interface
        toolsPanel.manageButtonClicked(A3DEngineControllerScrollPane.BUTTON_PAN, true);
        // Rafraichissement de la vue
        resetCamera(false);
        /**
         * Placement de la vitesse de déplacemnt de la caméra maxi en fonction de la surface des scènes
         */
        findBestCameraSpeed();
        nGameState.setHasBeenSetup(true);
    }

    /**
     * Insertion du state s'il n'est pas déjà présent dans le moteur graphique
     *
     * @param nGameState le state à insérer
     */
    private void insertGameState(final ISceneJmeGraphCreator nGameState) {

        nGameState.getStateRootNode().setName(
                Resources.getString(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.RootNode") + " " + nGameState.getDataSourceName()));

        // The canvas state is detached as soon as data arrives; launchSceneGraph is what adds it
        // back.
        GameStateManager.getInstance().detachChild(A3DEngineCanvasState.MAIN_GAMESTATE_NAME);

        System.gc();
        // This is sampled before the add: only the first scene resets the background and gets the
        // plan camera mode, while later scenes get the centred mode.
        final boolean firstDataInserted = getLoadedGameState().isEmpty();
        if (firstDataInserted) {
            changeRendererBackgroundColor(getDefaultBackgroundColor());
        }

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                A3DEnginePanel.getInstance().getEngineControllers().setEnabled(true);
                A3DEngineUIToolBox.getInstance().setEnabled(true);
            }

        });
        // The state is attached and activated before it is registered in the loaded list.
        final GameState state = (GameState) nGameState;
        // Après ce delta on sait que le state sera activé après le rendu de cette frame
        GameStateManager.getInstance().attachChild(state);
        state.setActive(true);
        getLoadedGameState().add(nGameState);

        // Camera setup runs on the render queue so that it happens on the render thread, after the
        // state's bounds exist. dataLoading is cleared only there.
        final Callable<Void> exeMajCam = new Callable<Void>() {

            public Void call() throws Exception {
                manageInsertedDataCameraLocation(nGameState);

                if (firstDataInserted) {
                    A3DJMEDataCommunicationCenter.getInstance().launchCameraOnPlanMode();
                } else {
                    A3DJMEDataCommunicationCenter.getInstance().launchCameraCenteredMode();
                }

                A3DJMEDataCommunicationCenter.getInstance().callExternalEngineExtraDataLoad();
                // If the build fails or throws, dataLoading is never reset here, since this task
                // is queued only on successful insertion.
                dataLoading = false;
                return null;
            }
        };
        GameTaskQueueManager.getManager().getQueue(GameTaskQueue.RENDER).enqueue(exeMajCam);
    }

    /**
     * Cette méthode place la vitesse de déplacement de la caméra proportionnellement au volume des géométries des scènes ajoutées
     */
    private void findBestCameraSpeed() {
        BoundingBox scnBdgVlm = null;
        // Recherche de la scène pointée et des bounding box
        if (getGameStateSelected() != null && getGameStateSelected().getStateRootNode() != null) {
            if (getGameStateSelected().getStateRootNode().getWorldBound() != null) {
                scnBdgVlm = new BoundingBox();
                getGameStateSelected().getStateRootNode().getWorldBound().clone(scnBdgVlm);
            }
        } else {
            Node scnNode = null;
            for (final ISceneJmeGraphCreator cGraph : getInstance().getLoadedGameState()) {
                scnNode = cGraph.getStateRootNode();

                if (scnNode.getWorldBound() != null) {
                    final BoundingBox tmpBb = new BoundingBox();
                    scnNode.getWorldBound().clone(tmpBb);
                    // mergeLocal grows the first clone in place, so the running box always starts
                    // as a private copy and never aliases a scene's own world bound.
                    scnBdgVlm = scnBdgVlm == null ? tmpBb : (BoundingBox) scnBdgVlm.mergeLocal(tmpBb);
                }
            }
        }
        if (scnBdgVlm != null) {
            // On déplace l'oeil de la camera au centre géométrique de la scène
            final Vector3f wlrdTransl = scnBdgVlm.getCenter();
            final Vector3f poscam = new Vector3f(getCamera().getLocation().x, getCamera().getLocation().y, getCamera().getLocation().z);
            final Vector3f distBBCam = new Vector3f(wlrdTransl.x - poscam.x, wlrdTransl.y - poscam.y, wlrdTransl.z - poscam.z);
            // Distance from the camera eye to the box centre; for example an offset of (3, 4, 0)
            // gives 5. Subtracting zExtent then approximates the distance to the near face, and a
            // fifth of that becomes the raw speed.
            double dist = Math.sqrt(Math.pow(distBBCam.x, 2) + Math.pow(distBBCam.y, 2) + Math.pow(distBBCam.z, 2));
            // Calcul de la vitesse par rapport à la distance à la bounding box de la scène
            dist = dist - scnBdgVlm.zExtent;
            final float speed = (float) (dist / 5);
            int pos = 0;
            final A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
            // Exactly 1 is the neutral speed and maps to slider position 20, the midpoint between
            // the fine range below and the coarse range above.
            if (speed != 1) {
                if (speed > 1) {
                    // Speed is snapped to the first step of the ladder 4, 7, 10, ... 106 that
                    // exceeds it, and the slider position is 20 plus the step index; for example a
                    // speed of 12 stops at step 13 (index 4) and gives position 24. The loop bound
                    // is 109, so 106 is the last step it reaches.
                    for (float i = 4; i < CAMERA_MAX_SPEED; i = i + 3) {
                        pos++;
                        if (i > speed) {
                            pos = 20 + pos;
                            inputState.getInputHandler().setCameraSpeed(i);
                            break;
                        } else if (speed > CAMERA_MAX_SPEED) {
                            // Speeds above 109 are capped at 109 with slider position 56; this
                            // branch is tested on the first iteration, so an oversized speed is
                            // capped right away rather than walking the ladder.
                            pos = 20 + 36;
                            inputState.getInputHandler().setCameraSpeed(CAMERA_MAX_SPEED);
                            break;
                        }
                    }
                } else {
                    // Below 1, the loop tries 0.1, 0.2, ... 0.8 in turn. The first candidate is
                    // 0.1, so any speed strictly between 0.1 and 1 takes the "vitesse < speed"
                    // branch on that first pass and ends at 0.1 with slider position 1; only
                    // speeds under 0.1 pick 0.1 through the first branch.
                    for (int i = 9; i > 1; i--) {
                        final float vitesse = 1 - (i * 10) / (float) 100;
                        pos++;
                        if (vitesse > speed) {
                            inputState.getInputHandler().setCameraSpeed(vitesse);
                            break;
                        } else if (vitesse < speed) {
                            pos = 1;
                            inputState.getInputHandler().setCameraSpeed(CAMERA_MIN_SPEED);
                            break;
                        }
                    }
                }
            } else {
                pos = 20;
                inputState.getInputHandler().setCameraSpeed(1);
            }
            A3DEngineUIToolBox.getInstance().setSpeedSlider(pos);
        }
    }

    /**
     * Méthode de traitement de données de type DATA
     *
     * @param currentFile les données à lancer dans le processus affichage moteur graphique
     * @return vraie si la création s'est effectué correctement
     */
    private boolean launchDataSceneGraph(final A3DDynamicDisplayConnector currentFile, final IEngineGenerationEvent<Object> generationEvent, final EngineUnits unit) {
        boolean res = true;
        // Fichier déjà existant dans la scène
        final String fName = A3DFileUtils.getFileName(currentFile.getDataFileName());
        // A file already loaded is skipped and reported as success.
        if (EngineDataUtils.getInstance().isModelLoaded(fName)) {
            logger.info("Le fichier " + currentFile.getDataFileName() + " est déjà ouvert");
            return true;
        }

        GameStateManager.getInstance().detachChild(A3DEngineCanvasState.MAIN_GAMESTATE_NAME);
        System.gc();
        // On essaye de créer le state graphique à partir des données courantes du processus
        try {
            final String name = currentFile.getDataFileName();
            // The extension is the text after the last dot. A name without a dot, or one whose
            // extension has no mapped class, yields true with nothing loaded.
            final String[] splt = name.split("\\.");
            if (splt.length > 1) {
                final String extension = splt[splt.length - 1];
                final Class<? extends ISceneJmeGraphCreator> fileClass = getSupportedFormatImpl().get(extension.toLowerCase());
                if (fileClass != null) {
                    final ISceneJmeGraphCreator nGameState = fileClass.newInstance();
                    nGameState.setEngineGenerationEvent(generationEvent);
                    nGameState.initiateCreator(fName);
                    // On déclare à l'état qu'une couleur automatique a été positionnée en externe si elle existe pour qu'il en tienne compte pour affecter la palette de
                    // couleur par défaut
                    if (A3DJMEDataCommunicationCenter.getInstance().hasExternalAutomaticColorPalette() && nGameState != null) {
                        final Document xmlPalette = A3DJMEDataCommunicationCenter.getInstance().getFirstAutomaticPaletteXml();
                        if (xmlPalette != null) {
                            nGameState.launchDefaultPaletteColoration(xmlPalette, extension);
                        }
                    }
                    dataLoading = true;
                    if (logger.isDebugEnabled()) {
                        logger.debug("-------------> Création de la scène");
                    }
                    try {
                        if (nGameState.buildSceneGraphFromFile(currentFile)) {
                            insertGameState(nGameState);
                            // The scale is applied after insertion, which queues camera setup on
                            // the render thread.
                            nGameState.setScale(unit);
                        } else {
                            logger.error("Erreur au cours de la lecture du fichier");
                        }
                    } catch (final Exception e) {
                        logger.error("Erreur dans la génération du graphe de scène", e);
                    }
                    if (logger.isDebugEnabled()) {
                        logger.debug("-------------> Fin du traitement et affichage de la scène");
                    }
                }
            }
        } catch (final Exception e) {
            logger.error("Impossible de charger le fichier ", e);
            res = false;
        }
        return res;
    }

    /**
     * Méthode de traitement de données de type IFC
     *
     * @param cIfcModel les données à lancer dans le processus affichage moteur graphique
     * @return vraie si la création s'est effectué correctement
     */
    private boolean launchIfcSceneGraph(final MemoryModel cIfcModel, final IEngineGenerationEvent<Object> generationEvent, final EngineUnits unit) {
        boolean res = true;
        // Fichier déjà existant dans la scène
        final String fName = A3DFileUtils.getFileName(cIfcModel.getFileName());
        if (EngineDataUtils.getInstance().isModelLoaded(fName)) {
            logger.info("Le fichier " + cIfcModel.getFileName() + " est déjà ouvert");
            return true;
        }

        GameStateManager.getInstance().detachChild(A3DEngineCanvasState.MAIN_GAMESTATE_NAME);
        System.gc();
        // On essaye de créer le state graphique à partir des données courantes du processus
        try {
            final Class<? extends ISceneJmeGraphCreator> fileClass = getSupportedFormatImpl().get("ifc");
            if (fileClass != null) {
                // The IFC entry in the map must implement ISceneMemoryModelGraphCreator, otherwise
                // this cast fails and the load returns false.
                final ISceneMemoryModelGraphCreator nGameState = (ISceneMemoryModelGraphCreator) fileClass.newInstance();
                nGameState.initiateCreator(fName);
                nGameState.setEngineGenerationEvent(generationEvent);
                if (A3DJMEDataCommunicationCenter.getInstance().hasExternalAutomaticColorPalette() && nGameState != null) {
                    final Document xmlPalette = A3DJMEDataCommunicationCenter.getInstance().getFirstAutomaticPaletteXml();
                    if (xmlPalette != null) {
                        nGameState.launchDefaultPaletteColoration(xmlPalette, "ifc");
                    }
                }
                dataLoading = true;
                if (logger.isDebugEnabled()) {
                    logger.debug("-------------> Création de la scène");
                }
                try {
                    if (nGameState.buildSceneGraphFromFile(cIfcModel)) {
                        insertGameState(nGameState);
                        nGameState.setScale(unit);
                    } else {
                        logger.error("Erreur au cours de la lecture du fichier");
                    }
                } catch (final Exception e) {
                    logger.error("Erreur dans la génération du graphe de scène", e);
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("-------------> Fin du traitement et affichage de la scène");
                }
            }
        } catch (final Exception e) {
            logger.error("Impossible de charger le fichier ", e);
            res = false;
        }
        return res;
    }

    /**
     * Indique si des scènes sont en cours d'affichage
     *
     * @return vraie si des scènes sont en cours d'affichage
     */
    public boolean areSceneLoaded() {
        return getLoadedGameState().size() > 0;
    }

    /**
     * Accès à la liste des implémentations pour le format traité
     *
     * @return la liste des implémentations pour le format traité
     */
    @SuppressWarnings("unchecked")
    private Map<String, Class<? extends ISceneJmeGraphCreator>> getSupportedFormatImpl() {
        if (supportedFormatImpl == null) {
            supportedFormatImpl = new HashMap<String, Class<? extends ISceneJmeGraphCreator>>();
            supportedFormatImpl.put("ifc", A3DEngineIFCState.class);
            supportedFormatImpl.put("dwg", A3DEngineDWGState.class);
            supportedFormatImpl.put("dgn", A3DEngineDGNState.class);
            supportedFormatImpl.put("dxf", A3DEngineDXFState.class);
        }
        return supportedFormatImpl;
    }

    /**
     * Getter on the list of loaded scene.
     *
     * @return the loadedGameState
     */
    public List<ISceneJmeGraphCreator> getLoadedGameState() {
        if (loadedGameState == null) {
            loadedGameState = Collections.synchronizedList(new ArrayList<ISceneJmeGraphCreator>());
        }
        return loadedGameState;
    }

    /**
     * @return l'événement d'initialisation
     */
    protected IEngineInitialisationEvent getEngineInitEvent() {
        return engineInitEvent;
    }

    /**
     * @param engineInitEvent the engineInitEvent d'initialisation à positionner
     */
    public void setEngineInitEvent(final IEngineInitialisationEvent engineInitEvent) {
        this.engineInitEvent = engineInitEvent;
    }

    /**
     * Getter de la liste de données en attentes de traitement
     *
     * @return la liste de données en attentes de traitement
     */
    public Collection<A3DFileWaitingData> getOnLoadData() {
        if (onLoadData == null) {
            onLoadData = Collections.synchronizedCollection(new ArrayList<A3DFileWaitingData>());
        }
        return onLoadData;
    }

    /**
     * Accès à l'interface de génération graphique des pictogrammes
     *
     * @return le state pour les pictogrammes
     */
    public ISceneJmePictoCreator getEnginePictoState() {
        if (enginePictoState == null) {
            try {
                enginePictoState = new A3DEnginePictoState("Pictogrammes");
                final GameState state = (GameState) enginePictoState;
                GameStateManager.getInstance().attachChild(state);
                state.setActive(true);
                A3DEnginePanel.getInstance().getA3dSceneGraphPanel().registerDataSource(enginePictoState, TreeModelVersion.DEBUG);
            } catch (final Exception e) {
                logger.error("Initialisation du state impossible", e);
            }
        }
        return enginePictoState;
    }

    /**
     * Accès à l'interface de génération des textes
     *
     * @return le state pour les textes
     */
    public ISceneJmeTextCreator getEngineTextState() {
        if (engineTextState == null) {
            try {
                engineTextState = new A3DEngineTextState("Textes du Patrimoine");
                final GameState state = (GameState) engineTextState;
                GameStateManager.getInstance().attachChild(state);
                state.setActive(true);
            } catch (final Exception e) {
                logger.error("Initialisation du state impossible", e);
            }
        }
        return engineTextState;
    }

    /**
     * Accès au renderer
     *
     * @return le renderer du moteur graphique
     */
    protected Renderer getRenderer() {
        if (renderer == null) {
            renderer = getDisplay().getRenderer();
        }

        return renderer;
    }

    /**
     * @return l' objet camera
     */
    protected Camera getCamera() {
        if (camera == null) {
            camera = getDisplay().getRenderer().createCamera(getDisplay().getWidth(), getDisplay().getHeight());
        }

        return camera;
    }

    /**
     * Accès au gestionnaire d'état
     *
     * @return le gestionnaire d'états
     */
    protected GameStateManager getStateManager() {
        if (stateManager == null) {
            stateManager = GameStateManager.getInstance();
        }

        return stateManager;
    }

    /**
     * @return A3DJMECanvas
     */
    public synchronized A3DJMECanvas getCanvasFactory() {
        return canvasFactory;
    }

    /**
     * @param canvasFactory the canvasFactory to set
     */
    public void setCanvasFactory(final A3DJMECanvas canvasFactory) {
        this.canvasFactory = canvasFactory;
    }

    /**
     * @return Timer
     */
    protected synchronized Timer getTimer() {
        if (timer == null) {
            timer = Timer.getTimer();
        }

        return timer;
    }

    /**
     * @return real time
     */
    protected Float getTpf() {
        return tpf;
    }

    /**
     * @param tpf real time
     */
    protected void setTpf(final Float tpf) {
        this.tpf = tpf;

    }

    /**
     * @return Canvas
     */
    public synchronized Canvas getCanvas() {
        return getCanvasFactory().getGlCanvas();
    }

    /**
     * @return DisplaySystem
     */
    protected DisplaySystem getDisplay() {
        if (display == null) {
            display = DisplaySystem.getDisplaySystem();
        }

        return display;
    }

    /**
     * @return Capacity of canvas
     */
    protected GameSettings getSettings() {
        return settings;
    }

    /**
     * @return true after this instance has been init
     */
    protected boolean isSetup() {
        if (implementor == null) {
            return false;
        }

        return implementor.isSetup();
    }

    /**
     * Test if the system is waiting for data
     *
     * @return vraie que si le processus attend un fichier
     */
    public boolean isDataLoading() {
        return dataLoading;
    }

    /**
     *
     * @return vraie si la vue où l'axe y+ pointe vers le bas est actif
     */
    public boolean isUpsideView() {
        return upsideView;
    }

    /**
     * Indique si les translations de nodes sont effectuées dans le plan X, Y ou dans le plan X, Z
     *
     * @return vraie si les translations de nodes sont effectuées dans le plan X, Y
     */
    public boolean isXYNodeTranslation() {
        // Node moves use the X-Y plane for the vertical views and for parallel projection, and the
        // X-Z plane otherwise.
        return getCamera().getUp().equals(CAMERA_NORTH_LOOK_AT_SOUTH) || getCamera().getUp().equals(CAMERA_SOUTH_LOOK_AT_NORTH) || getCamera().isParallelProjection();
    }

    /**
     * Updating of the camera upside down flag.
     *
     * @param upsideView the upsideView to set
     */
    public void setUpsideView(final boolean upsideView) {
        this.upsideView = upsideView;
    }

    /**
     * @return A3DJMECanvasImpl
     */
    public synchronized A3DJMECanvasImpl getImplementor() {
        if (implementor == null) {
            implementor = new A3DJMECanvasImpl(this);
        }

        return implementor;
    }

    /**
     * Accès au mode d'état du moteur graphique
     *
     * @return le mode d'état du moteur graphique
     */
    public EnginePauseMode getPauseMode() {
        return pauseMode;
    }

    /**
     * Affectation de l'état a déclaré comme actif pour le moteur graphique
     *
     * @param pauseMode mode d'état du moteur graphique
     */
    public void setPauseMode(final EnginePauseMode pauseMode) {
        this.pauseMode = pauseMode;
        final boolean bolPaus = EnginePauseMode.geBoolean(pauseMode);
        for (final ISceneJmeGraphCreator cGraphScn : getLoadedGameState()) {
            cGraphScn.setPaused(bolPaus);
        }
        // These getters create and attach the picto and text states on first use, so pausing can
        // instantiate them.
        if (getEnginePictoState() != null) {
            getEnginePictoState().setPaused(bolPaus);
        }
        if (getEngineTextState() != null) {
            getEngineTextState().setPaused(bolPaus);
        }
    }

    /**
     *
     */
    public void start() {
        final GameSettings gmeSettings = getSettings();

        // register our canvas constructor
        getDisplay().registerCanvasConstructor("AWT",
                gmeSettings.getRenderer().equalsIgnoreCase("JOGL") ? JOGLAWTCanvasConstructor.class : LWJGLAWTCanvasConstructor.class);

        // create a canvas
        final A3DJMECanvas canvasFactory = new A3DJMECanvas(gmeSettings.getWidth(), gmeSettings.getHeight(), getImplementor(), this);
        setCanvasFactory(canvasFactory);
    }

    /**
     * ******************************** GAME ROUTINES ****************************************
     */
    /**
     * initialization method.
     */
    protected void initSystem() {
        final DisplaySystem displSys = getDisplay();
        // set the renderer and the default background color
        getImplementor().setRenderer(displSys.getRenderer());
        displSys.getRenderer().setBackgroundColor(getDefaultBackgroundColor());
        // initialize the camera
        cameraPerspective();
        displSys.getRenderer().setCamera(getCamera());
        displSys.getRenderer().checkCardError();
        if (logger.isDebugEnabled()) {
            logger.debug(
                    "Running on: " + displSys.getAdapter() + "\n" + "Driver version: " + displSys.getDriverVersion() + "\n" + displSys.getDisplayVendor() + " - "
                            + displSys.getDisplayRenderer() + " - " + displSys.getDisplayAPIVersion());
        }
    }

    private ColorRGBA getDefaultBackgroundColor() {
        if (backgroundColor == null) {
            final Color dfltColor = A3DJMEDataCommunicationCenter.getInstance().getDefaultBackgroundColor();
            setDefaultBackgroundColor(dfltColor != null ? dfltColor : Color.black);
        }
        return backgroundColor;
    }

    private void setDefaultBackgroundColor(final Color c) {
        // AWT channels from 0 to 255 are mapped to 0 to 1; for example 255 gives 1.0, always fully
        // opaque. Black is used when no default colour is configured.
        backgroundColor = new ColorRGBA(c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f, 1.0f);
    }

    protected void initGame() {
        GameStateManager.create();
    }

    /**
     * On dessine. <br/>
     * The main draw call. This is called from the implementation and should not be called directly
     * <p>
     *
     * @param interpolation value
     */
    protected void render(final float interpolation) {
        try {
            if (A3DEnginePanel.isRenderAvaible()) {
                switch (getPauseMode()) {
                    case PAUSE:

                        break;
                    default:
                        // Init
                        final Renderer rdr = getRenderer();
                        if (rdr != null) {
                            // The buffers are cleared and the back buffer is shown before the
                            // queued tasks and states render.
                            rdr.clearBuffers();
                            rdr.clearColorBuffer();
                            rdr.clearStencilBuffer();
                            rdr.clearStrictBuffers();
                            rdr.clearVBOCache();
                            rdr.clearZBuffer();
                            rdr.flush();
                            rdr.finish();
                            rdr.displayBackBuffer();

                        }
                        // On découpe les appels sur le canvas en demandant de les envoyer dans une queue de traitement
                        if (GameTaskQueueManager.getManager() != null) {
                            GameTaskQueueManager.getManager().getQueue(GameTaskQueue.RENDER).execute();
                        }
                        if (GameStateManager.getInstance() != null) {
                            GameStateManager.getInstance().render(interpolation);
                        }

                        // Each render pass ends by setting RUNNING, which also pushes an unpause
                        // into every scene. Pause therefore holds only while render skips this
                        // branch; UPDATE lasts only one frame.
                        setPauseMode(EnginePauseMode.RUNNING);
                        break;
                }
            }
        } catch (final Exception e) {
            logger.error("Erreur dans le rendu du moteur", e);
        }
    }

    /**
     * On met à jour. The main update call. This is called from the implementation and should not be called directly
     *
     * @param interpolation value
     */
    protected void update(final float interpolation) {
        try {
            if (A3DEnginePanel.isRenderAvaible()) {
                final GameTaskQueueManager queueMnger = GameTaskQueueManager.getManager();
                if (queueMnger != null) {
                    queueMnger.getQueue(GameTaskQueue.UPDATE).execute();
                }

                final GameStateManager stateMnger = GameStateManager.getInstance();
                if (stateMnger != null) {
                    stateMnger.update(interpolation);
                }

                if (AudioSystem.isCreated() && (getSettings().isMusic() || getSettings().isSFX())) {
                    AudioSystem.getSystem().update();
                }
            }
        } catch (final Exception e) {
            logger.error("Erreur dans la mise à jour du moteur", e);
        }
    }

    /**
     * Deconstruction du moteur graphique
     */
    protected void cleanup() {
        try {
            TextureManager.doTextureCleanup();
            TextureManager.clearCache();
            JoystickInput.destroyIfInitalized();
            if (AudioSystem.isCreated()) {
                AudioSystem.getSystem().cleanup();
            }
            if (GameStateManager.getInstance() != null) {
                GameStateManager.getInstance().cleanup();
            }
            if (getRenderer() != null) {
                getRenderer().cleanup();
            }

        } catch (final Exception e) {
            // les erreurs de nettoyage sont ignorées
        } finally {
            System.gc();
        }
    }

    /**
     * As the AbstractGame superclass it merely tries to read settings from disk, but provides a fallback method to get a new instance of settings, before the
     * instance is used.
     *
     * @return GameSettings
     */
    protected GameSettings getNewSettings() {
        GameSettings settings = null;
        try {
            boolean newNode = true;
            final Preferences userPrefsRoot = Preferences.userRoot();
            // The defaults file is marked for use when the preferences node did not exist yet. On
            // a backing store failure the method returns null.
            newNode = !userPrefsRoot.nodeExists(getClass().getName());
            settings = new PreferencesGameSettings(userPrefsRoot.node(getClass().getName()), newNode, "game-defaults.properties");
        } catch (final BackingStoreException bse) {
            bse.printStackTrace();
            logger.error("Erreur dans le chargement des préférences", bse);
        }
        return settings;
    }

    /**
     * Initialiser les capacités sonores du canvas.
     */
    protected void initSound() {
        AudioSystem.getSystem().getEar().trackOrientation(getCamera());
        AudioSystem.getSystem().getEar().trackPosition(getCamera());
    }

    private void displayMins() {
        final DisplaySystem displSys = getDisplay();
        final GameSettings gmeSett = getSettings();
        displSys.setMinDepthBits(gmeSett.getDepthBits());
        displSys.setMinStencilBits(gmeSett.getStencilBits());
        displSys.setMinAlphaBits(gmeSett.getAlphaBits());
        displSys.setMinSamples(gmeSett.getSamples());
    }

    /**
     * Cleanup display system.
     */
    protected void quit() {
        if (getDisplay() != null) {
            getDisplay().reset();
            getDisplay().close();
        }
    }

    /**
     * 
     */
    protected void reinit() {
        reinitAudio();
        reinitVideo();
    }

    /**
     * 
     */
    protected void reinitAudio() {
        if (AudioSystem.isCreated()) {
            AudioSystem.getSystem().cleanup();
        }
    }

    /**
     * 
     */
    protected void reinitVideo() {
        displayMins();
        camera = getDisplay().getRenderer().createCamera(getDisplay().getWidth(), getDisplay().getHeight());
        if (getSettings().isMusic() || getSettings().isSFX()) {
            initSound();
        }
    }

    /**
     * 
     */
    public void destroy() {
        try {
            cleanup();
        } catch (final Exception e) {
            e.printStackTrace();
            logger.warn("Problems while destroying!");
        } finally {
            quit();
        }
    }

    /**
     * Gets the canvas object and sets it to resize to use the full size of it's parent.
     */
    public void refreshCanvaSize() {
        // get the canvas object
        // and set it to resize to use the full size of its parent
        getCanvasFactory().doResize();

    }

    /**
     * This method adjust the camera to center it to the scene.
     *
     * @param directionToLookAt the direction to look at in current position.
     */
    protected void adjustCameraInScene(final Vector3f directionToLookAt) {
        final Camera currentCam = getCamera();
        BoundingBox scnBdgVlm = null;
        // Recherche de la scène pointée et des bounding box

        Node scnNode = null;
        for (final ISceneJmeGraphCreator cGraph : getInstance().getLoadedGameState()) {
            scnNode = cGraph.getStateRootNode();

            if (scnNode.getWorldBound() != null) {
                final BoundingBox tmpBb = new BoundingBox();
                scnNode.getWorldBound().clone(tmpBb);
                scnBdgVlm = scnBdgVlm == null ? tmpBb : (BoundingBox) scnBdgVlm.mergeLocal(tmpBb);
            }
        }
        if (scnBdgVlm != null) {
            // On déplace l'oeil de la camera au centre géométrique de la scène
            final Vector3f wlrdTransl = scnBdgVlm.getCenter();
            // The eye is first placed at the box centre and oriented so that the subtraction below
            // moves it backwards along the viewing direction.
            currentCam.setLocation(wlrdTransl);
            Vector3f upDirection = Vector3f.UNIT_Y;
            // Looking straight up or straight down would make the default Y up vector parallel to
            // the view, so a horizontal up vector is chosen for those two directions.
            if (directionToLookAt.equals(CAMERA_BOTTOM_LOOK_AT_TOP)) {
                upDirection = CAMERA_NORTH_LOOK_AT_SOUTH;
            } else if (directionToLookAt.equals(CAMERA_TOP_LOOK_AT_BOTTOM)) {
                upDirection = CAMERA_SOUTH_LOOK_AT_NORTH;
            }
            currentCam.lookAt(directionToLookAt, upDirection);

            // On repositionne ensuite la caméra par rapport à la bounding box globale (ramenée au centre)
            // --> on récupère la dimension la plus grande possible
            float radius = scnBdgVlm.xExtent > scnBdgVlm.zExtent ? scnBdgVlm.xExtent : scnBdgVlm.zExtent;
            // In parallel projection only the horizontal extents matter for framing, because the
            // view looks straight down; perspective views also consider height.
            if (!currentCam.isParallelProjection()) {
                radius = scnBdgVlm.yExtent > radius ? scnBdgVlm.yExtent : radius;
            }
            // With angleIFC at 45, the half-angle sine is sin(22.5°), about 0.383, so the eye is
            // placed about 2.6 times the largest extent away from the centre; for example a radius
            // of 10 gives a distance of about 26.1.
            final float sinFov = FastMath.sin((angleIFC * FastMath.DEG_TO_RAD) / 2);
            final float distanceToCenter = radius / sinFov;

            // Le vecteur représentant la direction de la caméra, normalisé, envoyé sur la vue complète
            currentCam.setLocation(currentCam.getLocation().subtract(directionToLookAt.mult(distanceToCenter)));
            // A centre exactly at the origin is replaced by CAMERA_INIT_LOOK_AT, so lookAt is
            // never asked to aim at the point the camera direction was built from.
            currentCam.lookAt(wlrdTransl.equals(Vector3f.ZERO) ? CAMERA_INIT_LOOK_AT : wlrdTransl, upDirection);
            currentCam.update();
            // Sert de marche a pied
            setCenterRotate(wlrdTransl);
            findBestCameraSpeed();
        }
    }

    /**
     * Recentrage de la caméra en fonction du centre géométrique du plan sélectionné
     *
     * @param directionToLookAt direction à viser
     */
    protected void adjustCameraOnPlan(final Vector3f directionToLookAt) {
        final Camera currentCam = getCamera();
        BoundingBox scnBdgVlm = null;
        // Recherche de la scène pointée et des bounding box
        final ISceneJmeGraphCreator nSelState = getGameStateSelected();

        if (nSelState != null && nSelState.getStateRootNode() != null) {
            if (nSelState.getStateRootNode().getWorldBound() != null) {
                scnBdgVlm = new BoundingBox();
                nSelState.getStateRootNode().getWorldBound().clone(scnBdgVlm);
            }
        } else {
            Node scnNode = null;
            for (final ISceneJmeGraphCreator cGraph : getInstance().getLoadedGameState()) {
                scnNode = cGraph.getStateRootNode();

                if (scnNode.getWorldBound() != null) {
                    final BoundingBox tmpBb = new BoundingBox();
                    scnNode.getWorldBound().clone(tmpBb);
                    scnBdgVlm = scnBdgVlm == null ? tmpBb : (BoundingBox) scnBdgVlm.mergeLocal(tmpBb);
                }
            }
        }
        if (scnBdgVlm != null) {
            // On déplace l'oeil de la camera au centre géométrique de la scène
            final Vector3f wlrdTransl = scnBdgVlm.getCenter();
            // Affectation d'une boite de rotation au niveau supérieur
            final A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
            // The rotation box is set only once; later calls keep the first box and graph creator
            // until setDefaultBoxRotate clears them in resetCamera.
            if (inputState.getInputHandler().getBoxRotate() == null) {
                inputState.getInputHandler().setBoxRotate(scnBdgVlm);
                inputState.getInputHandler().setGraphCreator(nSelState);
            }

            currentCam.setLocation(wlrdTransl);

            Vector3f upDirection = Vector3f.UNIT_Y;
            if (directionToLookAt.equals(CAMERA_BOTTOM_LOOK_AT_TOP)) {
                upDirection = CAMERA_NORTH_LOOK_AT_SOUTH;
            } else if (directionToLookAt.equals(CAMERA_TOP_LOOK_AT_BOTTOM)) {
                upDirection = CAMERA_SOUTH_LOOK_AT_NORTH;
            }

            currentCam.lookAt(directionToLookAt, upDirection);
            // On repositionne ensuite la caméra par rapport à la bounding box globale (ramenée au centre)
            // --> on récupère la dimension la plus grande possible
            float radius = scnBdgVlm.xExtent > scnBdgVlm.zExtent ? scnBdgVlm.xExtent : scnBdgVlm.zExtent;
            if (!currentCam.isParallelProjection()) {
                radius = scnBdgVlm.yExtent > radius ? scnBdgVlm.yExtent : radius;
            }
            final float sinFov = FastMath.sin((angleIFC * FastMath.DEG_TO_RAD) / 2);
            final float distanceToCenter = radius / sinFov;
            // Le vecteur représentant la direction de la caméra, normalisé, envoyé sur la vue complète
            currentCam.setLocation(currentCam.getLocation().subtract(directionToLookAt.mult(distanceToCenter)));
            currentCam.lookAt(wlrdTransl.equals(Vector3f.ZERO) ? CAMERA_INIT_LOOK_AT : wlrdTransl, upDirection);
            currentCam.update();
            // Sert de marche a pied
            setCenterRotate(wlrdTransl);
            findBestCameraSpeed();
        }
    }

    /**
     * Adjust perspective camera in scene to be able to see all scene in camera frustum.
     *
     * @param directionToLookAt direction to look at the scene
     */
    protected void adjustPerspectiveCameraInScene(final Vector3f directionToLookAt) {
        final Camera currentCam = getCamera();
        BoundingBox scnBdgVlm = null;
        // Recherche de la scène pointée et des bounding box

        Node scnNode = null;
        for (final ISceneJmeGraphCreator cGraph : getInstance().getLoadedGameState()) {
            scnNode = cGraph.getStateRootNode();

            if (scnNode.getWorldBound() != null) {
                final BoundingBox tmpBb = new BoundingBox();
                scnNode.getWorldBound().clone(tmpBb);
                scnBdgVlm = scnBdgVlm == null ? tmpBb : (BoundingBox) scnBdgVlm.mergeLocal(tmpBb);
            }
        }
        if (scnBdgVlm != null) {
            // On déplace l'oeil de la camera au centre géométrique de la scène
            final Vector3f wlrdTransl = scnBdgVlm.getCenter();
            currentCam.setLocation(wlrdTransl);

            Vector3f upDirection = Vector3f.UNIT_Y;
            if (directionToLookAt.equals(CAMERA_BOTTOM_LOOK_AT_TOP)) {
                upDirection = CAMERA_NORTH_LOOK_AT_SOUTH;
            } else if (directionToLookAt.equals(CAMERA_TOP_LOOK_AT_BOTTOM)) {
                upDirection = CAMERA_SOUTH_LOOK_AT_NORTH;
            }

            currentCam.lookAt(directionToLookAt, upDirection);

            // On repositionne ensuite la caméra par rapport à la bounding box globale (ramenée au centre)
            // --> on récupère la dimension la plus grande possible
            float radius = scnBdgVlm.xExtent > scnBdgVlm.zExtent ? scnBdgVlm.xExtent : scnBdgVlm.zExtent;
            if (!currentCam.isParallelProjection()) {
                radius = scnBdgVlm.yExtent > radius ? scnBdgVlm.yExtent : radius;
            }
            final float sinFov = FastMath.sin((angleIFC * FastMath.DEG_TO_RAD) / 2);
            final float distanceToCenter = radius / sinFov;

            // Le vecteur représentant la direction de la caméra, normalisé, envoyé sur la vue complète
            currentCam.setLocation(currentCam.getLocation().subtract(directionToLookAt.mult(distanceToCenter)));
            currentCam.lookAt(wlrdTransl.equals(Vector3f.ZERO) ? CAMERA_INIT_LOOK_AT : wlrdTransl, upDirection);
            currentCam.update();
            // On teste si l'octree est toujours visible à l'écran. Si ce n'est pas le cas on rapproche la caméra à un minimum raisonnable de la géométrie la plus grande
            // (pendaison)
            final float width = getInstance().getCanvas().getWidth();
            final float height = getInstance().getCanvas().getHeight();
            final boolean visible = areBoundingBoxCornersVisible(scnBdgVlm, getCamera(), height, width);
            updatePerspectiveCameraLocation(visible, currentCam, height, width, distanceToCenter, scnBdgVlm, upDirection, directionToLookAt);
            // Sert de marche a pied
            setCenterRotate(wlrdTransl);
            findBestCameraSpeed();
        }
    }

    /**
     * Adjust perspective camera on the selected plan to be able to see the center of the plan.
     *
     * @param directionToLookAt direction to look at the scene
     */
    protected void adjustPerspectiveCameraOnPlan(final Vector3f directionToLookAt) {
        final Camera currentCam = getCamera();
        BoundingBox scnBdgVlm = null;
        // Recherche de la scène pointée et des bounding box
        final ISceneJmeGraphCreator nSelState = getGameStateSelected();

        if (nSelState != null && nSelState.getStateRootNode() != null) {
            if (nSelState.getStateRootNode().getWorldBound() != null) {
                scnBdgVlm = new BoundingBox();
                nSelState.getStateRootNode().getWorldBound().clone(scnBdgVlm);
            }
        } else {
            Node scnNode = null;
            for (final ISceneJmeGraphCreator cGraph : getInstance().getLoadedGameState()) {
                scnNode = cGraph.getStateRootNode();

                if (scnNode.getWorldBound() != null) {
                    final BoundingBox tmpBb = new BoundingBox();
                    scnNode.getWorldBound().clone(tmpBb);
                    scnBdgVlm = scnBdgVlm == null ? tmpBb : (BoundingBox) scnBdgVlm.mergeLocal(tmpBb);
                }
            }
        }
        if (scnBdgVlm != null) {
            // On déplace l'oeil de la camera au centre géométrique de la scène
            final Vector3f wlrdTransl = scnBdgVlm.getCenter();
            // Affectation d'une boite de rotation au niveau supérieur
            final A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
            if (inputState.getInputHandler().getBoxRotate() == null) {
                inputState.getInputHandler().setBoxRotate(scnBdgVlm);
                inputState.getInputHandler().setGraphCreator(nSelState);
            }

            currentCam.setLocation(wlrdTransl);

            Vector3f upDirection = Vector3f.UNIT_Y;
            if (directionToLookAt.equals(CAMERA_BOTTOM_LOOK_AT_TOP)) {
                upDirection = CAMERA_NORTH_LOOK_AT_SOUTH;
            } else if (directionToLookAt.equals(CAMERA_TOP_LOOK_AT_BOTTOM)) {
                upDirection = CAMERA_SOUTH_LOOK_AT_NORTH;
            }

            currentCam.lookAt(directionToLookAt, upDirection);
            // On repositionne ensuite la caméra par rapport à la bounding box globale (ramenée au centre)
            // --> on récupère la dimension la plus grande possible
            float radius = scnBdgVlm.xExtent > scnBdgVlm.zExtent ? scnBdgVlm.xExtent : scnBdgVlm.zExtent;
            if (!currentCam.isParallelProjection()) {
                radius = scnBdgVlm.yExtent > radius ? scnBdgVlm.yExtent : radius;
            }
            final float sinFov = FastMath.sin((angleIFC * FastMath.DEG_TO_RAD) / 2);
            final float distanceToCenter = radius / sinFov;
            // Le vecteur représentant la direction de la caméra, normalisé, envoyé sur la vue complète
            currentCam.setLocation(currentCam.getLocation().subtract(directionToLookAt.mult(distanceToCenter)));
            currentCam.lookAt(wlrdTransl.equals(Vector3f.ZERO) ? CAMERA_INIT_LOOK_AT : wlrdTransl, upDirection);
            currentCam.update();
            // On teste si l'octree est toujours visible à l'écran. Si ce n'est pas le cas on rapproche la caméra à un minimum raisonnable de la géométrie la plus grande
            // (pendaison)
            final float width = getInstance().getCanvas().getWidth();
            final float height = getInstance().getCanvas().getHeight();
            final boolean visible = areBoundingBoxCornersVisible(scnBdgVlm, getCamera(), height, width);
            updatePerspectiveCameraLocation(visible, currentCam, height, width, distanceToCenter, scnBdgVlm, upDirection, directionToLookAt);
            // Sert de marche a pied
            setCenterRotate(wlrdTransl);
            findBestCameraSpeed();
        }
    }

    /**
     * Update parallel camera frustrum so that scene is visible on the screen view. The scene size is computed in the size of the screen
     *
     * @param visible flag indicating that the geometry is visible
     * @param currentCam current camera where update frustum must be done
     * @param height canvas height
     * @param width canvas width
     * @param distanceToCenter distance between the camera and the center of the bounding box
     * @param scnBdgVlm scene bounding box
     */
    public void updateParallelCameraLocation(final boolean visible, final Camera currentCam, final float height, final float width, float distanceToCenter,
            final BoundingBox scnBdgVlm) {
        if (scnBdgVlm != null) {
            final float aspect = width / height;
            // Each step moves the frustum half-size by 1% of the starting distance; for example,
            // starting at 50 gives steps of 0.5.
            final float pas = distanceToCenter * .01f;
            boolean localvisible = visible;
            // If the box already fits, the frustum is tightened step by step until a corner leaves
            // the view, then widened by one step back to the last fitting size. If the box does
            // not fit, the frustum is widened until it does.
            if (localvisible) {
                while (localvisible) {
                    if (areBoundingBoxCornersVisible(scnBdgVlm, getCamera(), height, width) && Vector3f.isValidVector(scnBdgVlm.getCenter())) {
                        distanceToCenter = distanceToCenter - pas;
                        // Parallel frustum: the near plane at -distance keeps geometry behind the
                        // eye visible, the far plane stays at 1000, and the width is scaled by the
                        // canvas aspect ratio.
                        getCamera().setFrustum(-distanceToCenter, 1000, -distanceToCenter * aspect, distanceToCenter * aspect, -distanceToCenter, distanceToCenter);
                        getCamera().update();
                    } else {
                        localvisible = false;
                        distanceToCenter += pas;
                    }
                }
            } else {
                while (!localvisible) {
                    if (!areBoundingBoxCornersVisible(scnBdgVlm, getCamera(), height, width) && Vector3f.isValidVector(scnBdgVlm.getCenter())) {
                        distanceToCenter = distanceToCenter + pas;
                        getCamera().setFrustum(-distanceToCenter, 1000, -distanceToCenter * aspect, distanceToCenter * aspect, -distanceToCenter, distanceToCenter);
                        getCamera().update();
                    } else {
                        localvisible = true;
                    }
                }
            }
            // This loop is a safety pass after the branches; it does nothing once localvisible is
            // true. Each loop stops once the box centre becomes invalid.
            while (!localvisible) {
                if (!areBoundingBoxCornersVisible(scnBdgVlm, getCamera(), height, width) && Vector3f.isValidVector(scnBdgVlm.getCenter())) {
                    distanceToCenter = distanceToCenter + pas;
                    getCamera().setFrustum(-distanceToCenter, 1000, -distanceToCenter * aspect, distanceToCenter * aspect, -distanceToCenter, distanceToCenter);
                    getCamera().update();
                } else {
                    localvisible = true;
                }
            }
            // The final half-size is applied again so the camera ends on the last computed value,
            // whichever branch ran.
            getCamera().setFrustum(-distanceToCenter, 1000, -distanceToCenter * aspect, distanceToCenter * aspect, -distanceToCenter, distanceToCenter);
            getCamera().update();
        }
    }

    /**
     * Update perspective camera location so that scene is visible on the screen view. The scene size is computed in the size of the screen
     *
     * @param visible flag indicating that the geometry is visible
     * @param currentCam current camera where update frustum must be done
     * @param height canvas height
     * @param width canvas width
     * @param distanceToCenter distance between the camera and the center of the bounding box
     * @param scnBdgVlm scene bounding box
     * @param upDirection camera orientation vector axis
     * @param directionToLookAt camera look at vector axis
     */
    public void updatePerspectiveCameraLocation(final boolean visible, final Camera currentCam, final float height, final float width, float distanceToCenter,
            final BoundingBox scnBdgVlm, final Vector3f upDirection, final Vector3f directionToLookAt) {
        boolean localvisible = visible;
        if (scnBdgVlm != null) {
            // On teste si l'octree est toujours visible à l'écran. Si ce n'est pas le cas on rapproche la caméra à un minimum raisonnable de la géométrie la plus grande
            // (pendaison)
            final Vector3f extVect = new Vector3f();
            scnBdgVlm.getExtent(extVect);
            // A zero-size box would give a zero step, and the loops below would never change
            // anything, so it is skipped.
            if (extVect.length() > 0) {
                final float pas = distanceToCenter * .01f;
                final Vector3f wlrdTransl = scnBdgVlm.getCenter();
                if (localvisible) {
                    while (localvisible) {
                        // Only while the box is still not fully visible is the eye moved closer;
                        // the loop stops at once if it already fits, so a visible box is left
                        // where it is.
                        if (!areBoundingBoxCornersVisible(scnBdgVlm, currentCam, height, width) && Vector3f.isValidVector(scnBdgVlm.getCenter())) {
                            distanceToCenter = distanceToCenter - pas;
                            currentCam.setLocation(wlrdTransl);
                            currentCam.lookAt(directionToLookAt, upDirection);
                            currentCam.setLocation(currentCam.getLocation().subtract(directionToLookAt.mult(distanceToCenter)));
                            currentCam.lookAt(wlrdTransl.equals(Vector3f.ZERO) ? CAMERA_INIT_LOOK_AT : wlrdTransl, upDirection);
                            currentCam.update();
                        } else {
                            localvisible = false;
                        }
                    }
                } else {

                    // When the box is not fully visible, the eye backs off by 1% steps, re-aiming
                    // after every step, until all eight corners project inside the canvas.
                    while (!localvisible) {
                        if (!areBoundingBoxCornersVisible(scnBdgVlm, currentCam, height, width) && Vector3f.isValidVector(scnBdgVlm.getCenter())) {
                            distanceToCenter = distanceToCenter + pas;
                            currentCam.setLocation(wlrdTransl);
                            currentCam.lookAt(directionToLookAt, upDirection);
                            currentCam.setLocation(currentCam.getLocation().subtract(directionToLookAt.mult(distanceToCenter)));
                            currentCam.lookAt(wlrdTransl.equals(Vector3f.ZERO) ? CAMERA_INIT_LOOK_AT : wlrdTransl, upDirection);
                            currentCam.update();
                        } else {
                            localvisible = true;
                        }
                    }
                }
                while (!localvisible) {
                    if (!areBoundingBoxCornersVisible(scnBdgVlm, currentCam, height, width) && Vector3f.isValidVector(scnBdgVlm.getCenter())) {
                        distanceToCenter = distanceToCenter + pas;
                        currentCam.setLocation(wlrdTransl);
                        currentCam.lookAt(directionToLookAt, upDirection);
                        currentCam.setLocation(currentCam.getLocation().subtract(directionToLookAt.mult(distanceToCenter)));
                        currentCam.lookAt(wlrdTransl.equals(Vector3f.ZERO) ? CAMERA_INIT_LOOK_AT : wlrdTransl, upDirection);
                        currentCam.update();
                    } else {
                        localvisible = true;
                    }
                }
            }
        }
    }

    /**
     * This method is designed to tell if the bounding box given in parameter is still inside camera view.
     *
     * @param scnBdgVlm the box to test
     * @param currentCam the camera target
     * @param height canvas height
     * @param width canvas width
     * @return true if the bounding box is complete in the camera view
     */
    public boolean areBoundingBoxCornersVisible(final BoundingBox scnBdgVlm, final Camera currentCam, final float height, final float width) {
        boolean res = false;
        if (scnBdgVlm != null && currentCam != null) {
            final Vector3f wlrdTransl = scnBdgVlm.getCenter();
            // The eight corners of the box, combining each sign of the x, y and z extents.
            final Vector3f w0 = new Vector3f(wlrdTransl.x + scnBdgVlm.xExtent, wlrdTransl.y - scnBdgVlm.yExtent, wlrdTransl.z - scnBdgVlm.zExtent);

            final Vector3f w1 = new Vector3f(wlrdTransl.x - scnBdgVlm.xExtent, wlrdTransl.y - scnBdgVlm.yExtent, wlrdTransl.z - scnBdgVlm.zExtent);

            final Vector3f w2 = new Vector3f(wlrdTransl.x - scnBdgVlm.xExtent, wlrdTransl.y - scnBdgVlm.yExtent, wlrdTransl.z + scnBdgVlm.zExtent);

            final Vector3f w3 = new Vector3f(wlrdTransl.x + scnBdgVlm.xExtent, wlrdTransl.y - scnBdgVlm.yExtent, wlrdTransl.z + scnBdgVlm.zExtent);

            final Vector3f w4 = new Vector3f(wlrdTransl.x + scnBdgVlm.xExtent, wlrdTransl.y + scnBdgVlm.yExtent, wlrdTransl.z - scnBdgVlm.zExtent);

            final Vector3f w5 = new Vector3f(wlrdTransl.x - scnBdgVlm.xExtent, wlrdTransl.y + scnBdgVlm.yExtent, wlrdTransl.z - scnBdgVlm.zExtent);

            final Vector3f w6 = new Vector3f(wlrdTransl.x - scnBdgVlm.xExtent, wlrdTransl.y + scnBdgVlm.yExtent, wlrdTransl.z + scnBdgVlm.zExtent);

            final Vector3f w7 = new Vector3f(wlrdTransl.x + scnBdgVlm.xExtent, wlrdTransl.y + scnBdgVlm.yExtent, wlrdTransl.z + scnBdgVlm.zExtent);

            final Vector3f s0 = currentCam.getScreenCoordinates(w0);
            final Vector3f s1 = currentCam.getScreenCoordinates(w1);
            final Vector3f s2 = currentCam.getScreenCoordinates(w2);
            final Vector3f s3 = currentCam.getScreenCoordinates(w3);
            final Vector3f s4 = currentCam.getScreenCoordinates(w4);
            final Vector3f s5 = currentCam.getScreenCoordinates(w5);
            final Vector3f s6 = currentCam.getScreenCoordinates(w6);
            final Vector3f s7 = currentCam.getScreenCoordinates(w7);
            // If any projected corner is invalid, the box is treated as visible. This stops the
            // distance loops instead of letting them run on invalid values.
            if (Vector3f.isValidVector(s0) && Vector3f.isValidVector(s1) && Vector3f.isValidVector(s2) && Vector3f.isValidVector(s3) && Vector3f.isValidVector(s4)
                    && Vector3f.isValidVector(s5) && Vector3f.isValidVector(s6) && Vector3f.isValidVector(s7)) {
                // Every corner must lie at least 2 pixels inside each canvas edge.
                if (s0.getX() > 2 && s0.getX() < width - 2 && s0.getY() > 2 && s0.getY() < height - 2 && s1.getX() > 2 && s1.getX() < width - 2 && s1.getY() > 2
                        && s1.getY() < height - 2 && s2.getX() > 2 && s2.getX() < width - 2 && s2.getY() > 2 && s2.getY() < height - 2 && s3.getX() > 2
                        && s3.getX() < width - 2 && s3.getY() > 2 && s3.getY() < height - 2 && s4.getX() > 2 && s4.getX() < width - 2 && s4.getY() > 2
                        && s4.getY() < height - 2 && s5.getX() > 2 && s5.getX() < width - 2 && s5.getY() > 2 && s5.getY() < height - 2 && s6.getX() > 2
                        && s6.getX() < width - 2 && s6.getY() > 2 && s6.getY() < height - 2 && s7.getX() > 2 && s7.getX() < width - 2 && s7.getY() > 2
                        && s7.getY() < height - 2) {
                    res = true;
                }
            } else {
                logger.info("La position de la caméra à l'écran est invalide");
                res = true;
            }
        }
        return res;
    }

    /**
     * This method recenter the camera on an object.
     *
     * @param bdgVlm the object's bounding box we want to center on
     */
    public void centerCameraOnObject(final BoundingBox bdgVlm) {
        BoundingBox scnBdgVlm = null;
        // Verify if an object is selected
        if (A3DScenePickingCenter.getInstance().isItemSelected() || bdgVlm != null) {
            centerMode = CenterMode.CENTER_OBJ;
            final Camera currentCam = getCamera();
            final A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);

            if (!currentCam.isParallelProjection()) {
                // The perspective branch requires a rotation box to be set.
                final Vector3f center = inputState.getInputHandler().getBoxRotate().getCenter();
                if (center != null) {
                    // Recherche de la bounding box de l'objet
                    if (bdgVlm != null) {
                        scnBdgVlm = bdgVlm;
                    } else {
                        scnBdgVlm = inputState.getInputHandler().getBoxRotate();
                    }
                    if (scnBdgVlm != null) {
                        // On déplace l'oeil de la camera au centre géométrique de la scène
                        final Vector3f wlrdTransl = new Vector3f(scnBdgVlm.getCenter().x, scnBdgVlm.getCenter().y, scnBdgVlm.getCenter().z);
                        final Vector3f directionToLookAt = CAMERA_SOUTH_LOOK_AT_NORTH.clone();
                        // The direction keeps the z part of the south-to-north constant and gets a
                        // y of -cos(45°), about -0.707, so it points downward at an angle. Because
                        // it is not renormalised, the stepped distance is measured along this
                        // longer vector.
                        directionToLookAt.y = (float) -Math.cos(Math.toRadians(angleIFC));
                        currentCam.setLocation(wlrdTransl);

                        Vector3f upDirection = Vector3f.UNIT_Y;
                        if (directionToLookAt.equals(CAMERA_BOTTOM_LOOK_AT_TOP)) {
                            upDirection = CAMERA_NORTH_LOOK_AT_SOUTH;
                        } else if (directionToLookAt.equals(CAMERA_TOP_LOOK_AT_BOTTOM)) {
                            upDirection = CAMERA_SOUTH_LOOK_AT_NORTH;
                        }

                        currentCam.lookAt(directionToLookAt, upDirection);
                        // On repositionne ensuite la caméra par rapport à la bounding box globale (ramenée au centre)
                        // --> on récupère la dimension la plus grande possible
                        float radius = scnBdgVlm.xExtent > scnBdgVlm.zExtent ? scnBdgVlm.xExtent : scnBdgVlm.zExtent;
                        if (!currentCam.isParallelProjection()) {
                            radius = scnBdgVlm.yExtent > radius ? scnBdgVlm.yExtent : radius;
                        }
                        final float sinFov = FastMath.sin((angleIFC * FastMath.DEG_TO_RAD) / 2);
                        final float distanceToCenter = radius / sinFov;
                        // Le vecteur représentant la direction de la caméra, normalisé, envoyé sur la vue complète
                        currentCam.setLocation(currentCam.getLocation().subtract(directionToLookAt.mult(distanceToCenter)));
                        // The perspective branch aims at the rotation box centre, not at the
                        // object's own centre.
                        currentCam.lookAt(wlrdTransl.equals(Vector3f.ZERO) ? CAMERA_INIT_LOOK_AT : center, upDirection);

                        currentCam.update();
                        // On teste si l'octree est toujours visible à l'écran. Si ce n'est pas le cas on rapproche la caméra à un minimum raisonnable de la géométrie la plus
                        // grande (pendaison)
                        final float width = getInstance().getCanvas().getWidth();
                        final float height = getInstance().getCanvas().getHeight();
                        final boolean visible = areBoundingBoxCornersVisible(scnBdgVlm, getCamera(), height, width);
                        updatePerspectiveCameraLocation(visible, currentCam, height, width, distanceToCenter, scnBdgVlm, upDirection, directionToLookAt);
                        // Sert de marche a pied
                        setCenterRotate(wlrdTransl);
                    }
                }
            } else {
                // Recherche de la bounding box de l'objet
                if (bdgVlm != null) {
                    scnBdgVlm = bdgVlm;
                } else {
                    scnBdgVlm = inputState.getInputHandler().getBoxRotate();
                }
                if (scnBdgVlm != null) {
                    // On déplace l'oeil de la camera au centre géométrique de la scène
                    final Vector3f wlrdTransl = scnBdgVlm.getCenter();
                    currentCam.setLocation(wlrdTransl);

                    Vector3f upDirection = Vector3f.UNIT_Y;
                    final Vector3f directionToLookAt = CAMERA_TOP_LOOK_AT_BOTTOM;
                    upDirection = CAMERA_SOUTH_LOOK_AT_NORTH;
                    currentCam.lookAt(directionToLookAt, upDirection);
                    float radius = scnBdgVlm.xExtent > scnBdgVlm.zExtent ? scnBdgVlm.xExtent : scnBdgVlm.zExtent;
                    if (!currentCam.isParallelProjection()) {
                        radius = scnBdgVlm.yExtent > radius ? scnBdgVlm.yExtent : radius;
                    }
                    final float sinFov = FastMath.sin((angleIFC * FastMath.DEG_TO_RAD) / 2);
                    // The parallel branch halves the distance, since it is used as the half-height
                    // of the frustum rather than an eye distance.
                    float distanceToCenter = radius / sinFov / 2;

                    currentCam.setLocation(currentCam.getLocation().subtract(directionToLookAt.mult(distanceToCenter)));
                    currentCam.lookAt(wlrdTransl.equals(Vector3f.ZERO) ? CAMERA_INIT_LOOK_AT : wlrdTransl, upDirection);
                    // Mise en place du frustrum
                    final float aspect = getCanvas().getWidth() / (float) getCanvas().getHeight();
                    // This branch needs a selected scene. The half-height is clamped to at least
                    // twice its scale, so a tiny object does not produce an extremely narrow
                    // frustum.
                    final float scale = getInstance().getGameStateSelected().getScale();
                    // The minimum is taken before the frustum is first set.
                    if (distanceToCenter < 2.0f * scale) {
                        distanceToCenter = 2.0f * scale;
                    }
                    currentCam.setFrustum(-distanceToCenter, 1000, -distanceToCenter * aspect, distanceToCenter * aspect, -distanceToCenter, distanceToCenter);
                    currentCam.update();

                    // On remet la camera / frustum si besoin
                    final float width = getInstance().getCanvas().getWidth();
                    final float height = getInstance().getCanvas().getHeight();
                    final boolean visible = areBoundingBoxCornersVisible(scnBdgVlm, getCamera(), height, width);
                    updateParallelCameraLocation(visible, getCamera(), height, width, distanceToCenter, scnBdgVlm);
                    currentCam.update();
                    // This applies a game update with the stored time per frame.
                    update(getTpf());
                    // Sert de marche a pied
                    setCenterRotate(wlrdTransl);
                }
            }
        }
    }

    /**
     * Managing of the perspective frustrum.
     *
     * @param onPlan flag indicating that the camera is on plan or on scene graph. Default value is false for scene graph.
     */
    protected void adjustPerspectiveFrustrum(final boolean onPlan) {
        float scaleFrus = 1f;
        if (!getCamera().isParallelProjection()) {
            if (onPlan) {
                if (getGameStateSelected() != null && getGameStateSelected().getStateRootNode() != null) {
                    scaleFrus = getGameStateSelected().getChartScale();
                }
            }
            final float aspect = getCanvas().getWidth() / (float) getCanvas().getHeight();
            // The near and far planes scale with the chart scale of the selected plan when framing
            // it. The default is 1, which gives 0.01 to 1000.
            getCamera().setFrustumPerspective(CAMERA_FRUSTRUM_ANGLE, aspect, CAMERA_FRUSTRUM_NEAR * scaleFrus, CAMERA_FRUSTRUM_FAR * scaleFrus);
        }
        getCamera().normalize();
        getCamera().update();
    }

    /**
     * Adjust the frustum of the camera.
     *
     * @param buttonCliked flag to know if we have updated the camera location or not
     * @param onPlan the camera is on plan or on the whole scene graph
     */
    protected void adjustParallelFrustrum(final boolean buttonCliked, final boolean onPlan) {
        if (getCamera().isParallelProjection()) {
            BoundingBox scnBdgVlm = null;
            if (onPlan && getGameStateSelected() != null && getGameStateSelected().getStateRootNode() != null) {
                if (getGameStateSelected().getStateRootNode().getWorldBound() != null) {
                    scnBdgVlm = new BoundingBox();
                    getGameStateSelected().getStateRootNode().getWorldBound().clone(scnBdgVlm);
                }
            } else {
                // Recherche de la scène pointée et des bounding box
                Node scnNode = null;
                for (final ISceneJmeGraphCreator cGraph : getInstance().getLoadedGameState()) {
                    scnNode = cGraph.getStateRootNode();
                    if (scnNode.getWorldBound() != null) {
                        final BoundingBox tmpBb = new BoundingBox();
                        scnNode.getWorldBound().clone(tmpBb);
                        scnBdgVlm = scnBdgVlm == null ? tmpBb : (BoundingBox) scnBdgVlm.mergeLocal(tmpBb);
                    }

                }
            }
            // Recherche de la scène pointée et des bounding box
            if (scnBdgVlm != null) {
                final Vector3f extVect = new Vector3f();
                scnBdgVlm.getExtent(extVect);
                if (extVect.length() > 0) {
                    final float width = getInstance().getCanvas().getWidth();
                    final float height = getInstance().getCanvas().getHeight();
                    final float aspect = width / height;
                    if (buttonCliked) {
                        // On prend la plus grande dimension entre x et z
                        float ctEdgSqr = extVect.x > extVect.z ? extVect.x : extVect.z;
                        // The parallel half-height is the larger of the x and z extents divided by
                        // twice sin(22.5°); for example an extent of 20 gives about 26.1.
                        final float sinFov = FastMath.sin(45.0f * FastMath.DEG_TO_RAD / 2);
                        float distanceToCenter = ctEdgSqr / sinFov / 2;

                        getCamera().setFrustum(-distanceToCenter, 1000, -distanceToCenter * aspect, distanceToCenter * aspect, -distanceToCenter, distanceToCenter);
                        getCamera().update();
                        // On teste si l'octree est toujours visible à l'écran. Si ce n'est pas le cas on rapproche la caméra à un minimum
                        // raisonnable de la géométrie la plus grande (pendaison)
                        final boolean visible = areBoundingBoxCornersVisible(scnBdgVlm, getCamera(), height, width);
                        updateParallelCameraLocation(visible, getCamera(), height, width, distanceToCenter, scnBdgVlm);

                    } else {
                        // Without a button click, the current half-size is kept and only the
                        // aspect ratio is reapplied; a resize therefore keeps the zoom level.
                        final float distanceToCenter = getCamera().getFrustumBottom();
                        getCamera().setFrustum(-distanceToCenter, 1000, -distanceToCenter * aspect, distanceToCenter * aspect, -distanceToCenter, distanceToCenter);
                    }
                }
            }

        }
        getCamera().normalize();
        getCamera().update();
    }

    /**
     * Set perspective projection mode to camera
     */
    protected void cameraPerspective() {
        getCamera().setParallelProjection(false);
        final float aspect = getCanvas().getWidth() / (float) getCanvas().getHeight();
        getCamera().setFrustumPerspective(CAMERA_FRUSTRUM_ANGLE, aspect, CAMERA_FRUSTRUM_NEAR, CAMERA_FRUSTRUM_FAR);
        getCamera().normalize();
        getCamera().update();
    }

    /**
     * Set parallel projection mode to camera
     */
    protected void cameraParallel() {
        getCamera().setParallelProjection(true);

        final float aspect = getCanvas().getWidth() / (float) getCanvas().getHeight();
        // setParallelProjection must come first; the perspective values set here are only a
        // starting frustum until adjustParallelFrustrum replaces it with bounds computed from the
        // scene.
        getCamera().setFrustumPerspective(CAMERA_FRUSTRUM_ANGLE, aspect, CAMERA_FRUSTRUM_NEAR, CAMERA_FRUSTRUM_FAR);
        getCamera().normalize();
        getCamera().update();
    }

    /**
     * Reset camera so that it must show all the geometry in function of perspective position.
     */
    protected void resetPerspectiveCamera() {
        // On repositionne ensuite la caméra par rapport à la bounding box globale (ramenée au centre)
        // --> on récupère la dimension la plus grande possible
        final Vector3f vecDirection = CAMERA_SOUTH_LOOK_AT_NORTH.clone();
        // --> la direction utilisée est inversée (axe Z
        // --> on calcule en fonction du cosinus pour obtenir
        // la hauteur de la montagne selon la vision souhaitée
        // --> ici la normale est à 45°, il faut donc inverser la composante Y
        // de l'axe Z
        vecDirection.y = (float) -Math.cos(Math.toRadians(angleIFC));
        adjustPerspectiveFrustrum(false);
        adjustPerspectiveCameraInScene(vecDirection);

    }

    /**
     * Reset camera so that it must show all the geometry (parallel projection).
     */
    protected void resetParallelCamera() {
        adjustCameraInScene(CAMERA_TOP_LOOK_AT_BOTTOM);
        adjustParallelFrustrum(true, false);
    }

    /**
     * Reset camera so that it must show all the geometry on the selected plan (perspective projection).
     */
    protected void resetPerspectiveOnPlanCamera() {
        // On repositionne ensuite la caméra par rapport à la bounding box globale (ramenée au centre)
        // --> on récupère la dimension la plus grande possible
        final Vector3f vecDirection = CAMERA_SOUTH_LOOK_AT_NORTH.clone();
        // --> la direction utilisée est inversée (axe Z
        // --> on calcule en fonction du cosinus pour obtenir
        // la hauteur de la montagne selon la vision souhaitée
        // --> ici la normale est à 45°, il faut donc inverser la composante Y
        // de l'axe Z
        vecDirection.y = (float) -Math.cos(Math.toRadians(angleIFC));
        adjustPerspectiveFrustrum(true);
        adjustPerspectiveCameraOnPlan(vecDirection);

    }

    /**
     * Reset camera so that it must show all the geometry on the selected plan (parallel projection).
     */
    protected void resetParallelOnPlanCamera() {
        adjustCameraOnPlan(CAMERA_TOP_LOOK_AT_BOTTOM);
        adjustParallelFrustrum(true, true);
    }

    /**
     * Tentative de maj de la direction de la camera.
     *
     * @param nDirection la nouvelle direction de la caméra
     */
    public void changeCameraLocation(final Vector3f nDirection) {
        adjustCameraInScene(nDirection);
    }

    /**
     * Resets the camera speed
     */
    public void resetCameraSpeed() {
        final A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
        inputState.getInputHandler().resetCameraSpeed();
    }

    /**
     * Increases or decreases the camera movement speed
     *
     * @param increase true to increase, false to decrease
     */
    public void changeCameraSpeed(final boolean increase) {
        final A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);

        if (increase) {
            inputState.getInputHandler().increaseCameraSpeed();
        } else {
            inputState.getInputHandler().decreaseCameraSpeed();
        }
    }

    /**
     * Changes camera rotation speed
     *
     * @param increase increase or decrease
     */
    public void changeRotationCameraSpeed(final boolean increase) {
        final A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);

        if (increase) {
            inputState.getInputHandler().increaseRotationCameraSpeed();
        } else {
            inputState.getInputHandler().decreaseRotationCameraSpeed();
        }
    }

    /**
     * Changes camera zoom distance
     *
     * @param zoomIn zoom or dezoom
     */
    public void changeCameraZoom(final boolean zoomIn) {
        final A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);

        if (zoomIn) {
            inputState.getInputHandler().zoomIn();
        } else {
            inputState.getInputHandler().zoomOut();
        }
    }

    /**
     * Set camera projection mode
     */
    protected void setCameraProjectionMode() {
        cameraParallel();

        final A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
        if (inputState.getInputHandler().getCurrentMouseHandler() != null) {
            if (inputState.getInputHandler().getCurrentMouseHandler().equals(MouseHandlers.MOUSE_ORB)) {
                inputState.getInputHandler().setKeyboardHandlerMode(KeyboardHandlers.KB_ROT);
            } else {
                inputState.getInputHandler().setKeyboardHandlerMode(KeyboardHandlers.KB_PAN);
            }
        } else {
            inputState.getInputHandler().setKeyboardHandlerMode(KeyboardHandlers.KB_PAN);
        }
    }

    /**
     * Set camera perspective mode
     */
    protected void setCameraPerspectiveMode() {
        cameraPerspective();

        final A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
        if (inputState.getInputHandler().getCurrentMouseHandler() != null) {
            if (inputState.getInputHandler().getCurrentMouseHandler().equals(MouseHandlers.MOUSE_ORB)) {
                inputState.getInputHandler().setKeyboardHandlerMode(KeyboardHandlers.KB_ROT);
            } else {
                inputState.getInputHandler().setKeyboardHandlerMode(KeyboardHandlers.KB_PAN_PROJ);
            }
        } else {
            inputState.getInputHandler().setKeyboardHandlerMode(KeyboardHandlers.KB_PAN_PROJ);
        }
    }

    /**
     * @return true if current camera is in parallel projection mode
     */
    public boolean isCameraProjectionMode() {
        return getCamera().isParallelProjection();
    }

    /**
     * Toggling of the camera projection mode.
     */
    public void toggleCameraProjectionMode() {
        // Visibility is sampled before the projection switch, because the switch changes what the
        // camera shows. A scene that was only partly visible triggers centring on the picked
        // object.
        final boolean visible = isIntersectedSceneGraphTotallyVisible(true);
        if (getCamera().isParallelProjection()) {
            setCameraPerspectiveMode();
        } else {
            setCameraProjectionMode();
        }
        resetCamera(!visible);
    }

    /**
     * Get the scene graph total visibility of the selected graph. If the picking method return no result, the result is the parameter value.
     *
     * @param noIntersectionValue the value to return if no result
     * @return true if the bounding box is complete in the current camera view.
     */
    public boolean isIntersectedSceneGraphTotallyVisible(final boolean noIntersectionValue) {
        boolean visible = false;
        BoundingBox scnBdgVlm = null;
        @SuppressWarnings("unchecked")
        final Map<ISceneJmeGraphCreator, List<PickData>> res = A3DScenePickingCenter.getInstance().getRayPickingResults(getInstance().getCanvas().getWidth() / 2,
                getInstance().getCanvas().getHeight() / 2, false);
        if (A3DUtils.mapNotNullOrEmpty(res)) {
            if (res.size() == 1) {
                for (final Map.Entry<ISceneJmeGraphCreator, List<PickData>> cEntry : res.entrySet()) {
                    final ISceneJmeGraphCreator nSelState = cEntry.getKey();
                    if (nSelState != null && nSelState.getStateRootNode() != null) {
                        scnBdgVlm = (BoundingBox) nSelState.getStateRootNode().getWorldBound();
                        visible = areBoundingBoxCornersVisible(scnBdgVlm, getCamera(), getCanvas().getHeight(), getCanvas().getWidth());
                    }
                }
            }
        } else {
            visible = noIntersectionValue;
        }
        return visible;
    }

    /**
     * Retour de la bounding box de la dernière géométrie pointée.
     *
     * @param res Map de pickdata resultant du pointage
     * @return la bounding box de la dernière géométrie pointée, null si aucun résultat
     */
    public BoundingBox getBoundingBoxFromPickedGeometry(final Map<ISceneJmeGraphCreator, List<PickData>> res) {
        BoundingBox scnBdgVlm = null;
        if (A3DUtils.mapNotNullOrEmpty(res)) {
            for (final Map.Entry<ISceneJmeGraphCreator, List<PickData>> cEntry : res.entrySet()) {
                // Each hit overwrites the previous one, so the bounding box of the last hit in
                // iteration order is returned.
                for (final PickData cData : cEntry.getValue()) {
                    final Geometry cGem = cData.getTargetMesh();
                    scnBdgVlm = (BoundingBox) cGem.getWorldBound();
                }
            }
        }
        return scnBdgVlm;
    }

    /**
     * Reset the camera so that it must show all the geometry from selected plan if parameter is true otherwise it must show only the centered geometry. This method allow
     * to look at the selected (type picking) object from a 3D space or a plan view.
     * 
     * @param centerObj the type of the view we want to look ( all the screen scene or centered only in the picked object)
     */
    public void resetCamera(final boolean centerObj) {
        Map<ISceneJmeGraphCreator, List<PickData>> res = null;
        if (centerObj) {
            res = A3DScenePickingCenter.getInstance().getRayPickingResults(getInstance().getCanvas().getWidth() / 2, getInstance().getCanvas().getHeight() / 2, false);
        }
        if (getCamera().isParallelProjection()) {
            // CENTER_ALL and CENTER_OBJ both fall back to framing the whole scene; only
            // CENTER_PLAN frames the selected plan. A picked geometry always wins when centring
            // was requested.
            switch (centerMode) {
                case CENTER_ALL:
                    if (A3DUtils.mapNotNullOrEmpty(res) && centerObj) {
                        centerCameraOnObject(getBoundingBoxFromPickedGeometry(res));
                    } else {
                        resetParallelCamera();
                    }
                    break;
                case CENTER_PLAN:
                    if (A3DUtils.mapNotNullOrEmpty(res) && centerObj) {
                        centerCameraOnObject(getBoundingBoxFromPickedGeometry(res));
                    } else {
                        resetParallelOnPlanCamera();
                    }
                    break;
                case CENTER_OBJ:
                    if (A3DUtils.mapNotNullOrEmpty(res) && centerObj) {
                        centerCameraOnObject(getBoundingBoxFromPickedGeometry(res));
                    } else {
                        resetParallelCamera();
                    }
                    break;

                default:
                    break;
            }
        } else {
            switch (centerMode) {
                case CENTER_ALL:
                    if (A3DUtils.mapNotNullOrEmpty(res) && centerObj) {
                        centerCameraOnObject(getBoundingBoxFromPickedGeometry(res));
                    } else {
                        resetPerspectiveCamera();
                    }
                    break;
                case CENTER_PLAN:
                    if (A3DUtils.mapNotNullOrEmpty(res) && centerObj) {
                        centerCameraOnObject(getBoundingBoxFromPickedGeometry(res));
                    } else {
                        resetPerspectiveOnPlanCamera();
                    }
                    break;
                case CENTER_OBJ:
                    if (A3DUtils.mapNotNullOrEmpty(res) && centerObj) {
                        centerCameraOnObject(getBoundingBoxFromPickedGeometry(res));
                    } else {
                        resetPerspectiveCamera();
                    }
                    break;

                default:
                    break;
            }
        }
        // After centring on an object, the rotation box returns to its default.
        if (centerObj) {
            final A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
            if (inputState != null) {
                inputState.getInputHandler().setDefaultBoxRotate();
            }
        }
    }

    /**
     * Reset the camera with the scene global bounding box
     */
    public void resetCameraOnScene(final boolean centerObj) {
        centerMode = CenterMode.CENTER_ALL;
        resetCamera(centerObj);
    }

    /**
     * Reset the camera on the selected plan bounding box
     */
    public void resetCameraOnPlan() {
        centerMode = CenterMode.CENTER_PLAN;
        resetCamera(false);
    }

    /**
     * A partir d'un point, modifie la position de la camera et le center de rotation de ses deplacements clavier
     *
     * @param center le nouveau center de rotation
     */
    public void setCenterRotate(final Vector3f center) {
        final A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
        inputState.getInputHandler().setCenterRotate(center);
    }

    /**
     * Activation du mode de pointage pour la molette souris
     */
    public void activatePickingMode() {
        A3DEngineUIToolBox.getInstance().switchJSlider(false);
        final A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
        inputState.getInputHandler().setMouseHandlerMode(MouseHandlers.MOUSE_PICK);
    }

    /**
     * Activation du mode de déplacement avec la souris pour la molette souris
     */
    public void activateLocationShifting() {
        A3DEngineUIToolBox.getInstance().switchJSlider(false);
        final A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
        inputState.getInputHandler().setMouseHandlerMode(MouseHandlers.MOUSE_OBJ_MOVE);
        inputState.getInputHandler().setKeyboardHandlerMode(KeyboardHandlers.KB_PAR_PLAN_MOVE);
    }

    /**
     * Activation du mode de navigation pour la molette souris
     */
    public void activateNavigationMode() {
        A3DEngineUIToolBox.getInstance().switchJSlider(false);
        final A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
        inputState.getInputHandler().setMouseHandlerMode(MouseHandlers.MOUSE_LOOK);
        if (isCameraProjectionMode()) {
            inputState.getInputHandler().setKeyboardHandlerMode(KeyboardHandlers.KB_NAV_PAR);
        } else {
            inputState.getInputHandler().setKeyboardHandlerMode(KeyboardHandlers.KB_NAV_PROJ);
        }
        findCameraOrientation();
    }

    /**
     * Permet de se positionner dans le plan de la scène et d'avoir une orientation de la camera cohérente
     */
    private void findCameraOrientation() {
        // This needs a selected scene with a root node, otherwise it fails with a null
        // dereference.
        BoundingBox scnBdgVlm = (BoundingBox) getGameStateSelected().getStateRootNode().getWorldBound();
        // Recherche de la scène pointée et des bounding box
        if (scnBdgVlm != null) {
            // On déplace l'oeil de la camera au centre géométrique de la scène
            final Vector3f center = scnBdgVlm.getCenter();
            if (scnBdgVlm != null) {
                // Orientation is corrected only for flat scenes, those whose height extent is at
                // most smallBbox (0.01).
                if (scnBdgVlm.yExtent <= smallBbox) {
                    /*
                     * Définition du plan porteur de la scène
                     */
                    final Vector3f p1 = new Vector3f(center.x + scnBdgVlm.xExtent, center.y, center.z + scnBdgVlm.zExtent);
                    final Vector3f p2 = new Vector3f(center.x - scnBdgVlm.xExtent, center.y, center.z + scnBdgVlm.zExtent);
                    final Vector3f p3 = new Vector3f(center.x + scnBdgVlm.xExtent, center.y, center.z - scnBdgVlm.zExtent);
                    // Coefficients of the plane through three corners at the box's mid height,
                    // taken from the cross product of two edge vectors; d makes p1 satisfy ax + by
                    // + cz + d = 0.
                    final float a = (p2.y - p1.y) * (p3.z - p1.z) - (p2.z - p1.z) * (p3.y - p1.y);
                    final float b = -((p2.x - p1.x) * (p3.z - p1.z) - (p2.z - p1.z) * (p3.x - p1.x));
                    final float c = (p2.x - p1.x) * (p3.y - p1.y) - (p2.y - p1.y) * (p3.x - p1.x);
                    final float d = -(a * p1.x + b * p1.y + c * p1.z);
                    /*
                     * Récupération de la position de la camera
                     */
                    final Vector3f posCam = new Vector3f(getCamera().getLocation().x, getCamera().getLocation().y, getCamera().getLocation().z);
                    /*
                     * Calcul de la projection de la camera sur le plan
                     */
                    final float denom = a * a + b * b + c * c;
                    final float num = -a * posCam.x + -b * posCam.y + -c * posCam.z - d;
                    final float k = num / denom;
                    final Vector3f proj = new Vector3f(k * a + posCam.x, k * b + posCam.y, k * c + posCam.z);

                    /*
                     * Détermination de la position et de la direction de la camera dans le plan
                     */
                    final Vector3f currentLocation = getCamera().getLocation().clone();
                    final Vector3f currentDirection = getCamera().getDirection().clone();
                    final Vector3f posCamPlan = new Vector3f(currentLocation);
                    final Vector3f vecDir = new Vector3f(currentDirection);

                    /*
                     * Création du vecteur normal au plan (vecteur de coordonnées les coefficients du plan)
                     */
                    final Vector3f normal = new Vector3f(a, b, c);
                    Vector3f newDir = null;
                    Vector3f vecPosCam = null;
                    Vector3f vecProjCam = null;
                    /*
                     * Si le vecteur de direction de la camera et le vecteur normal au plan sont othogonaux (dot = 0), la direction de la camera est parallèle au plan
                     */

                    if (normal.dot(vecDir) == 0) {
                        /* Vecteurs position-camera et projection par rapport au centre du plan */
                        vecPosCam = new Vector3f(posCam.x - center.x, posCam.y - center.y, posCam.z - center.z);
                        vecProjCam = new Vector3f(proj.x - center.x, proj.y - center.y, proj.z - center.z);
                        newDir = new Vector3f(center.x, center.y, center.z);
                    } else {
                        /*
                         * Sinon, il faut trouver l'intersection entre la direction de la camera et le plan. Equation de la droite passant par la position de la camera
                         * selon sa direction (p0 est la position de la camera et v le vecteur de direction) : pt = p0 + k*v (p is a Vector3f)
                         */
                        final float newNum = -a * posCamPlan.x + -b * posCamPlan.y + -c * posCamPlan.z - d;
                        final float newDenom = a * vecDir.x + b * vecDir.y + c * vecDir.z;
                        // Where the view ray crosses the plane: p0 + newK·v. A point outside the
                        // box footprint falls back to the plane centre.
                        final float newK = newNum / newDenom;
                        final float x0 = posCamPlan.x + newK * vecDir.x;
                        final float y0 = posCamPlan.y + newK * vecDir.y;
                        final float z0 = posCamPlan.z + newK * vecDir.z;
                        /*
                         * Création du point qu'on viens de trouver
                         */
                        newDir = new Vector3f(x0, y0, z0);
                        /*
                         * Ce point doit être dans la bounding box du plan, sinon ça ne sert à rien. Si ce n'est pas le cas, on prend le centre du plan comme point
                         */
                        if (newDir.x >= center.x - scnBdgVlm.xExtent && newDir.x <= center.x + scnBdgVlm.xExtent && newDir.z >= center.z - scnBdgVlm.zExtent
                                && newDir.z <= center.z + scnBdgVlm.zExtent) {
                            vecPosCam = new Vector3f(posCam.x - x0, posCam.y - y0, posCam.z - z0);
                            vecProjCam = new Vector3f(proj.x - x0, proj.y - y0, proj.z - z0);
                        } else {
                            newDir = new Vector3f(center.x, center.y, center.z);
                            /*
                             * Vecteurs position-camera et projection par rapport au centre du plan
                             */
                            vecPosCam = new Vector3f(posCam.x - center.x, posCam.y - center.y, posCam.z - center.z);
                            vecProjCam = new Vector3f(proj.x - center.x, proj.y - center.y, proj.z - center.z);
                        }
                    }
                    final Vector2f projRep = new Vector2f(0, 0);
                    final Vector2f posRep = new Vector2f(0, vecPosCam.y);
                    final Vector2f centerRep = new Vector2f((float) Math.sqrt(Math.pow(vecProjCam.x, 2) + Math.pow(vecProjCam.y, 2) + Math.pow(vecProjCam.z, 2)), 0);
                    /*
                     * On vérifie si l'angle est bon (entre -angleNavigation et +angleNavigation)
                     */
                    final Vector2f posCenter = new Vector2f(centerRep.x - posRep.x, centerRep.y - posRep.y);
                    final Vector2f projCenter = new Vector2f(centerRep.x - projRep.x, centerRep.y - projRep.y);
                    final float angle = posCenter.angleBetween(projCenter);
                    final float deg = (float) Math.toDegrees(angle);
                    /**
                     * CALCUL NOUVELLE POSITION : appliquer une proportion entre NormeProjCenter et NormeNewPosCenter et le sinus de l'angle pour connaître la direction
                     * positive ou négative de l'axe Y de la camera. Proportion appliquée à NormeProjCenter puis résultat appliqué à Y depuis la position de la camera.
                     */
                    final double normeProjCenter = Math.sqrt(Math.pow(projCenter.x, 2) + Math.pow(projCenter.y, 2));
                    // By the law of sines, with a 25° angle and a right angle this gives the
                    // projection distance times sin 25°/cos 25°, that is tan 25°, about 0.466; for
                    // example, a distance of 10 gives a height of about 4.66.
                    double normeNewVecpos = normeProjCenter * Math.sin(Math.toRadians(angleNavigation)) / Math.sin(Math.toRadians(angleNavigation) + Math.toRadians(90));
                    // The camera is moved only when the measured angle is within ±25°; its sign
                    // follows whether the camera was below or above the centre.
                    if (deg < angleNavigation && deg > -angleNavigation) {
                        if (currentLocation.y < center.y) {
                            normeNewVecpos = -normeNewVecpos;
                        }
                        // The resulting y is an absolute value, not an offset from the plane
                        // height.
                        final Vector3f newLoca = new Vector3f(currentLocation.x, (float) normeNewVecpos, currentLocation.z);
                        getCamera().setLocation(newLoca);
                        getCamera().lookAt(newDir, new Vector3f(0, 1, 0));
                        getCamera().update();
                    }
                }
            }
        }
    }

    /**
     * Activation du mode de rotation pour la molette souris
     */
    public void activateRotationMode() {
        A3DEngineUIToolBox.getInstance().switchJSlider(true);
        final A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
        inputState.getInputHandler().setMouseHandlerMode(MouseHandlers.MOUSE_ORB);
        inputState.getInputHandler().setKeyboardHandlerMode(KeyboardHandlers.KB_ROT);
    }

    /**
     * Activation du mode de déplacement panoramique pour la molette souris
     */
    public void activatePanMode() {
        A3DEngineUIToolBox.getInstance().switchJSlider(false);
        final A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
        inputState.getInputHandler().setMouseHandlerMode(MouseHandlers.MOUSE_PAN);
        if (isCameraProjectionMode()) {
            inputState.getInputHandler().setKeyboardHandlerMode(KeyboardHandlers.KB_PAN);
        } else {
            inputState.getInputHandler().setKeyboardHandlerMode(KeyboardHandlers.KB_PAN_PROJ);
        }
    }

    /**
     * Switch the move mode for the keyboard on object or scene. If the parameter is true, the object mode is selected
     *
     * @param isCICSelected the status of the selection
     */
    public void switchControlOnMoveNode(final boolean isCICSelected) {
        final A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
        if (isCICSelected) {
            inputState.getInputHandler().setKeyboardHandlerMode(KeyboardHandlers.KB_PAR_OBJ_MOVE);
        } else {
            inputState.getInputHandler().setKeyboardHandlerMode(KeyboardHandlers.KB_PAR_PLAN_MOVE);
        }
    }

    /**
     * Reset rotation camera speed
     *
     */
    public void resetRotationCameraSpeed() {
        final A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
        inputState.getInputHandler().resetCameraRotationSpeed();
    }

    /**
     * Accès à la couleur de fond du renderer
     *
     * @return la couleur de renderer
     */
    public ColorRGBA getRendererBackgroundColor() {
        return A3DStandardCanvasGame.getInstance().getDisplay().getRenderer().getBackgroundColor();
    }
}
