/*
 * Acts as the single bridge between the host application and the jME-based 3D viewer: each
 * ICommunicationContoller operation is forwarded to the canvas game singleton, the Swing engine
 * panel, the picking or render centers, or to registered observers. Scene loads go through the
 * private createXSceneState methods, which check whether the model is already loaded, may ask the
 * user whether to reset, and queue the data on the canvas game. Work that touches the scene is
 * often queued on the jME "render" or "update" task queues, and some methods block on the returned
 * Future until it runs. Three observer sets are held: internal selection, external selection and
 * extra data. The callingSelection flag makes cleanSelection ignore calls made while external
 * observers are being notified. The color dialog and coloredUuidPerGraph are shared state for the
 * style and coloration methods, which do little until createColorDialog has stored a dialog.
 */
package net.torlatix.jme_engine.jmecontroller.communication;

import com.jme.renderer.ColorRGBA;
import com.jme.util.GameTaskQueueManager;
import com.jmex.game.state.GameState;
import com.jmex.game.state.GameStateManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.interfaces.communication.ICommunicationContoller;
import net.torlatix.interfaces.communication.IEngineExtraDataObserver;
import net.torlatix.interfaces.communication.IEngineGenerationEvent;
import net.torlatix.interfaces.communication.IEngineNodeModificationEvent;
import net.torlatix.interfaces.communication.IEngineParametersEvent;
import net.torlatix.interfaces.communication.IEngineQueryEvent;
import net.torlatix.interfaces.communication.IEngineSelectionEvent;
import net.torlatix.interfaces.communication.IPictogramController;
import net.torlatix.interfaces.communication.IText3DController;
import net.torlatix.interfaces.scene.ISceneGraphCreator;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneJmePictoCreator;
import net.torlatix.interfaces.scene.ISceneJmeTextCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmecontroller.sceneinclusions.A3DSceneInclusionCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DScenePickingCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DSceneRenderCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.objects.A3DEngineTextData;
import net.torlatix.jme_engine.jmeui.objects.A3DFileWaitingData;
import net.torlatix.jme_engine.jmeui.states.A3DTerrainState;
import net.torlatix.jme_engine.jmeui.states.scenetype.A3DEnginePictoState;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.jme_engine.jmeui.swingui.AWTUtilitiesEngine;
import net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.A3DEngineColorDialog;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.A3DEngineColorPanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model.A3DEngineColorHierarchicalTableModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecontrollers.A3DEngineControllerScrollPane;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginelogpanel.A3DEngineLogPanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3dengineprintpanel.A3DEnginePrintPanel;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Classe singleton centralisant la dispersion des informations.<br>
 * <b>Le Singleton d'une classe est obtenu par {@link #getInstance()}</b>.
 *
 */
public class A3DJMEDataCommunicationCenter implements ICommunicationContoller {

    /**
     * Grid display modes, cycled in declaration order by switchMode and held in currentGridOption.
     */
    public enum PlanGridOption {OFF, MODE_SIMPLE;

        public static PlanGridOption switchMode(PlanGridOption cOption) {
            List<PlanGridOption> lstEnums = Arrays.asList(values());
            int indx = lstEnums.indexOf(cOption);

            // Takes the next constant, wrapping around. OFF (index 0) gives (0+1)%2 = 1, which is
            // MODE_SIMPLE. MODE_SIMPLE gives (1+1)%2 = 0, which is OFF. A null argument gives
            // indexOf -1, then (−1+1)%2 = 0, so OFF.
            return lstEnums.get((indx +1)%lstEnums.size());
        }


    }

    /** Trace */
    private static final Logger logger = Logger.getLogger(A3DJMEDataCommunicationCenter.class.getName());

    // Classe singleton
    /** Instance unique du singleton */
    private static A3DJMEDataCommunicationCenter pDataCom = null;

    // Canvas du jeu
    private A3DStandardCanvasGame canvasGame;
    /** Liste des observers select */
    private Collection<IEngineSelectionEvent> lstObsSelection = null;
    /** Listes des observers externes */
    private Collection<IEngineSelectionEvent> lstExternalObsSelection = null;
    /** Liste des observers pour la fonctionnalité de chargement de données externes au viewer. */
    private Collection<IEngineExtraDataObserver> lstExternalExtraDataObs = null;

    /**
     * External parameters controller. It is replaced on every call to
     * registerExternalEngineParametersController, including a call with null.
     */
    protected IEngineParametersEvent engineParametersController;

    /**
     * Starts at OFF and is only changed by switchAutoGridOption, which also toggles the canvas
     * grid states so the two stay in step.
     */
    private PlanGridOption currentGridOption;
    /**
     * Log panel supplied from outside through setCurrentLogPanel. It stays null until that call.
     */
    private A3DEngineLogPanel currentLogPanel;
    /** unité de mesure par défaut */
    private A3DConstants.EngineUnits defaultFileBrowserUnit;
    /**
     * Initialised from the engine constant and replaced only when a parameters controller supplies
     * its own value.
     */
    private float defaultElevation;
    /**
     * Null until a non-null parameters controller is registered and its deferred Swing task has
     * run.
     */
    private Color defaultBackgroundColor;

    /** Indique si l'un des observers sélect est en cours d'appel */
    private boolean callingSelection = false;
    /** Map de couleurs par SceneGraph */
    private Map<ISceneJmeGraphCreator,Collection<UUID>> coloredUuidPerGraph;
    /** Les couleurs */
    private A3DEngineColorDialog colorDialog;

    /**
     * Initialisation du communication engine data center
     */
    private A3DJMEDataCommunicationCenter(){
        // Defaults used before any parameters controller is registered: grid off, metres as the
        // load unit, and the engine constant elevation.
        currentGridOption=PlanGridOption.OFF;
        defaultFileBrowserUnit = A3DConstants.EngineUnits.M;
        defaultElevation=A3DEngineConstants.CST_ELEVATION;

    }
    // ========================================================================
    // Methodes Singleton
    // ========================================================================
    /**
     * Permet d'obtenir une instance unique de la classe
     * Méthode publique statique getInstance.
     * @return {@link A3DJMEDataCommunicationCenter}
     */
    public static ICommunicationContoller getInstance(){
        // The instance is created on the first call and reused afterwards. It is returned as the
        // interface type, so callers only see ICommunicationContoller operations.
        if (pDataCom == null){
            pDataCom = new A3DJMEDataCommunicationCenter();
        }
        return pDataCom;
    }

    // ========================================================================
    // Methods (executable) publiques : ICommunicationContoller
    // ========================================================================

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException{
        // Cloning is always refused with a logged error and an exception, so no second instance
        // can be made this way.
        logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
        throw new CloneNotSupportedException();
    }

    @Override
    public void callExternalEngineExtraDataLoad() {
        // Asks every registered extra-data observer to load its data. The set is a HashSet, so the
        // call order is unspecified.
        for (IEngineExtraDataObserver cObs : getLstExternalExtraDataObs()) {
            cObs.fireLoadingExtraData();
        }

    }

    @Override
    public boolean hasExternalAutomaticColorPalette() {
        boolean res = false;
        for (IEngineExtraDataObserver cObs : getLstExternalExtraDataObs()) {
            // Once res is true, the ternary keeps it without asking the remaining observers. With
            // no observers registered the result is false.
            res = res?res:cObs.hasAutomaticColorPalette();
        }

        return res;
    }

    @Override
    public boolean loadFile(File sceneFile, IEngineGenerationEvent<Object> generationEvent) {

        boolean res = A3DEnginePanel.isSetup();
        // The assignment in the condition replaces the setup flag from the line above, so the
        // returned value tells only whether the file is a readable regular file. Inside the branch
        // res is true, so the ask flag passed on comes from areSceneLoaded alone. A missing or
        // unreadable file queues nothing and returns false.
        if (res = (sceneFile.isFile() && sceneFile.canRead())) {
            createSceneState(sceneFile, (res?(A3DStandardCanvasGame.getInstance().areSceneLoaded()):false), generationEvent, defaultFileBrowserUnit);
        }

        return res;
    }

    @Override
    public boolean loadFiles(Collection<File> sceneFiles, IEngineGenerationEvent<Object> generationEvent) {
        // The result starts as the setup flag. Once any file is processed in the loop below, it
        // becomes the readability of the last file visited. HashSet order is unspecified, so with
        // mixed files the result may come from any of them.
        boolean res = A3DEnginePanel.isSetup();

        Collection<File> validatedFiles = new HashSet<File>();
        for (File cTmp : sceneFiles) {
            // Files whose absolute path is already known as a loaded model are dropped here.
            // createSceneState checks again later, by file name only.
            if (!EngineDataUtils.getInstance().isModelLoaded(cTmp.getAbsolutePath())) {
                validatedFiles.add(cTmp);
            }
        }

        if (!validatedFiles.isEmpty()) {

            if (res && A3DStandardCanvasGame.getInstance().areSceneLoaded()) {
                // The user is asked once for the whole batch. An answer of 0 resets the engine and
                // adds every input file back, including those filtered out above, because the
                // reset cleared them. Any other answer loads only the new files next to the
                // existing scene.
                int clean = A3DEnginePanel.dealWithNewSceneFile();
                if (clean==0) {
                    getCanvasGame().resetEngine();
                    validatedFiles.addAll(sceneFiles);
                }
            }
            for (File sceneFile : validatedFiles) {
                // The files are queued with ask set to false because the question, if needed, was
                // already asked once above. Unreadable files are skipped silently but still set
                // res to false.
                if (res =  (sceneFile.isFile() && sceneFile.canRead())) {
                    createSceneState(sceneFile, false, generationEvent, defaultFileBrowserUnit);
                }
            }
        } else {
            // Reached when every given file is already loaded: one confirm dialog is shown and its
            // answer is ignored. An empty input shows nothing and returns the setup flag.
            if (!sceneFiles.isEmpty()) {
                JOptionPane.showConfirmDialog (
                        (Component) A3DEnginePanel.getInstance(),
                        Resources.getString("net.torlatix.jme_engine.jmecontroller.communication.fileLoaded"),
                        Resources.getString("net.torlatix.jme_engine.jmecontroller.communication.fileLoaded.title"),
                        JOptionPane.OK_CANCEL_OPTION);
            }

        }

        return res;
    }

    @Override
    public boolean loadOdaMemoryModel(A3DDynamicDisplayConnector sourceConnector, IEngineGenerationEvent<Object> generationEvent) {

        // The connector is queued even when the panel is not set up. The user is only asked when
        // the panel is set up and scenes are already loaded. The returned flag is the setup state,
        // not whether anything was queued.
        boolean res = A3DEnginePanel.isSetup();

        createOdaSceneState(sourceConnector, (res?(A3DStandardCanvasGame.getInstance().areSceneLoaded()):false), generationEvent, defaultFileBrowserUnit);

        return res;

    }

    @Override
    public boolean loadIfcMemoryModel(MemoryModel ifcLoader, IEngineGenerationEvent<Object> generationEvent) {

        // Same flow as loadOdaMemoryModel, with the model name taken from the memory model's file
        // name.
        boolean res = A3DEnginePanel.isSetup();

        createIfcSceneState(ifcLoader, (res?(A3DStandardCanvasGame.getInstance().areSceneLoaded()):false), generationEvent, defaultFileBrowserUnit);

        return res;

    }

    @Override
    public boolean unLoadSceneGraph(String fileName, IEngineGenerationEvent<Object> generationEvent) {
        A3DStandardCanvasGame stdGame = A3DStandardCanvasGame.getInstance();

        // Returns false only when no scene is loaded. Otherwise it returns true, even if no graph
        // matched.
        if (stdGame.areSceneLoaded()) {
            Collection<ISceneJmeGraphCreator> toWipe = new HashSet<ISceneJmeGraphCreator>();

            for ( ISceneJmeGraphCreator cGraph : stdGame.getLoadedGameState()) {
                // A graph matches when it was produced by the same generation event and its data
                // source name appears, case-insensitively, inside fileName. For example, fileName
                // "C:/data/Plan.ifc" matches source "plan.ifc". A graph with a null generation
                // event never matches.
                if (cGraph.getEngineGenerationEvent() != null && cGraph.getEngineGenerationEvent().equals(generationEvent) && fileName.toUpperCase().contains(cGraph.getDataSourceName().toUpperCase())) {
                    toWipe.add(cGraph);
                }
            }

            // Matching graphs are collected in a separate set first, so the loop over the loaded
            // states finishes before any of them is unloaded.
            for (ISceneJmeGraphCreator cGraph : toWipe) {
                stdGame.unloadGameState(cGraph);
            }

            // Requests a garbage collection after the graphs are dropped. The JVM may ignore it.
            System.gc();

            return true;
        } else {
            return false;
        }

    }

    @Override
    public boolean prepareRenderingPictogram(IEngineNodeModificationEvent extListener){

        // Activation goes through the manager panel checkbox, the same path as the user ticking
        // it. The listener is only attached when the panel is set up.
        boolean res = activatePictoState();

        if (res) {
            ISceneJmePictoCreator pictCreator = A3DStandardCanvasGame.getInstance().getEnginePictoState();
            pictCreator.setEngineNodeModificationEvent(extListener);
        }

        return res;
    }

    @Override
    public boolean activatePictoState() {
        // When the panel is not set up, nothing is ticked and false is returned.
        boolean res = A3DEnginePanel.isSetup();

		if(res) {
			A3DEnginePanel.getInstance().getA3dSceneGraphPanel().getA3dManagerPanel().setPictoActivationCheckBoxChecked(true, true);
		}

        return res;
    }

    @Override
    public Document getFirstAutomaticPaletteXml() {
        Document res = null;

        for (IEngineExtraDataObserver cObserver : getLstExternalExtraDataObs()) {
            // The loop always breaks on the first observer, because res is still null at that
            // point. The result is that observer's palette, possibly null, in unspecified HashSet
            // order. It is null when no observer is registered.
            if (res==null) {
                res = cObserver.getColorsPalettes();
                break;
            }
        }

        return res;
    }

    @Override
    public boolean renderPictogram(IEngineNodeModificationEvent extListener, UUID fatherEngObj, UUID nPicto, boolean creationState){

        // The picto state is activated and its listener set before the node is added. When setup
        // fails, nothing is added.
        boolean res = prepareRenderingPictogram(extListener);
        if (res) {
            ISceneJmePictoCreator pictCreator = A3DStandardCanvasGame.getInstance().getEnginePictoState();
            pictCreator.addPictoNode(fatherEngObj, nPicto);

            if (creationState) {
                // The transform matrix is saved, with the initial vector ratio, only for a newly
                // created pictogram.
                pictCreator.savePictoTransformMatrix(nPicto, A3DEngineConstants.CST_INIT_VECTOR_RATIO);
            }
        }

        return res;
    }

    @Override
    public boolean switchPictogrameState(IEngineNodeModificationEvent extListener, UUID fatherEngObj, Collection<UUID> sPictos, boolean activated){

        // Unlike renderPictogram, this does not tick the picto activation checkbox. The toggles
        // run directly on the calling thread rather than on a jME task queue.
        boolean res = A3DEnginePanel.isSetup();
        if (res) {
            ISceneJmePictoCreator pictCreator = A3DStandardCanvasGame.getInstance().getEnginePictoState();
            pictCreator.setEngineNodeModificationEvent(extListener);

            for (UUID sonId: sPictos) {
                pictCreator.togglePictoNode(fatherEngObj, sonId, activated);
            }
        }

        return res;
    }

    @Override
    public boolean unlinkPictogramFromRendering(Collection<UUID> lstToUnlink){

        boolean res = A3DEnginePanel.isSetup();
        if (res) {
            // On vide la sélection
            cleanSelection();
            // Removal happens after the selection is cleaned. cleanSelection does nothing while
            // callingSelection is set, so in that window the selection is left as it was.
            ISceneJmePictoCreator pictCreator = A3DStandardCanvasGame.getInstance().getEnginePictoState();
            pictCreator.removeSonsPictoNode(lstToUnlink);
        }

        return res;
    }

    @Override
    public boolean activateTextState(){
        // The text counterpart of activatePictoState: the checkbox is ticked only when the panel
        // is set up.
        boolean res = A3DEnginePanel.isSetup();

		if(res){
			A3DEnginePanel.getInstance().getA3dSceneGraphPanel().getA3dManagerPanel().setTextActivationCheckBoxChecked(true, true);
		}

        return res;
    }

    @Override
    public boolean renderText(final UUID fatherEngObj, final UUID nText, final List<A3DEngineTextData> textToShow, boolean creationState){

        boolean res = activateTextState();

        if (res) {
            // The text state is read now, and the node is added later on the render thread. The
            // method returns before the node exists, and its result reflects only the setup check.
            final ISceneJmeTextCreator pictCreator = A3DStandardCanvasGame.getInstance().getEngineTextState();

            Callable<Void> exe = new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    pictCreator.addTextNode(fatherEngObj, nText, textToShow);
                    return null;

                }
            };
            // Enqueued on the jME "render" queue without waiting on the Future, so any exception
            // from addTextNode does not reach this caller.
            GameTaskQueueManager.getManager().getQueue("render").enqueue(exe);
        }

        return res;
    }

    @Override
    public boolean switchTextState(final UUID fatherEngObj, final Collection<UUID> sTexts, final boolean activated){

        boolean res = A3DEnginePanel.isSetup();
        if (res) {
            // The toggle loop runs inside the queued task. The parameters are final so the
            // anonymous Callable can capture them.
            final ISceneJmeTextCreator pictCreator = A3DStandardCanvasGame.getInstance().getEngineTextState();
            Callable<Void> exe = new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (UUID sonId: sTexts) {
                        pictCreator.toggleTextNode(fatherEngObj, sonId, activated);
                    }

                    return null;

                }
            };
            GameTaskQueueManager.getManager().getQueue("render").enqueue(exe);


        }

        return res;
    }

    @Override
    public boolean unlinkTextFromRendering(Collection<UUID> lstToUnlink){

        boolean res = A3DEnginePanel.isSetup();
        if (res) {
            ISceneJmeTextCreator pictCreator = A3DStandardCanvasGame.getInstance().getEngineTextState();
            // Unlike renderText and switchTextState, removal runs directly on the calling thread
            // instead of being queued.
            pictCreator.removeSonsTextNode(lstToUnlink);
        }

        return res;
    }

    @Override
    public void cancelPositionSaving(UUID pictoUuid) {
        // There is no setup check here. The picto state is fetched from the canvas game and used
        // directly.
        ISceneJmePictoCreator pictCreator = A3DStandardCanvasGame.getInstance().getEnginePictoState();

        pictCreator.cancelPositionSaving(pictoUuid);

    }

    @Override
    public void finalizePositionSaving(UUID pictoUuid, Collection<UUID> fltFathers) {
        // Same direct delegation as cancelPositionSaving, with the collection of father UUIDs
        // passed through as given.
        ISceneJmePictoCreator pictCreator = A3DStandardCanvasGame.getInstance().getEnginePictoState();

        pictCreator.finalizePositionSaving( pictoUuid, fltFathers);

    }

    @Override
    public boolean activate2DRepresentation(IEngineRepresentationType selectedReprsType) {
        // Every loaded graph switches its working representation type to the selected format and
        // then resets its LOD node children. The 3D variant below has an identical body. Both
        // always return true.
        boolean res = true;
        for (ISceneJmeGraphCreator cCreat : A3DStandardCanvasGame.getInstance().getLoadedGameState()) {
            cCreat.getDataParser().getWorkingRepresentationType().switchWorkingRepresentationType(selectedReprsType.getFormat());

            cCreat.resetLodNodesChildren();
        }


        return res;
    }

    @Override
    public boolean activate3DRepresentation(IEngineRepresentationType selectedReprsType) {
        boolean res = true;


        for (ISceneJmeGraphCreator cCreat :  A3DStandardCanvasGame.getInstance().getLoadedGameState()) {
            cCreat.getDataParser().getWorkingRepresentationType().switchWorkingRepresentationType(selectedReprsType.getFormat());

            cCreat.resetLodNodesChildren();
        }

        return res;
    }

    @Override
    public boolean activateNavigation() {
        boolean res = true;

        // When projection mode is on, the projection button is clicked with true before being
        // disabled. Navigation mode is activated after the button state is set.
        if(A3DStandardCanvasGame.getInstance().isCameraProjectionMode()){
            A3DEnginePanel.getInstance().getEngineControllers().manageButtonClicked(A3DEngineControllerScrollPane.BUTTON_PROJECTION, true);
        }
        A3DEnginePanel.getInstance().getEngineControllers().manageButtonEnabled(A3DEngineControllerScrollPane.BUTTON_PROJECTION, false);
        A3DStandardCanvasGame.getInstance().activateNavigationMode();
        return res;
    }

    @Override
    public boolean activateSelection() {
        // Picking mode is activated and the projection button is enabled again after navigation or
        // location shifting disabled it.
        boolean res = true;

        A3DStandardCanvasGame.getInstance().activatePickingMode();
        A3DEnginePanel.getInstance().getEngineControllers().manageButtonEnabled(A3DEngineControllerScrollPane.BUTTON_PROJECTION, true);

        return res;
    }

    @Override
    public boolean activateLocationShifting() {
        boolean res = true;

        A3DEngineControllerScrollPane toolsPanel = A3DEnginePanel.getInstance().getEngineControllers();
        // Mirrors activateNavigation, except that the button is clicked with false when projection
        // mode is off. The button is disabled in both cases.
        if (!A3DStandardCanvasGame.getInstance().isCameraProjectionMode()) {
            toolsPanel.manageButtonClicked(A3DEngineControllerScrollPane.BUTTON_PROJECTION, false);
        }
        toolsPanel.manageButtonEnabled(A3DEngineControllerScrollPane.BUTTON_PROJECTION, false);
        A3DStandardCanvasGame.getInstance().activateLocationShifting();

        return res;
    }

    @Override
    public boolean activateRotation() {
        boolean res = true;

        // Rotation and pan (below) both enable the projection button again after switching the
        // canvas mode.
        A3DStandardCanvasGame.getInstance().activateRotationMode();
        A3DEnginePanel.getInstance().getEngineControllers().manageButtonEnabled(A3DEngineControllerScrollPane.BUTTON_PROJECTION, true);

        return res;
    }

    @Override
    public boolean activatePan() {
        boolean res = true;

        A3DStandardCanvasGame.getInstance().activatePanMode();
        A3DEnginePanel.getInstance().getEngineControllers().manageButtonEnabled(A3DEngineControllerScrollPane.BUTTON_PROJECTION, true);

        return res;
    }

    @Override
    public boolean launchCameraCenteredMode() {
        boolean res = true;

        // The camera is reset on the whole scene, passing false to resetCameraOnScene.
        A3DStandardCanvasGame.getInstance().resetCameraOnScene(false);

        return res;
    }

    @Override
    public boolean launchCameraOnPlanMode() {
        boolean res = true;

        A3DStandardCanvasGame.getInstance().resetCameraOnPlan();


        return res;
    }

    /**
     * Each side view passes one fixed camera placement constant to changeCameraLocation. Each
     * always returns true.
     */
    @Override
    public boolean launchCameraLeftSideView() {
        boolean res = true;

        A3DStandardCanvasGame.getInstance().changeCameraLocation(A3DEngineConstants.CAMERA_WEST_LOOK_AT_EAST);

        return res;
    }

    @Override
    public boolean launchCameraNorthSideView() {
        boolean res = true;

        A3DStandardCanvasGame.getInstance().changeCameraLocation(A3DEngineConstants.CAMERA_NORTH_LOOK_AT_SOUTH);


        return res;
    }

    @Override
    public boolean launchCameraObjectCenteredMode() {
        boolean res = true;

        // Passing null leaves the choice of object to centerCameraOnObject.
        A3DStandardCanvasGame.getInstance().centerCameraOnObject(null);

        return res;
    }

    @Override
    public boolean launchCameraRightSideView() {
        boolean res = true;

        A3DStandardCanvasGame.getInstance().changeCameraLocation(A3DEngineConstants.CAMERA_EAST_LOOK_AT_WEST);


        return res;
    }

    @Override
    public boolean launchCameraSouthSideView() {
        boolean res = true;
        A3DStandardCanvasGame.getInstance().changeCameraLocation(A3DEngineConstants.CAMERA_SOUTH_LOOK_AT_NORTH);
        return res;
    }

    /**
     * Déplacement relatif à la vitesse initiale
     */
    @Override
    public boolean launchCameraSpeedFactor(int factor) {
        boolean res = true;
        A3DStandardCanvasGame cvsGame = A3DStandardCanvasGame.getInstance();

        if (factor != 11 && factor != 56) {
            cvsGame.resetCameraSpeed();
        }
        // The speed is rebuilt from its reset value by repeated unit steps. For factor 23: reset,
        // then three increases (i = 20, 21, 22). For factor 15: reset, then five decreases (i = 15
        // to 19). For factor 20: only the reset at the top. For 60 or 5: reset with no steps,
        // because they fall outside 56 and 11. For 56 the first reset is skipped, but the increase
        // branch resets before its 36 steps.
        if (factor != 20) {
            boolean increase = factor>20;

            if (increase) {
                cvsGame.resetCameraSpeed();
                if (factor <= 56) {
                    for (int i = 20; i < factor ; i++) {
                        cvsGame.changeCameraSpeed(increase);
                    }
                }
            } else {
                cvsGame.resetCameraSpeed();
                if (factor >= 11) {
                    for (int i = factor; i < 20 ; i++) {
                        cvsGame.changeCameraSpeed(increase);
                    }
                }
            }
        }
        return res;
    }

    @Override
    public void launchCameraRotateSpeedFactor(int factor) {
        A3DStandardCanvasGame cvsGame = A3DStandardCanvasGame.getInstance();

        if (factor != A3DEngineConstants.ROT_MIN && factor != A3DEngineConstants.ROT_MAX) {
            cvsGame.resetRotationCameraSpeed();
        }
        // Same scheme as launchCameraSpeedFactor, using ROT_INIT as the neutral value and ROT_MIN
        // and ROT_MAX as the bounds. A factor outside those bounds leaves the rotation speed at
        // its reset value.
        if (factor != A3DEngineConstants.ROT_INIT) {
            boolean increase = factor>A3DEngineConstants.ROT_INIT;
            if (increase) {
                cvsGame.resetRotationCameraSpeed();
                if (factor <= A3DEngineConstants.ROT_MAX) {
                    for (int i = A3DEngineConstants.ROT_INIT; i < factor ; i++) {
                        cvsGame.changeRotationCameraSpeed(increase);
                    }
                }
            } else {
                cvsGame.resetRotationCameraSpeed();
                if (factor >= A3DEngineConstants.ROT_MIN) {
                    for (int i = factor; i < A3DEngineConstants.ROT_INIT ; i++) {
                        cvsGame.changeRotationCameraSpeed(increase);
                    }
                }
            }
        }

    }

    @Override
    public boolean launchCameraTopBottomSideView() {
        boolean res = true;
        A3DStandardCanvasGame cvsGame = A3DStandardCanvasGame.getInstance();
        res = cvsGame.isUpsideView();

        // Alternates between the two vertical views. When isUpsideView is true, the camera goes to
        // CAMERA_BOTTOM_LOOK_AT_TOP, otherwise to CAMERA_TOP_LOOK_AT_BOTTOM. The flag is then
        // flipped, and the return value is its new value.
        cvsGame.changeCameraLocation(res?A3DEngineConstants.CAMERA_BOTTOM_LOOK_AT_TOP:A3DEngineConstants.CAMERA_TOP_LOOK_AT_BOTTOM);
        cvsGame.setUpsideView(!res);

        return !res;
    }

    @Override
    public boolean launchCameraZoomIn() {
        boolean res = true;

        // Zoom in passes true to changeCameraZoom, and zoom out below passes false. Both always
        // return true.
        A3DStandardCanvasGame.getInstance().changeCameraZoom(true);

        return res;
    }

    @Override
    public boolean launchCameraZoomOut() {
        boolean res = true;

        A3DStandardCanvasGame.getInstance().changeCameraZoom(false);

        return res;
    }

    @Override
    public boolean launchColorPaletteConfigurator() {
        // Opens nothing and always returns false, as does launchOdaPlanConfigurator.
        return false;
    }

    @Override
    public boolean launchOdaPlanConfigurator() {
        return false;
    }

    @Override
    public boolean launchPrintModule() {
        // Delegates to the print panel singleton and always reports success.
        A3DEnginePrintPanel engine = A3DEnginePrintPanel.getInstance();
        engine.launchPrintModule();
        return true;
    }

    @Override
    public boolean launchPrintScreenSavedOutput() {

        boolean result = false;

        // Reads the canvas size before the layout is prepared, then saves a screenshot of that
        // size. Any exception inside the task is logged and turned into false.
        Callable<Boolean> exe = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    Dimension canvasDim = A3DStandardCanvasGame.getInstance().getCanvas().getSize();
                    A3DEnginePanel.getInstance().prepareLayoutForPrintScreen();

                    AWTUtilitiesEngine.createAndSaveScreenShot(canvasDim);
                } catch (Exception ex) {
                    logger.error("Erreur pendant la capture d'écran", ex);
                    ex.printStackTrace();
                    return false;
                }
                return true;
            }
        };

        Future<Boolean> res = GameTaskQueueManager.getManager().getQueue("render").enqueue(exe);

        try {
            // Blocks the caller until the render thread has run the task. If waiting fails, the
            // error is logged and result stays false.
            result = res.get();
        } catch (Exception e) {
            logger.error("Impossible de récupérer le résultat de la tâche", e);
        }

        return result;
    }

    @Override
    public boolean launchA3DPaint() {

        boolean result = false;

        // Same pattern as the saved screenshot, but the captured canvas size is handed to
        // initAndOpenA3DPaint.
        Callable<Boolean> exe = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    Dimension canvasDim = A3DStandardCanvasGame.getInstance().getCanvas().getSize();
                    A3DEnginePanel.getInstance().prepareLayoutForPrintScreen();

                    AWTUtilitiesEngine.initAndOpenA3DPaint(canvasDim);
                } catch (Exception ex) {
                    logger.error("Erreur pendant l'ouverture de A3Dpaint", ex);
                    ex.printStackTrace();
                    return false;
                }
                return true;
            }
        };

        Future<Boolean> res = GameTaskQueueManager.getManager().getQueue("render").enqueue(exe);

        try {
            result = res.get();
        } catch (Exception e) {
            logger.error("Impossible de récupérer le résultat de la tâche", e);
        }

        return result;

    }

    @Override
    public ByteBuffer launchPrintScreenBufferCreation() {
        ByteBuffer res = null;

        Callable<ByteBuffer> exe = new Callable<ByteBuffer>() {
            @Override
            public ByteBuffer call() {

                ByteBuffer res = null;

                try {
                    A3DEnginePanel.getInstance().prepareLayoutForPrintScreen();

                    // No canvas size is read here. On failure inside the task, null is returned.
                    res = AWTUtilitiesEngine.createScreenShotByteBuffer();

                } catch (Exception ex) {
                    logger.error("Erreur pendant la capture d'écran", ex);
                    ex.printStackTrace();
                }

                return res;
            }
        };

        Future<ByteBuffer> task = GameTaskQueueManager.getManager().getQueue("render").enqueue(exe);

        try {
            // Waits for the render task. The buffer is null when either the capture or the wait
            // failed.
            res = task.get();
        } catch (Exception e) {
            logger.error("Impossible de récupérer le résultat de la tâche", e);
        }

        return res;
    }

    @Override
    public Image launchPrintScreenImageCreation() {
        Image res = null;
        Callable<Image> exe = new Callable<Image>() {
            @Override
            public Image call() {

                Image res = null;

                try {
                    // The canvas size is read before the layout preparation, as in the other
                    // capture tasks. The image is null on any failure.
                    Dimension canvasDim = A3DStandardCanvasGame.getInstance().getCanvas().getSize();

                    A3DEnginePanel.getInstance().prepareLayoutForPrintScreen();

                    res = AWTUtilitiesEngine.createScreenShotImage(canvasDim);

                } catch (Exception ex) {
                    logger.error("Erreur pendant la capture d'écran", ex);
                    ex.printStackTrace();
                }

                return res;
            }
        };

        Future<Image> task = GameTaskQueueManager.getManager().getQueue("render").enqueue(exe);

        try {
            // Blocks until the render thread has produced the image, or returns null if the wait
            // fails.
            res = task.get();
        } catch (Exception e) {
            logger.error("Impossible de récupérer le résultat de la tâche", e);
        }

        return res;
    }


    @Override
    public boolean launchSceneHandyController() {

        boolean res = true;
        // Only shows the toolbox singleton. There is no setup check.
        A3DEngineUIToolBox.getInstance().setVisible(true);

        return res;
    }

    @Override
    public boolean launchGeoReferencing() {
        // Performs no action and always returns true.
        boolean res = true;

        return res;
    }

    @Override
    public boolean selectCurrentDataSource(ISceneJmeGraphCreator dataSource) {

        // Ignores the data source and always returns false.
        return false;
    }

    @Override
    public boolean selectionEngineObjectFromUUID(UUID engUuid, boolean clearCurrentSelection, A3DSceneRenderedColors.RenderedColorMode colorMode) {
        boolean res = A3DEnginePanel.isSetup();

        if (res) {

            // Only internal selection observers are notified. External ones are reached through
            // the callExternalEngineSelectionEvent methods.
            for (IEngineSelectionEvent cObs : getLstObsSelection()) {
                cObs.fireSceneHasEngineObjectSelected(engUuid, clearCurrentSelection, colorMode);
            }
        }

        return res;
    }

    @Override
    public boolean selectionEngineObjectFromUUID(Collection<UUID> engUuids, boolean clearCurrentSelection, A3DSceneRenderedColors.RenderedColorMode colorMode) {
        // Collection variant of the method above, with the same setup check and the same internal
        // observers.
        boolean res = A3DEnginePanel.isSetup();

        if (res) {

            for (IEngineSelectionEvent cObs : getLstObsSelection()) {
                cObs.fireSceneHasEngineObjectSelected(engUuids, clearCurrentSelection, colorMode);
            }
        }

        return res;
    }

    @Override
    public boolean clearCustomSelectionEngineObjectFromUUID(Collection<UUID> engUuids, boolean clearCurrentSelection, ColorRGBA oldColor) {

        // Notifies internal observers to clear a custom selection and restore oldColor, for
        // several nodes at once.
        boolean res = A3DEnginePanel.isSetup();

        if (res) {

            for (IEngineSelectionEvent cObs : getLstObsSelection()) {
                cObs.fireSceneHasEngineObjectCustomClearSelected(engUuids, clearCurrentSelection, oldColor);
            }
        }

        return res;
    }

    @Override
    public boolean clearCustomSelectionEngineObjectFromUUID(UUID engUuid, boolean clearCurrentSelection, ColorRGBA oldColor) {
        // Single-UUID variant of the clear above.
        boolean res = A3DEnginePanel.isSetup();

        if (res) {

            for (IEngineSelectionEvent cObs : getLstObsSelection()) {
                cObs.fireSceneHasEngineObjectCustomClearSelected(engUuid, clearCurrentSelection, oldColor);
            }
        }

        return res;
    }

    @Override
    public boolean switchProjectionMode() {
        // Toggles camera projection without touching the projection button state. Always returns
        // true.
        boolean res = true;
        A3DStandardCanvasGame.getInstance().toggleCameraProjectionMode();
        return res;
    }

    @Override
    public boolean switchTagMode() {
        // Performs no action and always returns false.
        return false;
    }

    @Override
    public boolean switchAutoGridOption() {

        // The enum value is advanced and the canvas grid states are toggled in the same call,
        // which keeps getCurrentGridMode consistent with the display.
        currentGridOption = PlanGridOption.switchMode(currentGridOption);
        A3DStandardCanvasGame.getInstance().toggleGridPositionningStates();
        return true;
    }

    @Override
    public boolean switchTerrainMode(){

        boolean res = true;

        // The terrain state is looked up by name in the game state manager and its active flag is
        // inverted.
        GameState state = GameStateManager.getInstance().getChild(A3DTerrainState.TERRAIN_GAMESTATE_NAME);
        state.setActive(!state.isActive());

        return res;
    }

    @Override
    public boolean cleanSelection() {
        boolean res = A3DEnginePanel.isSetup();
        // While callingSelection is true, meaning an external observer is being notified, the
        // cleanup is skipped, but the setup flag is still returned.
        if (res && !callingSelection) {

            for (IEngineSelectionEvent cObs : getLstObsSelection()) {
                cObs.fireCleanSelection();
            }
        }

        return res;
    }

    /**
     * Méthode appelée lors du chargement d'un fichier
     * @param currentFile le fichier à charger
     */
    private void createSceneState(File currentFile, boolean ask, IEngineGenerationEvent<Object> generationEvent, A3DConstants.EngineUnits scaleUnit) {

        // Already-loaded detection here uses the file name only, so two files with the same name
        // in different folders count as the same model.
        if (!EngineDataUtils.getInstance().isModelLoaded(currentFile.getName())) {
            if (ask) {
                int res = A3DEnginePanel.dealWithNewSceneFile();
                // An answer of 1 queues the file next to the current scene. Any other answer
                // resets the engine before queueing. The actual loading is left to the canvas
                // game's queue.
                if (res == 1) {
                    getCanvasGame().queueData(new A3DFileWaitingData(currentFile, scaleUnit, generationEvent));
                } else {
                    getCanvasGame().resetEngine();
                    getCanvasGame().queueData(new A3DFileWaitingData(currentFile, scaleUnit, generationEvent));
                }
            } else {
                getCanvasGame().queueData(new A3DFileWaitingData(currentFile, scaleUnit, generationEvent));
            }

        } else {
            // The file is already loaded: the same confirm dialog used by loadFiles is shown, and
            // its answer is ignored.
            JOptionPane.showConfirmDialog (
                    (Component) A3DEnginePanel.getInstance(),
                    Resources.getString("net.torlatix.jme_engine.jmecontroller.communication.fileLoaded"),
                    Resources.getString("net.torlatix.jme_engine.jmecontroller.communication.fileLoaded.title"),
                    JOptionPane.OK_CANCEL_OPTION);
        }

    }

    /**
     * Méthode appelée lors du chargement d'un fichier
     * @param ifcLoader le fichier à charger
     */
    private void createIfcSceneState(MemoryModel ifcLoader, boolean ask, IEngineGenerationEvent<Object> generationEvent, A3DConstants.EngineUnits scaleUnit) {

        // The loaded-model check and the ask or reset logic match createSceneState. Only the name
        // source differs: the memory model's file name, reduced by A3DFileUtils.
        String fName = A3DFileUtils.getFileName(ifcLoader.getFileName());
        if (!EngineDataUtils.getInstance().isModelLoaded(fName)) {
            if (ask) {
                int res = A3DEnginePanel.dealWithNewSceneFile();
                if (res == 1) {
                    getCanvasGame().queueData(new A3DFileWaitingData(ifcLoader, scaleUnit, generationEvent));
                } else {
                    getCanvasGame().resetEngine();
                    getCanvasGame().queueData(new A3DFileWaitingData(ifcLoader, scaleUnit, generationEvent));
                }
            } else {
                getCanvasGame().queueData(new A3DFileWaitingData(ifcLoader, scaleUnit, generationEvent));
            }

        } else {
            JOptionPane.showConfirmDialog (
                    (Component) A3DEnginePanel.getInstance(),
                    Resources.getString("net.torlatix.jme_engine.jmecontroller.communication.fileLoaded"),
                    Resources.getString("net.torlatix.jme_engine.jmecontroller.communication.fileLoaded.title"),
                    JOptionPane.OK_CANCEL_OPTION);
        }

    }
    private void createOdaSceneState(A3DDynamicDisplayConnector sourceConnector, boolean ask, IEngineGenerationEvent<Object> generationEvent, A3DConstants.EngineUnits scaleUnit) {

        // Same flow again for a display connector, named after its data file name.
        String fName = A3DFileUtils.getFileName(sourceConnector.getDataFileName()) ;
        if (!EngineDataUtils.getInstance().isModelLoaded(fName)) {
            if (ask) {
                int res = A3DEnginePanel.dealWithNewSceneFile();
                if (res == 1) {
                    getCanvasGame().queueData(new A3DFileWaitingData(sourceConnector, scaleUnit, generationEvent));
                } else {
                    getCanvasGame().resetEngine();
                    getCanvasGame().queueData(new A3DFileWaitingData(sourceConnector, scaleUnit, generationEvent));
                }
            } else {
                getCanvasGame().queueData(new A3DFileWaitingData(sourceConnector, scaleUnit, generationEvent));
            }

        } else {
            JOptionPane.showConfirmDialog (
                    (Component) A3DEnginePanel.getInstance(),
                    Resources.getString("net.torlatix.jme_engine.jmecontroller.communication.fileLoaded"),
                    Resources.getString("net.torlatix.jme_engine.jmecontroller.communication.fileLoaded.title"),
                    JOptionPane.OK_CANCEL_OPTION);
        }

    }

    /**
     * Enregistre un component externe pour l'extraction des extradata du moteur
     * @param observer le externalController
     */
    @Override
    public void registerExternalComponentDataLoadObserver(IEngineExtraDataObserver observer){

        // The observer set is a HashSet, so registering an equal observer twice keeps a single
        // entry.
        getLstExternalExtraDataObs().add(observer);
    }

    /**
     * Annule l'enregistrement d'un component externe système pour l'extraction des extradata du moteur
     * @param observer le externalController
     */
    @Override
    public void unRegisterExternalComponentDataLoadObserver(IEngineExtraDataObserver observer){

        // Removing an observer that was never registered leaves the set unchanged.
        getLstExternalExtraDataObs().remove(observer);
    }
    @Override
    public void registerSelectionObserver(IEngineSelectionEvent observer) {
        // Internal selection observers are the ones driven by selectionEngineObjectFromUUID and
        // cleanSelection.
        getLstObsSelection().add(observer);
    }
    @Override
    public void unRegisterSelectionObserver(IEngineSelectionEvent observer) {
        getLstObsSelection().remove(observer);
    }

    /**
     * Enregistre un component externe système pour utiliser la notion de sélection du moteur
     * @param observer
     */
    @Override
    public void registerExternalComponentSelectionObserver(IEngineSelectionEvent observer){
        // External observers are only called from the callExternalEngine* methods, which set
        // callingSelection around the calls.
        getLstExternalObsSelection().add(observer);
    }

    /**
     * Annule l'enregistrement d'un component externe
     * @param observer
     */
    @Override
    public void unRegisterExternalComponentSelectionObserver(IEngineSelectionEvent observer){
        getLstExternalObsSelection().remove(observer);
    }

    /**
     * Enregistre un controlleur de pictogramme externe.
     * Ne fonctionne que si l'engine a été construit avant
     * @param observer Le contrôleur de pictogramme
     */
    @Override
    public void registerExternalPictogramController(IPictogramController observer) {
        // Registration also sets the manager panel's picto-controller flag, so the panel and the
        // picto state change together.
        A3DStandardCanvasGame.getInstance().getEnginePictoState().setPictogramController(observer);
        A3DEnginePanel.getInstance().getA3dSceneGraphPanel().getA3dManagerPanel().setPictoCtrlReg(true);
    }

    /**
     * Annule l'enregistrement d'un controlleur de pictogramme externe.
     * Ne fonctionne que si l'engine a été construit avant
     * @param observer Le contrôleur de pictogramme
     */
    @Override
    public void unRegisterExternalPictogramController(IPictogramController observer) {
        // Removal also clears the panel flag, whichever controller is passed.
        A3DStandardCanvasGame.getInstance().getEnginePictoState().removePictogramController(observer);
        A3DEnginePanel.getInstance().getA3dSceneGraphPanel().getA3dManagerPanel().setPictoCtrlReg(false);
    }

    /**
     * Enregistre un controlleur de texte externe.
     * Ne fonctionne que si l'engine a été construit avant
     * @param observer Le contrôleur de texte
     */
    @Override
    public void registerExternalTextController(IText3DController observer) {
        // Text controller registration, paired with the panel's text-controller flag.
        A3DStandardCanvasGame.getInstance().getEngineTextState().setTextController(observer);
        A3DEnginePanel.getInstance().getA3dSceneGraphPanel().getA3dManagerPanel().setTxtCtrlReg(true);
    }

    /**
     * Annule l'enregistrement d'un controlleur de texte externe.
     * Ne fonctionne que si l'engine a été construit avant
     * @param observer Le contrôleur de texte
     */
    @Override
    public void unRegisterExternalTextController(IText3DController observer) {
        // Mirrors the text registration: the controller is removed and the panel flag reset.
        A3DStandardCanvasGame.getInstance().getEngineTextState().removeTextController(observer);
        A3DEnginePanel.getInstance().getA3dSceneGraphPanel().getA3dManagerPanel().setTxtCtrlReg(false);
    }

    /**
     * Enregistre un controlleur de requête externe.
     *
     * @param observer Le contrôleur de requête
     */
    @Override
    public void registerExternalQueryController(IEngineQueryEvent observer) {
        // The same observer is registered in both the inclusion and picking centers.
        // unRegisterExternalQueryController removes it from both.
        A3DSceneInclusionCenter.getInstance().registerExternalQueryController(observer);
        A3DScenePickingCenter.getInstance().registerExternalQueryController(observer);
    }

    /**
     * Enregistre un controlleur des paramètres du viewer.
     *
     * @param observer Le contrôleur de paramètres
     */
    @Override
    public void registerExternalEngineParametersController(final IEngineParametersEvent observer) {
        engineParametersController = observer;

        // Null clears the stored controller and keeps the current defaults.
        if (observer!=null) {


            // Defaults are copied later on the Swing event thread, so the getters may still return
            // the previous values right after this method returns.
            SwingUtilities.invokeLater(
                    new Runnable() {
                        @Override
                        public void run() {
                            setDefaultFileBrowserUnit(observer.getDefaultPlanUnit());
                            setDefaultElevation(observer.getDefaultElevation());
                            setDefaultBackgroundColor(observer.getDefaultBackgroundColor());
                        }
                    }
            );
        }
    }


    @Override
    public float getDefaultElevation() {
        // Starts as the engine constant until a parameters controller supplies its own value.
        return defaultElevation;
    }

    @Override
    public Color getDefaultBackgroundColor() {
        // Null until a parameters controller has been registered and its deferred copy has run.
        return this.defaultBackgroundColor;
    }

    protected void setDefaultFileBrowserUnit(
            A3DConstants.EngineUnits defaultFileBrowserUnit) {
        // This unit is passed to every scene load queued by the createXSceneState methods.
        this.defaultFileBrowserUnit = defaultFileBrowserUnit;

    }

    protected void setDefaultElevation(float nElevation) {
        // Called only from the deferred Swing task in registerExternalEngineParametersController.
        this.defaultElevation = nElevation;

    }

    protected void setDefaultBackgroundColor(Color c) {
        // Also called only from that deferred task. The color may be null if the controller
        // returns null.
        this.defaultBackgroundColor = c;
    }

    /**
     * N'enregistre plus un controlleur de requête externe.
     *
     * @param observer Le contrôleur de requête
     */
    @Override
    public void unRegisterExternalQueryController(IEngineQueryEvent observer) {
        // Counterpart of registerExternalQueryController: the observer is removed from both
        // centers.
        A3DSceneInclusionCenter.getInstance().unRegisterExternalQueryController(observer);
        A3DScenePickingCenter.getInstance().unRegisterExternalQueryController(observer);
    }

    @Override
    public void callExternalEngineClearSelectionEvent() {
        // The flag is raised for the length of the loop so that a cleanSelection triggered by an
        // observer does not re-notify the internal observers.
        callingSelection = true;
        // Appel des observers externes
        Collection<IEngineSelectionEvent> lstObs = getLstExternalObsSelection();
        for (IEngineSelectionEvent cObs : lstObs) {
            cObs.fireCleanSelection();
        }
        callingSelection = false;
    }
    @Override
    public void callExternalEngineSelectionEvent(Collection<UUID> engineUuids, boolean clearSelection) {
        // The color mode is passed as null to external observers. The same flag guard applies as
        // in the clear event.
        callingSelection = true;
        // Appel des observers externes
        Collection<IEngineSelectionEvent> lstObs = getLstExternalObsSelection();
        for (IEngineSelectionEvent cObs : lstObs) {
            cObs.fireSceneHasEngineObjectSelected(engineUuids, clearSelection, null);
        }
        callingSelection = false;
    }
    @Override
    public void callExternalEngineSelectionEvent(UUID engineUuid, boolean clearSelection) {
        // Single-UUID variant, using the same guard and the same null color mode.
        callingSelection = true;
        // Appel des observers externes
        Collection<IEngineSelectionEvent> lstObs = getLstExternalObsSelection();
        for (IEngineSelectionEvent cObs : lstObs) {
            cObs.fireSceneHasEngineObjectSelected(engineUuid, clearSelection, null);
        }
        callingSelection = false;
    }


    // ========================================================================
    // Accesseurs - Mutateurs
    // ========================================================================

    /**
     * Renvoie le canvasGame.
     * @return le canvasGame :  {@link A3DStandardCanvasGame}
     */
    private A3DStandardCanvasGame getCanvasGame() {

        // The canvas game singleton is cached on first use by the private load helpers.
        if (canvasGame == null) {
            canvasGame = A3DStandardCanvasGame.getInstance();
        }
        return canvasGame;
    }

    @Override
    public PlanGridOption getCurrentGridMode(){
        // Reflects the last switchAutoGridOption call, or OFF if it was never called.
        return currentGridOption;
    }

    /**
     * Renvoie la liste des observers select
     * @return the lstObsSelection :  Collection<{@link IEngineSelectionEvent}>
     */
    private Collection<IEngineSelectionEvent> getLstObsSelection() {
        // Created lazily, so the registration and notification methods never see null.
        if (lstObsSelection == null) {
            lstObsSelection = new HashSet<IEngineSelectionEvent>();
        }
        return lstObsSelection;
    }

    /**
     * Renvoie la liste des observers externes select
     * @return the lstExternalObsSelection :  Collection<{@link IEngineSelectionEvent}>
     */
    private Collection<IEngineSelectionEvent> getLstExternalObsSelection() {
        // Created lazily in the same way, for external selection observers.
        if (lstExternalObsSelection == null) {
            lstExternalObsSelection = new HashSet<IEngineSelectionEvent>();
        }
        return lstExternalObsSelection;
    }

    /**
     * Renvoie la liste des observers alimentation data externe.
     * @return lstExternalExtraDataObs :  Collection<{@link IEngineExtraDataObserver}>
     */
    private Collection<IEngineExtraDataObserver> getLstExternalExtraDataObs() {
        // Created lazily. It is used by the load, palette, style and help methods.
        if (lstExternalExtraDataObs == null) {
            lstExternalExtraDataObs = new HashSet<IEngineExtraDataObserver>();
        }
        return lstExternalExtraDataObs;
    }

    @Override
    public A3DEngineLogPanel getCurrentLogPanel() {
        // Returns whatever setCurrentLogPanel last stored, or null.
        return this.currentLogPanel;
    }

    @Override
    public void setCurrentLogPanel(A3DEngineLogPanel currentLogPanel) {
        // Plain setter. Nothing here uses the panel.
        this.currentLogPanel = currentLogPanel;
    }

    /**
     * Renvoie la Collection Map contenant l'{@link UUID} des node colorisés par {@link ISceneJmeGraphCreator}
     */
    public Map<ISceneJmeGraphCreator,Collection<UUID>> getColoredUuidPerGraph() {
        // Lazily created. It is filled by renderStylesConfiguration, and entries are removed by
        // clearStyleColoration and cleanColorDialog.
        if (coloredUuidPerGraph==null) {
            coloredUuidPerGraph = new HashMap<ISceneJmeGraphCreator,Collection<UUID>>();
        }
        return coloredUuidPerGraph;
    }

    /**
     * Renvoie la colorDialog
     * @return the colorDialog :  {@link A3DEngineColorDialog}
     */
    public A3DEngineColorDialog getColorDialog() {
        // Null until createColorDialog or setColorDialog stores a dialog. The style and reload
        // methods do nothing while it is null.
        return colorDialog;
    }

    /**
     * @param colorDialog the colorDialog to set
     */
    public void setColorDialog(A3DEngineColorDialog colorDialog) {
        // createColorDialog stores its new dialog here, and later calls then reuse it.
        this.colorDialog = colorDialog;
    }

    @Override
    public boolean launchChooseBackgroundColor(){

        boolean result = false;

        // Opens the background color window from within a render-queue task. Exceptions become
        // false.
        Callable<Boolean> exe = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    AWTUtilitiesEngine.openwinChooseBackgroundColor();
                } catch (Exception ex) {
                    logger.error("Erreur pendant l'ouverture la fênetre de la couleur de fond", ex);
                    ex.printStackTrace();
                    return false;
                }
                return true;
            }
        };

        Future<Boolean> res = GameTaskQueueManager.getManager().getQueue("render").enqueue(exe);

        try {
            // Blocks until the render task finishes. Returns false if the window failed to open or
            // the wait failed.
            result = res.get();
        } catch (Exception e) {
            logger.error("Impossible de récupérer le résultat de la tâche", e);
        }

        return result;
    }

    @Override
    public boolean launchChooseElementColor(){

        boolean result = false;

        // The dialog is built or reloaded and shown inside a task.
        Callable<Boolean> exe = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    A3DEngineColorDialog colorDialog = createColorDialog();
                    colorDialog.setVisible(true);
                } catch (Exception ex) {
                    logger.error("Erreur pendant l'ouverture la fênetre de coloration", ex);
                    ex.printStackTrace();
                    return false;
                }
                return true;
            }
        };

        // Enqueued on the "update" queue, and the Future is not read. The method returns false as
        // soon as the task is queued, whatever the outcome.
        GameTaskQueueManager.getManager().getQueue("update").enqueue(exe);

        return result;
    }

    @Override
    public void renderColorPaletteConfiguration(Map<ISceneJmeGraphCreator,Collection<UUID>> paletteColoration) {
        //verification
        if (A3DUtils.mapNotNullOrEmpty(paletteColoration)) {
            for (Map.Entry<ISceneJmeGraphCreator,Collection<UUID>> cEntry : paletteColoration.entrySet()) {
                ISceneJmeGraphCreator sceneGraph = cEntry.getKey();
                Collection<UUID> uuids = cEntry.getValue();
                // Entries with a null graph are skipped. UUIDs with no loaded node controller are
                // skipped. Every found node is rendered in colorization mode.
                if (sceneGraph != null) {
                    for (UUID uuid: uuids) {
                        ISceneNodeController scnNode = sceneGraph.findLoadedNodeController(uuid);
                        if (scnNode != null){
                            A3DScenePickingCenter.getInstance().renderSelection(sceneGraph, scnNode,
                                    uuid, A3DSceneRenderedColors.RenderedColorMode.COLORIZATION);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void renderStylesConfiguration(ISceneJmeGraphCreator curGraph, boolean massiveColoration){
        // A null graph or a missing color dialog does nothing. Colors are only computed when the
        // dialog holds at least one activated style for this graph.
        if (curGraph!= null) {
            Set<UUID> pictosUUIdSet = null;
            List<ISceneJmeGraphCreator> sceneGraphs = new ArrayList<ISceneJmeGraphCreator>();
            //recuperation du dialogue de couleur
            A3DEngineColorDialog colorDialog = getColorDialog();
            sceneGraphs.add(curGraph);
            if (colorDialog != null) {
                    Map<Integer, String> currentActivatedStyles = new HashMap<Integer, String>();
                    if (colorDialog.getColorPanel().getAcivatedStyles().containsKey(curGraph)){
                        // The panel's per-graph style map is read through a raw cast into a typed
                        // copy, so later changes to the panel map do not affect this run.
                        currentActivatedStyles.putAll((Map) colorDialog.getColorPanel().getAcivatedStyles().get(curGraph));
                    }
                    if(!currentActivatedStyles.isEmpty()){
                        //si les pictogrammes liés sont activés, on colorise aussi le graphe des pictogrammes
                        if(curGraph.arePictoLinkedActivated()){
                            // With linked pictograms active, the picto graph is colored too. Its
                            // known UUIDs are passed to every observer as pictosUUIdSet, which
                            // otherwise stays null.
                            ISceneJmePictoCreator pictoState = A3DStandardCanvasGame.getInstance().getEnginePictoState();
                            if(pictoState != null){
                                pictosUUIdSet = pictoState.getKnownEngineUuids().keySet();
                                sceneGraphs.add(pictoState);
                            }
                        }
                        //si on a une coloration globale sur tous les graphes
                        if(massiveColoration){
                            // Massive coloration adds every loaded graph that has a generation
                            // event and is not already in the list, so curGraph and the picto
                            // graph are not added twice.
                            for( ISceneJmeGraphCreator sceneGraph: A3DStandardCanvasGame.getInstance().getLoadedGameState()){
                                if(!sceneGraphs.contains(sceneGraph) && sceneGraph.getEngineGenerationEvent() != null){
                                    sceneGraphs.add(sceneGraph);
                                }
                            }
                        }
                        Map<ISceneJmeGraphCreator,Map<UUID,ColorRGBA>> mapColorsPerSceneGraph = new HashMap<ISceneJmeGraphCreator,Map<UUID,ColorRGBA>>();

                        for( ISceneJmeGraphCreator sceneGraph: sceneGraphs){
                            Map<UUID,ColorRGBA> mapColors = new HashMap<UUID,ColorRGBA>();
                            for(IEngineExtraDataObserver cObserver : getLstExternalExtraDataObs()){
                                // Results from all observers are merged per graph. When two
                                // observers color the same UUID, the one iterated later wins, in
                                // unspecified HashSet order.
                                mapColors.putAll(cObserver.computeColorsFromStyles(sceneGraph, cObserver.getColorationStyles(), currentActivatedStyles, sceneGraph.getKnownEngineUuids().keySet(), pictosUUIdSet));
                            }
                            if(!mapColors.isEmpty()){
                                // Only graphs with at least one color are recorded. The colored
                                // UUIDs kept for later clearing are the key set of the merged map.
                                mapColorsPerSceneGraph.put(sceneGraph, mapColors);
                                getColoredUuidPerGraph().put(sceneGraph, mapColors.keySet());
                            }
                        }
                        //coloration
                        if (A3DUtils.mapNotNullOrEmpty(mapColorsPerSceneGraph) && A3DUtils.collectionNotNullOrEmpty(sceneGraphs)) {
                            for (ISceneJmeGraphCreator scnGrph : sceneGraphs) {
                                if (mapColorsPerSceneGraph.containsKey(scnGrph)) {
                                    for (Map.Entry<UUID, ColorRGBA> cEntry: mapColorsPerSceneGraph.get(scnGrph).entrySet()) {
                                        ISceneNodeController scnNode = scnGrph.findLoadedNodeController(cEntry.getKey());
                                        if (scnNode != null){
                                            // The custom color is registered in the render center
                                            // before the selection is rendered in colorization
                                            // mode. Nodes without a loaded controller are skipped.
                                            A3DSceneRenderCenter.getInstance().addCustomColorAssociated(scnGrph, cEntry.getKey(), cEntry.getValue());
                                            A3DScenePickingCenter.getInstance().renderSelection(scnGrph,scnNode,
                                                    cEntry.getKey(), A3DSceneRenderedColors.RenderedColorMode.COLORIZATION);

                                        }
                                    }
                                }
                            }
                        }
                    }
            }
        }
    }

    @Override
    public void clearStyleColoration(Collection<ISceneJmeGraphCreator> sceneGraphs) {

        Map<ISceneJmeGraphCreator, Collection<UUID>> coloredUuidMap = getColoredUuidPerGraph();
        // Only graphs recorded by renderStylesConfiguration are cleared. Each is then forgotten,
        // so a second call for the same graph does nothing.
        if (A3DUtils.mapNotNullOrEmpty(coloredUuidMap)) {
            for (ISceneJmeGraphCreator scnGrph : sceneGraphs) {
                if (coloredUuidMap.containsKey(scnGrph)) {
                    A3DScenePickingCenter.getInstance().clearRenderedCustomColor(scnGrph, coloredUuidMap.get(scnGrph));
                    coloredUuidMap.remove(scnGrph);
                }
            }
        }

    }

    @Override
    public void clearTextStyle(Collection<ISceneJmeGraphCreator> sceneGraphs){
        // Every extra-data observer is asked to reset its text style conditions for the given
        // graphs.
        for (IEngineExtraDataObserver cObserver: getLstExternalExtraDataObs()){
            cObserver.fireResetTextStylesConditions(sceneGraphs);
        }
    }

    @Override
    public void reLoadColorDialog(){
        // Only graphs that have no color table yet, and are not the picto state, get a panel
        // built. Existing tables are kept as they are.
        A3DEngineColorDialog colorDialog = getColorDialog();
        if(colorDialog != null){
            Document xmlPalette= null;
            Document xmlStyle = null;
            A3DEngineColorHierarchicalTableModel model= null;
            Collection<ISceneJmeGraphCreator> sceneGraphList = new ArrayList<ISceneJmeGraphCreator>();
            sceneGraphList.addAll(A3DStandardCanvasGame.getInstance().getLoadedGameState());
            sceneGraphList.add(A3DStandardCanvasGame.getInstance().getEnginePictoState());

            for( ISceneJmeGraphCreator curGraph : sceneGraphList){
                if(colorDialog.getColorPanel().getColorTablePerSceneGraph().get(curGraph) == null
                        && !(curGraph instanceof A3DEnginePictoState)){
                    for(IEngineExtraDataObserver cObserver : getLstExternalExtraDataObs()){
                        // xmlStyle, xmlPalette and model live outside the graph loop. They are
                        // fetched at most once per call, so later graphs reuse what the first
                        // qualifying graph obtained. The style is only fetched for graphs with a
                        // generation event.
                        if(curGraph.getEngineGenerationEvent() != null && xmlStyle == null){
                            xmlStyle = cObserver.getColorationStyles();
                            model = cObserver.extractModelFromXmlStyles(xmlStyle);
                        }
                        if(xmlPalette == null){
                            xmlPalette =cObserver.getColorsPalettes();
                        }
                        // The automatic-palette flag is set from each observer in turn, so the
                        // last one iterated decides.
                        colorDialog.getColorPanel().setAutomaticPaletteActivation(cObserver.hasAutomaticColorPalette());
                    }
                    // With neither a palette nor a style model, a plain panel is generated.
                    // Otherwise both are passed, and either may still be null.
                    if (xmlPalette==null && model == null) {
                        colorDialog.generateColorPanel(curGraph);
                    }else{
                        colorDialog.generateColorPanel(curGraph, xmlPalette,
                                model,false);
                    }
                }

            }
            // After the panels are built, the panel's data source selection follows the canvas
            // game's currently selected state.
            ISceneJmeGraphCreator sceneGraph = A3DStandardCanvasGame.getInstance().getGameStateSelected();
            //sceneGraphSelected
            getColorDialog().getColorPanel().setDataSourceItem(sceneGraph);

        }
    }

    @Override
    public void cleanColorDialog(ISceneGraphCreator curGraph) {
        A3DEngineColorPanel colorPanel = null;
        // A null graph or no dialog does nothing.
        if (curGraph != null) {
            if (getColorDialog() != null) {
                // recuperation du panel de couleur
                if ((colorPanel = getColorDialog().getColorPanel()) != null) {
                    // The graph is dropped from every per-graph table, from the colored UUID map
                    // and from the data source list.
                    colorPanel.getColorTablePerSceneGraph().remove(curGraph);
                    colorPanel.getHierTablePerSceneGraph().remove(curGraph);
                    colorPanel.getAcivatedStyles().remove(curGraph);
                    this.getColoredUuidPerGraph().remove(curGraph);
                    this.getColorDialog().getColorPanel().removeDataSourceItem(curGraph);
                    // The dialog is disposed once no color table is left. The field still holds
                    // it, so a later createColorDialog reloads that dialog instead of building a
                    // new one.
                    if(colorPanel.getColorTablePerSceneGraph().size()==0){
                        getColorDialog().dispose();
                    }
                }
            }
        }
    }

    @Override
    public A3DEngineColorDialog createColorDialog(){
        A3DEngineColorDialog colorDialog = getColorDialog();

        // The first call builds the dialog. Later calls run reLoadColorDialog and return the
        // stored dialog.
        if(colorDialog == null){
            Document xmlPalette= null;
            Document xmlStyle = null;
            A3DEngineColorHierarchicalTableModel model= null;
            Collection<ISceneJmeGraphCreator> sceneGraphList = new ArrayList<ISceneJmeGraphCreator>();
            // The picto state is added before the loaded states, so its panel is generated first.
            sceneGraphList.add(A3DStandardCanvasGame.getInstance().getEnginePictoState());
            sceneGraphList.addAll(A3DStandardCanvasGame.getInstance().getLoadedGameState());
            boolean paletteActivated = false;
            for(IEngineExtraDataObserver cObserver : getLstExternalExtraDataObs()){
                // The style comes from the first observer returning a non-null document. The model
                // is recomputed each time an observer is asked for a style.
                if(xmlStyle == null){
                    xmlStyle = cObserver.getColorationStyles();
                    model = cObserver.extractModelFromXmlStyles(xmlStyle);
                }
                if(xmlPalette == null){
                    xmlPalette =cObserver.getColorsPalettes();
                }
                // paletteActivated keeps the last observer's answer, and is false when no observer
                // is registered.
                paletteActivated = cObserver.hasAutomaticColorPalette();
            }

            // Without a palette or style model, the dialog and its panels are built without XML
            // data. Otherwise both are passed through.
            if (xmlPalette==null  && model == null) {
                colorDialog = new  A3DEngineColorDialog(paletteActivated);
                if (A3DUtils.collectionNotNullOrEmpty(sceneGraphList) && colorDialog!= null) {
                    for( ISceneJmeGraphCreator curGraph : sceneGraphList){
                        colorDialog.generateColorPanel(curGraph);
                    }
                }
            }else{
                colorDialog = new  A3DEngineColorDialog(xmlPalette,model,paletteActivated);
                if (A3DUtils.collectionNotNullOrEmpty(sceneGraphList) && colorDialog!= null) {
                    for( ISceneJmeGraphCreator curGraph : sceneGraphList){
                        colorDialog.generateColorPanel(curGraph, xmlPalette,
                                model,false);
                    }
                }
            }
            // The current game state is selected in the panel before the dialog is stored,
            // positioned relative to its owner and kept on top.
            ISceneJmeGraphCreator sceneGraph = A3DStandardCanvasGame.getInstance().getGameStateSelected();
            //sceneGraphSelected
            colorDialog.getColorPanel().setDataSourceItem(sceneGraph);
            setColorDialog(colorDialog);
            colorDialog.setLocationRelativeTo(colorDialog.getOwner());
            colorDialog.setAlwaysOnTop(true);
            }
            else{
               reLoadColorDialog();
            }
        return colorDialog;
        }

    @Override
    public void resetColorationSetup(){
        Document xmlPalette= null;
        Document xmlStyle = null;
        A3DEngineColorHierarchicalTableModel model= null;
        // Every observer is reset first. Then the first non-null style, with its model, and the
        // first non-null palette are collected.
        for(IEngineExtraDataObserver cObserver : getLstExternalExtraDataObs()){
            cObserver.fireResetColorationSetup();
            if(xmlStyle == null){
                xmlStyle = cObserver.getColorationStyles();
                model = cObserver.extractModelFromXmlStyles(xmlStyle);
            }
            if(xmlPalette == null){
                xmlPalette =cObserver.getColorsPalettes();
            }
        }
        A3DEngineColorDialog colorDialog = getColorDialog();
        // The panel only takes the new palette and model and resets its UI when a dialog already
        // exists.
        if(colorDialog != null){
            A3DEngineColorPanel colorPanel = null;
            if ((colorPanel = getColorDialog().getColorPanel()) != null) {
                colorPanel.setXmlPalette(xmlPalette);
                colorPanel.setStyleDataModel(model);
                colorPanel.resetColorationUI();
            }
        }
    }

    @Override
    public void launchHelp(){
        // Forwards the help request to every extra-data observer, in unspecified order.
        for(IEngineExtraDataObserver cObserver : getLstExternalExtraDataObs()){
            cObserver.launchHelp();
        }
    }


}
