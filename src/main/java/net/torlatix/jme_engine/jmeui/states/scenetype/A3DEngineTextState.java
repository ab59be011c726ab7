package net.torlatix.jme_engine.jmeui.states.scenetype;

import com.jme.bounding.BoundingBox;
import com.jme.math.TransformMatrix;
import com.jme.scene.Spatial;
import com.jme.util.GameTaskQueueManager;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.interfaces.communication.IText3DController;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneJmeTextCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmecontroller.menufactory.A3DText3D;
import net.torlatix.jme_engine.jmecontroller.menufactory.A3DText3DNode;
import net.torlatix.jme_engine.jmecontroller.menufactory.A3DTextFactory;
import net.torlatix.jme_engine.jmeparsers.A3DEngineDataParser;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;
import net.torlatix.jme_engine.jmetools.footprint.OptimizedTxtTool;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.objects.A3DEngineTextData;
import net.torlatix.jme_engine.jmeui.objects.A3DTextWaitingData;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DConstants;

/**
 * Textes GUI class. Handles the jme textes 3d (centralised
 * representation)
 */
public class A3DEngineTextState extends A3DEngineDefaultState implements ISceneJmeTextCreator {
    /**
     * Text node game state name
     */
    public static final String TEXT_GAMESTATE_NAME = "Textes du Patrimoine";
    /**
     * Game state text representation
     */
    private Map<UUID, Collection<UUID>> perFatherText;
    /**
     * Game state delayed text representation
     */
    private Map<UUID, Collection<A3DTextWaitingData>> textWaitingQueue;
    /**
     * Scale units to apply per father
     */
    private Map<UUID, A3DConstants.EngineUnits> perFatherScale;
    /**
     * Text data per son
     */
    private Map<UUID, List<A3DEngineTextData>> perSonTextData;
    /**
     * Event controller associated with this state
     */
    protected IText3DController textCntrllEvent;
    /**
     * Current global elevation (level) to display in this state
     */
    protected float currentElevation;

    /**
     * Default constructor
     */
    public A3DEngineTextState() {
        // A random UUID suffix keeps each default-constructed state's name distinct.
        this(TEXT_GAMESTATE_NAME + UUID.randomUUID());
    }

    /**
     * Named constructor
     *
     * @param name game state name to set up
     */
    public A3DEngineTextState(String name) {
        super(name);
        setSourceName(getName(), ImgResources.I_AT_TEXT);
        dataParser = A3DEngineDataParser.getInstance().newDwgDataParser(this);
        currentElevation = A3DJMEDataCommunicationCenter.getInstance().getDefaultElevation();
    }

    @Override
    public void cleanup() {
        // All per-father and per-son maps are emptied before the parent cleanup runs.
        textCntrllEvent = null;
        getPerFatherText().clear();
        getTextWaitingQueue().clear();
        getPerFatherScale().clear();
        getPerSonTextData().clear();
        super.cleanup();
    }

    @Override
    public void update(float tpf) {
        if (!isPaused()) {
            super.update(tpf);

            //Refresh waiting nodes
            Collection<A3DTextWaitingData> lstSons = null;
            // Waiting sons are taken out of the queue and replayed through addTextNode each frame; a
            // son is attached once its father's scene controller becomes findable, else queued again.
            // The waiting map is synchronized, but copying it is not guarded by its lock.
            Map<UUID, Collection<A3DTextWaitingData>> waitingCopy = new HashMap<UUID, Collection<A3DTextWaitingData>>(getTextWaitingQueue());
            for (Map.Entry<UUID, Collection<A3DTextWaitingData>> cEntry : waitingCopy.entrySet()) {
                //A son is coming for the father but we have to check if all the fathers textes are here
                lstSons = cEntry.getValue();
                getTextWaitingQueue().remove(cEntry.getKey());
                for (A3DTextWaitingData cSonText : lstSons) {
                    addTextNode(cEntry.getKey(), cSonText.getEngineUuid(), cSonText.getText());
                }
            }
        }
    }

    @Override
    public void setCurrentElevation(float nElevation) {
        this.currentElevation = nElevation;
    }

    @Override
    public float getCurrentElevation() {
        return currentElevation;
    }

    @Override
    public void setScale(Collection<UUID> knowFathersUuid, A3DConstants.EngineUnits unit) {
        for (UUID cPossibleFather : knowFathersUuid) {
            // Every listed father gets the same unit, replacing any earlier one; the whole text
            // graph is then rebuilt so the new scale applies to already-shown texts.
            getPerFatherScale().put(cPossibleFather, unit);
        }
        //Reset scenegraph
        resetTextScnGraph();
    }

    @Override
    public void resetTextScnGraph() {
        // The state is inactive while the root is emptied and rebuilt, then reactivated.
        setActive(false);
        //Clean current states
        OptimizedTxtTool.getInstance().getMap().clear();
        getRootNode().detachAllChildren();
        getCreatedISceneNodeCtrller().clear();
        // The father map is copied before clearing, because addTextNode re-adds each father into
        // the live map during the rebuild.
        Map<UUID, Collection<UUID>> tmpMap = new HashMap<UUID, Collection<UUID>>(getPerFatherText());
        getPerFatherText().clear();
        //Reinsert shown textes
        Collection<UUID> lstSons = null;
        for (Map.Entry<UUID, Collection<UUID>> cEntry : tmpMap.entrySet()) {
            //Re-adding each son of the father
            lstSons = cEntry.getValue();
            for (UUID cSonUuid : lstSons) {
                //Creating son text
                addTextNode(cEntry.getKey(),
                        cSonUuid,
                        getPerSonTextData().get(cSonUuid));
            }
        }
        setActive(true);
    }

    @Override
    public boolean buildSceneGraphFromFile(A3DDynamicDisplayConnector dataSource) {
        return false;
    }

    @Override
    public void addTextNode(UUID fatherEngUuid, UUID nPictoEngUuid, List<A3DEngineTextData> textToShow) {
        if (fatherEngUuid == null) {
            return;
        }
        IEngineObject fatherPossible = EngineDataUtils.getInstance().getIEngineObject(fatherEngUuid);
        // Texts are never attached to a father that is a hole. The son's text data is not recorded
        // in that case. A father UUID that does not resolve to an object is not treated as a hole.
        if (fatherPossible != null && fatherPossible.isHole()) {
            return;
        }
        //Add text datas
        getPerSonTextData().put(nPictoEngUuid, textToShow);

        IEngineObject nPictoEngObj = EngineDataUtils.getInstance().getIEngineObject(nPictoEngUuid);
        if (nPictoEngObj == null) {
            return;
        }
        //Setting current father
        nPictoEngObj.setFather(fatherEngUuid);
        // The father link is saved on the son object before any display decision is made.
        nPictoEngObj.save();

        Collection<TransformMatrix> lstMatrix = nPictoEngObj.getTransformationMatrix();
        //-----Graph loading with other graphs father displaying check
        //First check in text already added
        Collection<UUID> sSons = getPerFatherText().get(fatherEngUuid);
        //If the son is already being integrated, we just have to remove from the deactivated engine list
        if (sSons != null && sSons.contains(nPictoEngObj.getUUID())) {
            // A son already recorded under this father is not rebuilt; it is only made visible
            // again.
            removeDeactivatedEngineObject(nPictoEngObj.getUUID());
        } else {
            boolean canBeLoaded = false;
            Collection<A3DTextWaitingData> waitingSons = null;
            if (fatherEngUuid != null) {
                waitingSons = getTextWaitingQueue().get(fatherEngUuid);
                if (A3DUtils.collectionNotNullOrEmpty(waitingSons)) {
                    canBeLoaded = !isSonWaiting(waitingSons, nPictoEngObj.getUUID());
                } else {
                    canBeLoaded = true;
                }
            }
            if (canBeLoaded) {
                // A null controller means no loaded game state knows the father yet, so the son
                // goes to the waiting queue instead of the scene.
                ISceneNodeController fathCtrll = getFatherSceneController(fatherEngUuid);
                if (fathCtrll != null) {
                    //-------Then loading text
                    //If it's not a per point thing we compute its position
                    if (A3DUtils.collectionNotNullOrEmpty(lstMatrix)) {
                        //Computing matrixed positions
                        for (TransformMatrix cPictoMatrix : lstMatrix) {
                            Spatial pictoNode = A3DTextFactory.getFactory().createA3DTexteNode(this,
                                    nPictoEngObj,
                                    canBeLoaded,
                                    textToShow);
                            //Attaching the node to the root
                            attachPictoNodeToRoot(fatherEngUuid, pictoNode, cPictoMatrix);
                        }
                    } else {
                        //No matrix
                        TransformMatrix computedMatrix = new TransformMatrix();
                        //---Creating and scaling it
                        final A3DText3DNode textNode = A3DTextFactory.getFactory().createA3DTexteNode(this,
                                nPictoEngObj,
                                canBeLoaded,
                                textToShow);
                        textNode.setModelBound(new BoundingBox());
                        textNode.updateModelBound();
                        textNode.updateWorldBound();
                        // The node starts deactivated so it is not shown before the render task
                        // has applied its optimized text.
                        textNode.setActivated(false);
                        //Applying scaling
                        //If we've got a scale unit to apply
                        A3DConstants.EngineUnits fathUnit = getPerFatherScale().get(fatherEngUuid);
                        float initScale = fathCtrll.getGraphCreator().getDataParser().getScaleScene(),
                                sScale = 1;
                        if (fathUnit == null) {
                            //We use the one of the nearest father scngraph creator
                            sScale = fathCtrll.getGraphCreator().getScale();
                        } else {
                            //We use a particular one setup while loading the scenegraph
                            sScale = A3DConstants.EngineUnits.getFloatFromUnit(fathUnit);
                        }
                        
                        // When the father's parser scale is below 1 the unit scale is kept as is;
                        // otherwise it is divided by that scene scale. For example, initScale 0.5
                        // with sScale 0.001 keeps 0.001, while initScale 2 with sScale 1 gives
                        // 0.5.
                        sScale = initScale < 1? sScale : sScale/initScale;
                        textNode.setLocalScale(sScale);
                        //Adding corresponding node to root
                        attachPictoNodeToRoot(fatherEngUuid, textNode, computedMatrix);
                        //Optimized texts hm
                        OptimizedTxtTool.getInstance().getMap().put(textNode, fathCtrll);
                        //Applies the optimized texts in the render thread, then activates the node
                        Callable<Void> exe = new Callable<Void>() {
                            public Void call() throws Exception {
                                for (A3DText3D cText : textNode.getCreatedTexts()) {
                                    cText.applyOptimizedTxt();
                                }
                                textNode.setActivated(true);
                                return null;
                            }
                        };
                        // Optimized text is applied and the node activated on the "render" queue,
                        // not the caller's thread. Until that task runs, the node stays attached
                        // but deactivated (see setActivated(false) above).
                        GameTaskQueueManager.getManager().getQueue("render").enqueue(exe);
                    }
                    //Adding text to father heap
                    if (sSons == null) {
                        // The father's set is created lazily on the first son actually attached;
                        // waiting sons are not recorded here.
                        sSons = new HashSet<UUID>();
                        getPerFatherText().put(fatherEngUuid, sSons);
                    }
                    sSons.add(nPictoEngObj.getUUID());
                } else {
                    //The picto graph cannot be loaded : his father is not loaded yet
                    //We put it into the pending map if it is not already in.
                    if (waitingSons == null) {
                        //Must be synchronized
                        waitingSons = Collections.synchronizedCollection(new HashSet<A3DTextWaitingData>());
                        // The collection is synchronized because update() iterates it from the
                        // frame loop while addTextNode may add to it.
                        getTextWaitingQueue().put(fatherEngUuid, waitingSons);
                    }
                    A3DTextWaitingData waitingData = new A3DTextWaitingData(nPictoEngUuid, textToShow);
                    waitingSons.add(waitingData);
                }
            }
        }
    }

    @Override
    public void removeTextNode(UUID fatherEngObj) {
        Collection<UUID> sSons = getPerFatherText().get(fatherEngObj);
        if (sSons != null) {
            //Adding each son that belongs to the father to deactivated list
            for (UUID cSon : sSons) {
                // Sons are deactivated rather than detached; their nodes stay under the root.
                addDeactivatedEngineObject(cSon);
                getPerSonTextData().remove(cSon);
            }
        }
        //Removing text representation heap
        getPerFatherText().remove(fatherEngObj);
    }

    @Override
    public void removeTextNode(UUID fatherEngObj, UUID sonEngObj) {
        Collection<UUID> sSons = getPerFatherText().get(fatherEngObj);
        //If it has previously been added
        if (sSons != null && sSons.contains(sonEngObj)) {
            //Removing it
            addDeactivatedEngineObject(sonEngObj);
            getPerSonTextData().remove(sonEngObj);
            sSons.remove(sonEngObj);
        }
        //Deleting father entry if no sons entries for a father
        if (sSons != null && sSons.isEmpty()) {
            getPerFatherText().remove(fatherEngObj);
        }

        resetLodNodesChildren();
    }

    @Override
    public void removeSonsTextNode(Collection<UUID> sonsEngObj) {
        Collection<UUID> toClean = new HashSet<UUID>();
        for (UUID sonEngObjUuid : sonsEngObj) {
            for (Map.Entry<UUID, Collection<UUID>> mappedSonsEntry : getPerFatherText().entrySet()) {
                Collection<UUID> sons = mappedSonsEntry.getValue();
                // Each son is removed from every father, and is added to the deactivated list once
                // per father entry visited.
                sons.remove(sonEngObjUuid);
                if (sons.isEmpty()) {
                    toClean.add(mappedSonsEntry.getKey());
                }
                addDeactivatedEngineObject(sonEngObjUuid);
            }
            //Removing text data
            getPerSonTextData().remove(sonEngObjUuid);
        }
        //Removing cleans to prevent concurrent problems
        for (UUID toCleanUuid : toClean) {
            getPerFatherText().remove(toCleanUuid);
        }
        resetLodNodesChildren();
    }

    @Override
    public void toggleTextNode(UUID fatherEngObj, boolean activated) {
        Collection<UUID> sSons = getPerFatherText().get(fatherEngObj);
        if (sSons != null) {
            //Activating or deactivating each son that belongs to the father
            for (UUID cSon : sSons) {
                if (activated) {
                    removeDeactivatedEngineObject(cSon);
                } else {
                    addDeactivatedEngineObject(cSon);
                }
            }
        }
        resetLodNodesChildren();
    }

    /**
     * Toggles the display of a son text node if it belongs to the father's sons
     */
    @Override
    public void toggleTextNode(UUID fatherEngObj, UUID sonEngObj, boolean activated) {
        Collection<UUID> sSons = getPerFatherText().get(fatherEngObj);
        if (sSons != null && sSons.contains(sonEngObj)) {
            if (activated) {
                removeDeactivatedEngineObject(sonEngObj);
            } else {
                addDeactivatedEngineObject(sonEngObj);
            }
        }
        resetLodNodesChildren();
    }
    //--------------------------------------//
    //----------Scengraphcreator

    /**
     * Gets the scengraph creator that has initially created texts father
     *
     * @param fatherUuid
     * @return null if not found, else a scene grph creator
     */
    private ISceneJmeGraphCreator getFathersSceneGraphCreator(UUID fatherUuid) {
        List<ISceneJmeGraphCreator> loadedStates = A3DStandardCanvasGame.getInstance().getLoadedGameState();
        //Trying to find the game state that contained father text and that is loaded
        for (ISceneJmeGraphCreator cScn : loadedStates) {
            // The first loaded game state whose known UUIDs contain the father wins; the order is
            // that of the canvas list.
            if (cScn.getKnownEngineUuids().containsKey(fatherUuid)) {
                return cScn;
            }
        }//Not found
        return null;
    }

    /**
     * Tells whether a son is already in a father's waiting collection
     *
     * @param waitingSons
     * @param sonUuid
     * @return true if a waiting entry holds the son
     */
    private boolean isSonWaiting(Collection<A3DTextWaitingData> waitingSons, UUID sonUuid) {
        synchronized (waitingSons) {
            for (A3DTextWaitingData cWaiting : waitingSons) {
                if (sonUuid.equals(cWaiting.getEngineUuid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * gets node controller for a father
     *
     * @param fatherUuid
     * @return null if not found (will create a new waiting entry then else use creator)
     */
    private ISceneNodeController getFatherSceneController(UUID fatherUuid) {
        ISceneJmeGraphCreator fatherGraph = getFathersSceneGraphCreator(fatherUuid);
        if (fatherGraph == null) {
            return null;
        } else {
            return fatherGraph.findLoadedNodeController(fatherUuid);
        }
    }

    /**
     * Simply attachs the spatial to the root
     *
     * @param fatherEngUuid
     * @param pictoNode
     * @param computedMatrix
     */
    private void attachPictoNodeToRoot(UUID fatherEngUuid, Spatial pictoNode, TransformMatrix computedMatrix) {
        if (getTerrainState() != null) {
            // When a terrain state exists, its light state is applied to the whole root before
            // each attach.
            getRootNode().setRenderState(getTerrainState().getLightState());
        }
        getRootNode().attachChild(pictoNode);
        resetLodNodesChildren();
    }

    @Override
    public boolean areTextShown() {
        // Only attached fathers count as shown texts; sons still in the waiting queue do not.
        return !getPerFatherText().isEmpty();
    }

    //------------------------------------------//
    //------------Getters/setters

    @Override
    public Map<UUID, Collection<UUID>> getPerFatherText() {
        // All maps are created lazily and wrapped as synchronized maps, so callers on other
        // threads see a single instance.
        if (perFatherText == null) {
            perFatherText = Collections.synchronizedMap(new HashMap<UUID, Collection<UUID>>());
        }
        return perFatherText;
    }

    private Map<UUID, Collection<A3DTextWaitingData>> getTextWaitingQueue() {
        if (textWaitingQueue == null) {
            textWaitingQueue = Collections.synchronizedMap(new HashMap<UUID, Collection<A3DTextWaitingData>>());
        }
        return textWaitingQueue;
    }

    private Map<UUID, A3DConstants.EngineUnits> getPerFatherScale() {
        if (perFatherScale == null) {
            perFatherScale = Collections.synchronizedMap(new HashMap<UUID, A3DConstants.EngineUnits>());
        }
        return perFatherScale;
    }

    private Map<UUID, List<A3DEngineTextData>> getPerSonTextData() {
        if (perSonTextData == null) {
            perSonTextData = Collections.synchronizedMap(new HashMap<UUID, List<A3DEngineTextData>>());
        }
        return perSonTextData;
    }

    @Override
    public void setTextController(IText3DController nCtrller) {
        this.textCntrllEvent = nCtrller;
    }

    @Override
    public void removeTextController(IText3DController nCtrller) {
        // The controller is cleared only when the caller passes the same instance that is
        // currently set.
        if (isTextControllerSetup() && this.textCntrllEvent == nCtrller) {
            this.textCntrllEvent = null;
        }
    }

    @Override
    public boolean isTextControllerSetup() {
        return this.textCntrllEvent != null;
    }

    @Override
    public IText3DController getTextCntrllEvent() {
        return textCntrllEvent;
    }
}
