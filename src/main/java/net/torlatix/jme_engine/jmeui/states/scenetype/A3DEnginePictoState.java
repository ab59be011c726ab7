package net.torlatix.jme_engine.jmeui.states.scenetype;

import com.jme.bounding.BoundingBox;
import com.jme.math.Quaternion;
import com.jme.math.TransformMatrix;
import com.jme.math.Vector3f;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.state.LightState;
import com.jme.scene.state.RenderState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.represtype.active.IEngineWorkingRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.active.IEngineWorkingReprsTypeChangeEvent;
import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.interfaces.communication.IEngineNodeModificationEvent;
import net.torlatix.interfaces.communication.IPictogramController;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneJmePictoCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneLinearRenderedColors;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmeparsers.A3DEngineDataParser;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.objects.A3DPictoWaitingData;
import net.torlatix.jme_engine.jmeui.objects.A3DSharedNode;
import net.torlatix.jme_engine.jmeui.objects.A3DStandardNode;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DConstants;

/**
 * The engine object pictograms scene
 *
 */
public class A3DEnginePictoState extends A3DEngineDefaultState implements ISceneJmePictoCreator, IEngineWorkingReprsTypeChangeEvent {
    public static final String PICTO_GAMESTATE_NAME = "Pictogrammes";

    private Map<UUID, Collection<UUID>> perFatherPicto;
    private Map<UUID, Collection<UUID>> pictoWaitingQueue;
    private Map<UUID, A3DPictoWaitingData> pictoSavingQueue;
    private Map<UUID, A3DConstants.EngineUnits> perFatherScale;
    private IEngineNodeModificationEvent nodeModificationEvent;
    protected IPictogramController pictoCntrllEvent;

    /**
     * Constructor, creates the state with a unique name
     *
     */
    public A3DEnginePictoState() {
        // A random UUID suffix keeps the name unique when several picto states exist.
        this(PICTO_GAMESTATE_NAME + UUID.randomUUID());
    }

    /**
     * Constructor, creates the DWG data parser
     *
     */
    public A3DEnginePictoState(final String name) {
        super(name);

        setSourceName(getName(), ImgResources.F_FILTER);

        // ------------------- Etablissement des liaisons
        this.dataParser = A3DEngineDataParser.getInstance().newDwgDataParser(this);
    }

    @Override
    public void cleanup() {
        nodeModificationEvent = null;
        pictoCntrllEvent = null;

        // RAZ des liens sur les objets enfants/pères
        getPerFatherPicto().clear();
        getPictoSavingQueue().clear();
        getPictoWaitingQueue().clear();

        getPerFatherScale().clear();

        super.cleanup();
    }

    @Override
    public boolean buildSceneGraphFromFile(final A3DDynamicDisplayConnector dataSource) {
        return false;
    }

    @Override
    public void update(final float tpf) {
        super.update(tpf);

        // Each frame retries waiting pictos whose father could not be found yet. Each son is taken
        // out of its queue entry before addPictoNode runs, which queues it again if the father is
        // still missing; addPictoNode must not add or remove keys of that map during this loop.
        Collection<UUID> lstSons = null;
        for (Map.Entry<UUID, Collection<UUID>> cEntry : getPictoWaitingQueue().entrySet()) {
            lstSons = cEntry.getValue();

            // On ajoute les enfants dont c'est possible (master trouve)
            for (UUID cSonUuid : new ArrayList<>(lstSons)) {
                lstSons.remove(cSonUuid);
                addPictoNode(cEntry.getKey(), cSonUuid);
            }
        }
    }

    // --------------------------------------------------------------------------
    // Gestion de l'affichage du scene graphe des pictos
    // --------------------------------------------------------------------------
    /**
     * Arguments :
     * - le nom du type de representation active, en provenance du
     * IEngineWorkingRepresentationType a prendre en compte
     *
     */
    @Override
    public void fireWorkingReprsTypeChanged(String nTypeName) {
        getDataParser().getWorkingRepresentationType().switchWorkingRepresentationType(computeDesireWorkingType(nTypeName));
        resetPictoScnGraph();
    }

    /**
     * Arguments :
     * - la collection de uuids des maitres possibles du picto
     * - l'unite du picto
     *
     */
    @Override
    public void setScale(final Collection<UUID> knowFathersUuid, final A3DConstants.EngineUnits unit) {
        for (UUID cPossibleFather : knowFathersUuid) {
            getPerFatherScale().put(cPossibleFather, unit);
        }

        resetPictoScnGraph();
    }

    @Override
    public void resetPictoScnGraph() {
        // Recreation du scene graphe
        setActive(false);

        // RAZ du graphe
        getRootNode().detachAllChildren();

        getCreatedISceneNodeCtrller().clear();
        // Iterates a copy because addPictoNode writes back into perFatherPicto while the loop
        // runs.
        Map<UUID, Collection<UUID>> tmpMap = new HashMap<>(getPerFatherPicto());
        // Known uuids and controllers are cleared so addPictoNode can rebuild them from scratch
        // instead of seeing the picto as already present.
        getPerFatherPicto().clear();
        getKnownEngineUuids().clear();

        Collection<UUID> lstSons = null;
        for (Map.Entry<UUID, Collection<UUID>> cEntry : tmpMap.entrySet()) {
            lstSons = cEntry.getValue();

            // On ajoute les enfants dont c'est possible (master trouve)
            for (UUID cSonUuid : lstSons) {
                addPictoNode(cEntry.getKey(), cSonUuid);
            }
        }

        setActive(true);
    }

    /**
     * Methode pour regenerer le lod d'un noeud et ses enfants suite a sa
     * reconstruction
     *
     */
    @Override
    public void resetLodNodesChildren() {
        // On regenere tous les lods du graphe de pictos
        Spatial cChild = null;
        for (int i = 0; i < getRootNode().getQuantity(); i++) {
            // Boucle de nodeController
            cChild = getRootNode().getChild(i);
            A3DSharedNode sharedNode = null;
            if (cChild instanceof A3DSharedNode) {
                sharedNode = (A3DSharedNode) cChild;

                Spatial sChild = null;
                for (int j = 0; j < sharedNode.getQuantity(); j++) {
                    // Boucle d'enfants
                    sChild = sharedNode.getChild(j);
                    ISceneNodeController cCtroller = null;
                    if (sChild instanceof ISceneNodeController) {
                        cCtroller = (ISceneNodeController) sChild;
                        // Each controller is emptied and resumed before its LOD is recomputed
                        // against the current camera.
                        cCtroller.cleanChildren();
                        cCtroller.resumeActivity();
                        cCtroller.updateNodeLod(getDisplaySystem().getRenderer().getCamera());
                    }
                }
            }
        }

        Node rtNode = getRootNode();
        rtNode.updateModelBound();
        rtNode.updateWorldBound();
    }

    /**
     * Helper method to update all data sets to feed each time a user add or
     * remove a picto. Fathers collection of the specified son uuid will be
     * completely wipe out and replace with newer updated data set.
     *
     */
    protected void updateFathersSonsRelations(final UUID sonUuid, final Collection<UUID> nFathersUuids) {
        Collection<UUID> lstSons = null;
        // Reperage des autres objets auxquels il etait attache
        for (Map.Entry<UUID, Collection<UUID>> cEntry : getPerFatherPicto().entrySet()) {
            lstSons = cEntry.getValue();

            // Strips the son from every father first, so the old links are fully replaced by
            // nFathersUuids.
            if (lstSons.contains(sonUuid)) {
                lstSons.remove(sonUuid);
            }
        }

        for (UUID nFather : nFathersUuids) {
            lstSons = getPerFatherPicto().get(nFather);
            if (lstSons == null) {
                lstSons = new HashSet<>();
                getPerFatherPicto().put(nFather, lstSons);
            }
            lstSons.add(sonUuid);
        }
    }

    /**
     * Generate a pictogram node out of the provided engine object and its
     * first active representation.
     *
     */
    protected Node generatePictoNode(final IEngineObject nPictoEngObj) {
        Node engScNode = new A3DStandardNode(this, nPictoEngObj, true);

        // Only the first representation of an active type is built, because the loop breaks after
        // it. With none, an empty node is returned.
        for (IEngineRepresentation cEngRep : nPictoEngObj.getRepresentations()) {
            if (!getDataParser().getWorkingRepresentationType().isActiveRepresentationType(cEngRep.getType())) {
                continue;
            }

            Node represNode = generateRepresentationNode(nPictoEngObj, null, null, cEngRep);
            engScNode.attachChild(represNode);

            if (engScNode != null) {
                // Pictograms can be moved
                ((ISceneNodeController) engScNode).setMoveable(true);

                // RecuperationBBox
                engScNode.setModelBound(new BoundingBox());
                engScNode.updateModelBound();
                engScNode.updateWorldBound();

                // Share the root's z-buffer and cull states
                engScNode.setRenderState(getRootNode().getRenderState(RenderState.StateType.ZBuffer));
                engScNode.setRenderState(getRootNode().getRenderState(RenderState.StateType.Cull));
                engScNode.updateRenderState();
            }
            break;
        }

        return engScNode;
    }

    private void attachPictoNodeToRoot(final UUID fatherEngUuid, final Node pictoNode, final TransformMatrix computedMatrix) {
        // Add the new node to the global graph
        A3DSharedNode sharedNode = new A3DSharedNode(pictoNode.getName(), pictoNode);
        getRootNode().attachChild(sharedNode);

        if (computedMatrix != null) {
            // The matrix is applied to the shared wrapper, not to the picto node inside it.
            computedMatrix.applyToSpatial(sharedNode);
        }

        // Adding and mapping created node to the original IEngineObject
        UUID pictoUuid = sharedNode.getEngineObjectUuid();
        Collection<ISceneNodeController> mappedNodes = getCreatedISceneNodeCtrller().get(pictoUuid);
        if (mappedNodes == null) {
            mappedNodes = new HashSet<>();
            getCreatedISceneNodeCtrller().put(pictoUuid, mappedNodes);
        } else {
            // The old controller set for this uuid is cleared, so when there are several positions
            // only the last attached node stays mapped.
            mappedNodes.clear();
        }
        mappedNodes.add(sharedNode);
        getKnownEngineUuids().put(pictoUuid, null);

        // On manipule les pictos, il vaut donc mieux regenerer les LODs de
        // l'ensemble car les "fathers" bougent forcement
        resetLodNodesChildren();
    }

    private ISceneJmeGraphCreator getFathersSceneGraphCreator(final UUID fatherUuid) {
        List<ISceneJmeGraphCreator> loadedStates = A3DStandardCanvasGame.getInstance().getLoadedGameState();
        for (ISceneJmeGraphCreator cScn : loadedStates) {
            // Returns the first loaded game state that knows the father uuid, in the order given
            // by getLoadedGameState.
            if (cScn.getKnownEngineUuids().containsKey(fatherUuid)) {
                return cScn;
            }
        }
        return null;
    }

    private ISceneNodeController getFatherSceneController(final UUID fatherUuid) {
        ISceneJmeGraphCreator fatherGraph = getFathersSceneGraphCreator(fatherUuid);
        if (fatherGraph == null) {
            return null;
        }
        return fatherGraph.findLoadedNodeController(fatherUuid);
    }

    private TransformMatrix computePictoTransformMatrix(final UUID fatherUuid, final BoundingBox pictoBboxWorld, final TransformMatrix storedMatrix) {
        // With neither a world box nor a stored matrix there is nothing to place, so null is
        // returned and the node is attached without a transform.
        if (pictoBboxWorld == null && storedMatrix == null) {
            return storedMatrix;
        }

        // On recupere les coordonnees du pere du picto
        ISceneNodeController fathNode = getFatherSceneController(fatherUuid);
        // A father not yet loaded in any game state, or without a world box, yields null; callers
        // then skip the transform or drop that father from the saved set.
        if (fathNode == null) {
            return null;
        }

        BoundingBox bbox = fathNode.getWorldBoundingBox();
        if (bbox == null) {
            return null;
        }

        Vector3f bboxVect = new Vector3f();
        bbox.getCenter(bboxVect);

        TransformMatrix nMatrix = null;

        // Taking into account the picto unit from the current father view
        A3DConstants.EngineUnits fathUnit = getPerFatherScale().get(fatherUuid);

        float initScale = fathNode.getGraphCreator().getDataParser().getScaleScene();
        float sScale = 1.0f;
        if (fathUnit == null) {
            sScale = fathNode.getGraphCreator().getScale();
        } else {
            sScale = A3DConstants.EngineUnits.getFloatFromUnit(fathUnit);
        }
        // A scene scale below 1 leaves the unit scale unchanged; otherwise it is divided by it.
        // Example: unit scale 1 with scene scale 1000 gives 0.001, while scene scale 0.5 keeps 1.
        sScale = (initScale < 1.0f) ? sScale : sScale / initScale;

        if (pictoBboxWorld == null) {
            // Convert the stored ratio of the father's bounding box back to
            // world coordinates
            Vector3f ratioTransl = new Vector3f();
            storedMatrix.getTranslation(ratioTransl);

            Vector3f realVector = new Vector3f();

            // Inverse of the ratio form: world = center - extent + 2 * ratio * extent. Example:
            // center x 10, xExtent 4, stored ratio 0.25 gives 10 - 4 + 2 * 0.25 * 4 = 8.
            realVector.addLocal(2 * ratioTransl.getX() * bbox.xExtent + bboxVect.getX() - bbox.xExtent,
                    2 * ratioTransl.getY() * bbox.yExtent + bboxVect.getY() - bbox.yExtent,
                    2 * ratioTransl.getZ() * bbox.zExtent + bboxVect.getZ() - bbox.zExtent);

            nMatrix = new TransformMatrix();
            nMatrix.setTranslation(realVector);
        } else {
            // Translation stored as a ratio of the father's bounding box
            float fTransX = (bbox.xExtent <= 0) ? 0.0f : (pictoBboxWorld.getCenter().getX() - bboxVect.getX() + bbox.xExtent) / (2 * bbox.xExtent);
            float fTransY = (bbox.yExtent <= 0) ? 0.0f : (pictoBboxWorld.getCenter().getY() - bboxVect.getY() + bbox.yExtent) / (2 * bbox.yExtent);
            float fTransZ = (bbox.zExtent <= 0) ? 0.0f : (pictoBboxWorld.getCenter().getZ() - bboxVect.getZ() + bbox.zExtent) / (2 * bbox.zExtent);

            Vector3f ratioTransl = new Vector3f();
            ratioTransl.set(fTransX, fTransY, fTransZ);

            // When storedMatrix is null this builds a fresh matrix from a null source; callers in
            // this class pass null from updateAndSaveEngineObjectTrnsfMatrix.
            nMatrix = new TransformMatrix(storedMatrix);
            nMatrix.setTranslation(ratioTransl);
        }

        // Keep the stored rotation
        if (storedMatrix != null) {
            Quaternion rotation = new Quaternion();
            storedMatrix.getRotation(rotation);
            nMatrix.setRotationQuaternion(rotation);
        }

        // Scale always comes from the father's current unit, never from the stored matrix, so a
        // unit change rescales every picto on reset.
        nMatrix.setScale(sScale, sScale, sScale);

        return nMatrix;
    }

    /**
     * Compute the transform data relative to the provided father, from the
     * pictogram's world bounding box
     *
     */
    private TransformMatrix computePictoTransformMatrix(final UUID fatherUuid, final ISceneNodeController nPictoCtrller, final TransformMatrix storedMatrix) {
        return computePictoTransformMatrix(fatherUuid, (nPictoCtrller != null) ? nPictoCtrller.getWorldBoundingBox() : null, storedMatrix);
    }

    /**
     * Helper method to update the selected engine object transform matrix
     */
    protected void updateAndSaveEngineObjectTrnsfMatrix(final IEngineObject son, final ISceneNodeController nodeSon) {
        // Recuperation des positions de l'objet graphique pour mettre a jour la
        // position du picto
        Collection<TransformMatrix> cTransData = new HashSet<>();

        // Update des matrixs du picto
        // Recuperation de ses parents
        TransformMatrix nMatrix = null;
        // One matrix per father whose box is known. Fathers that are not loaded are dropped from
        // the saved set.
        for (UUID fatherId : son.getObjectFathers()) {
            nMatrix = computePictoTransformMatrix(fatherId, nodeSon, null);
            if (nMatrix != null) {
                // The rotation comes from the shared node, not from the computed matrix; nodeSon
                // must be an A3DSharedNode or this cast fails.
                nMatrix.setRotationQuaternion(((A3DSharedNode) nodeSon).getLocalRotation());
                cTransData.add(nMatrix);
            }
        }

        son.setTransformationMatrix(cTransData);
        son.save();

        getNodeModificationEvent().fireEngineObjectMoved(son.getUUID());
    }

    /**
     * Sauvegarde la position du picto dans les donnees du composant associe
     *
     */
    @Override
    public void savePictoTransformMatrix(final Map<ISceneNodeController, Collection<ISceneNodeController>> standForMoving) {
        // No position is saved until setEngineNodeModificationEvent has been given a listener.
        if (getNodeModificationEvent() == null) {
            return;
        }

        for (Map.Entry<ISceneNodeController, Collection<ISceneNodeController>> stand4Move : standForMoving.entrySet()) {
            ISceneNodeController keyEntry = stand4Move.getKey();
            IEngineObject son = EngineDataUtils.getInstance().getIEngineObject(keyEntry.getEngineObjectUuid());
            if (son != null) {
                Collection<ISceneNodeController> possibleFathers = stand4Move.getValue();

                // Picto's father doesn't change : trivial case : no change at
                // any switch managers
                Iterator<ISceneNodeController> itPossFath = possibleFathers.iterator();
                boolean trouve = false;
                // Stops at the first drop target that is already a father; finding one means the
                // father set does not change.
                while (!trouve && itPossFath.hasNext()) {
                    trouve = son.getObjectFathers().contains(itPossFath.next().getEngineObjectUuid());
                }

                if (!trouve) {
                    // We have a real change on picto's father
                    Collection<UUID> fathUuids = new HashSet<>();
                    for (ISceneNodeController cFath : possibleFathers) {
                        fathUuids.add(cFath.getEngineObjectUuid());
                    }

                    // Dans le cas de l'affectation a un ou plusieurs nouveaux
                    // objets, on verifie si cela est possible
                    Map<UUID, Collection<UUID>> tmpMap = new HashMap<>();
                    tmpMap.put(son.getUUID(), fathUuids);

                    // The listener may narrow or refuse the requested fathers. An empty result
                    // keeps the old fathers and only saves the new position.
                    Map<UUID, Collection<UUID>> fltMoveOperation = getNodeModificationEvent().fireCheckMovePermissions(tmpMap);

                    Collection<UUID> fltFathers = fltMoveOperation.get(son.getUUID());

                    if (A3DUtils.collectionNotNullOrEmpty(fltFathers)) {
                        // Queued until finalizePositionSaving or cancelPositionSaving is called
                        // for this picto uuid.
                        getPictoSavingQueue().put(son.getUUID(), new A3DPictoWaitingData(keyEntry, fltFathers));

                        // Sending the change to all engine components that may be
                        // linked to the picto
                        getNodeModificationEvent().fireEngineIsSwitching(son.getUUID(), fltFathers);
                    } else {
                        updateAndSaveEngineObjectTrnsfMatrix(son, keyEntry);
                    }
                } else {
                    // We have no change on son's fathers, just update the
                    // configuration
                    updateAndSaveEngineObjectTrnsfMatrix(son, keyEntry);
                }
            }
        }
    }

    @Override
    public void savePictoTransformMatrix(final ISceneNodeController pictoNodeCtrller) {
        if (getNodeModificationEvent() == null) {
            return;
        }

        IEngineObject son = EngineDataUtils.getInstance().getIEngineObject(pictoNodeCtrller.getEngineObjectUuid());
        if (son != null) {
            updateAndSaveEngineObjectTrnsfMatrix(son, pictoNodeCtrller);
        }
    }

    @Override
    public void savePictoTransformMatrix(final UUID pictoUuid, final Vector3f initialVector) {
        if (getNodeModificationEvent() == null) {
            return;
        }

        IEngineObject son = EngineDataUtils.getInstance().getIEngineObject(pictoUuid);
        if (son != null) {
            // Recuperation des positions de l'objet graphique pour mettre a
            // jour la position du picto
            Collection<TransformMatrix> cTransData = new HashSet<>();

            // Update des matrixs du picto
            TransformMatrix nMatrix = new TransformMatrix();
            nMatrix.setTranslation(initialVector);
            if (nMatrix != null) {
                cTransData.add(nMatrix);
            }

            son.setTransformationMatrix(cTransData);
            son.save();

            getNodeModificationEvent().fireEngineObjectMoved(pictoUuid);
        }
    }

    /**
     * Attaches a pending pictogram to its new fathers and saves its position.
     *
     */
    @Override
    public void finalizePositionSaving(final UUID pictoUuid, final Collection<UUID> fltFathers) {
        // Engine object for the picto
        A3DPictoWaitingData nFathers = getPictoSavingQueue().get(pictoUuid);
        // Only pictos queued by savePictoTransformMatrix with a non-empty filtered father set are
        // moved. Any other call is ignored and leaves the queue entry in place.
        if (nFathers != null && A3DUtils.collectionNotNullOrEmpty(fltFathers)) {
            IEngineObject son = EngineDataUtils.getInstance().getIEngineObject(pictoUuid);
            // The existing fathers are cleared first, so the son ends up with exactly fltFathers.
            son.getObjectFathers().clear();
            son.setFathers(fltFathers);

            son.save();
            // The perFatherPicto links are rebuilt before the matrix is computed, because the
            // matrix is derived per new father.
            updateFathersSonsRelations(pictoUuid, fltFathers);

            updateAndSaveEngineObjectTrnsfMatrix(son, nFathers.getSceneNode());
        }
    }

    @Override
    public void cancelPositionSaving(final UUID pictoUuid) {
        // Saving will no longer take place
        getPictoSavingQueue().remove(pictoUuid);
        // A cancelled move rebuilds the graph so the dragged picto returns to its saved position.
        resetPictoScnGraph();
    }

    /**
     * Computes the working representation types matching the given format
     *
     */
    protected String computeDesireWorkingType(final String orgFormat) {
        // Any type name containing "2D" selects the 2D pair; everything else falls back to the 3D
        // pair.
        return orgFormat.contains("2D") ? "DWGLAYER2D;DWG2D" : "DWGLAYER3D;DWG3D";
    }

    @Override
    protected void configureSceneCustomLights(final LightState globalLightState) {
        // No lights added on pictograms
    }

    @Override
    public void addPictoNode(final UUID fatherEngObj, final UUID nPictoEngObjUuid) {
        if (fatherEngObj == null) {
            return;
        }

        // Verification de la capacite du father a porter des pictos
        IEngineObject fatherPossible = EngineDataUtils.getInstance().getIEngineObject(fatherEngObj);
        if (fatherPossible == null || fatherPossible.isHole()) {
            return;
        }

        // Recuperation de la forme qu'il faut controller
        IEngineObject nPictoEngObj = EngineDataUtils.getInstance().getIEngineObject(nPictoEngObjUuid);
        if (nPictoEngObj == null) {
            return;
        }

        // Ajout du father au composant
        nPictoEngObj.setFather(fatherEngObj);
        nPictoEngObj.save();

        Collection<TransformMatrix> lstMatrix = nPictoEngObj.getTransformationMatrix();

        // Retrait de l'enfant du pere au cas ou l'enfant etait un elt supprime
        Collection<UUID> sSons = getPerFatherPicto().get(fatherEngObj);
        // A son already mapped to this father is taken as a deactivated one coming back, so it is
        // only reactivated and no new node is built.
        if (sSons != null && sSons.contains(nPictoEngObj.getUUID())) {
            removeDeactivatedEngineObject(nPictoEngObj.getUUID());
        } else {
            boolean canBeLoaded = false;
            Collection<UUID> waitingSons = null;

            if (fatherEngObj != null) {
                waitingSons = getPictoWaitingQueue().get(fatherEngObj);
                if (A3DUtils.collectionNotNullOrEmpty(waitingSons)) {
                    // A son already waiting for this father is not loaded again. A queue that is
                    // null or empty always allows loading.
                    canBeLoaded = !waitingSons.contains(nPictoEngObj.getUUID());
                } else {
                    canBeLoaded = true;
                }
            }

            if (canBeLoaded) {
                // Modification du master listener si besoin
                ISceneNodeController fathCtrll = getFatherSceneController(fatherEngObj);
                // With no loaded controller for the father, the son goes to the waiting queue and
                // update retries it each frame.
                if (fathCtrll != null) {
                    // We need to check for the father drawing according to the
                    // canvas view type
                    IEngineWorkingRepresentationType fathWorkingType = fathCtrll.getGraphCreator().getDataParser().getWorkingRepresentationType();
                    // Registers this state with the father's representation type, so
                    // fireWorkingReprsTypeChanged keeps the pictos drawn in the same 2D or 3D mode
                    // as the father.
                    fathWorkingType.addIEngineWorkingReprsTypeListener(this);

                    // We gets the father working type then we adjust the actual
                    // representation type to the same one
                    getDataParser().getWorkingRepresentationType().switchWorkingRepresentationType(computeDesireWorkingType(fathWorkingType.getActiveRepresentationType()));

                    Node jmeNode;
                    // Without stored matrices the picto is placed in world coordinates, centred on
                    // the father and 0.05 above the bottom face of its box.
                    if (!A3DUtils.collectionNotNullOrEmpty(lstMatrix)) {
                        // Default position: centred on the father's bounding
                        // box, just above its bottom
                        jmeNode = (Node) fathCtrll;
                        BoundingBox jmeBbox = (BoundingBox) jmeNode.getWorldBound();
                        Vector3f wrldFthTrans = jmeBbox.getCenter().clone();
                        // Example: box center y 3 with yExtent 2 puts the picto at y 1.05.
                        wrldFthTrans.setY(wrldFthTrans.getY() - jmeBbox.yExtent + A3DEngineConstants.CST_ELEVATION);

                        TransformMatrix computedMatrix = new TransformMatrix();
                        computedMatrix.setTranslation(wrldFthTrans);

                        // Taking into account the unit according to the current
                        // father
                        A3DConstants.EngineUnits fathUnit = getPerFatherScale().get(fatherEngObj);

                        float initScale = fathCtrll.getGraphCreator().getDataParser().getScaleScene();
                        float sScale = 1.0f;
                        if (fathUnit == null) {
                            sScale = fathCtrll.getGraphCreator().getScale();
                        } else {
                            sScale = A3DConstants.EngineUnits.getFloatFromUnit(fathUnit);
                        }
                        // Same unit rule as computePictoTransformMatrix: a scene scale of 1 or
                        // more divides the unit scale, smaller ones leave it as is.
                        sScale = (initScale < 1.0f) ? sScale : sScale / initScale;

                        computedMatrix.setScale(sScale, sScale, sScale);

                        attachPictoNodeToRoot(fatherEngObj, generatePictoNode(nPictoEngObj), computedMatrix);
                    } else {
                        // Create 1 node per picto positionning
                        for (TransformMatrix cPictoMatrix : lstMatrix) {
                            // Generate the node from the engine associated to the pictogram
                            jmeNode = generatePictoNode(nPictoEngObj);

                            // Compute the transform matrix of the generated pictogram according to the father
                            TransformMatrix computedMatrix = computePictoTransformMatrix(fatherEngObj, (BoundingBox) null,
                                    cPictoMatrix);

                            // Adding the node to the scene
                            attachPictoNodeToRoot(fatherEngObj, jmeNode, computedMatrix);
                        }
                    }

                    // Mise a jour de la structure
                    if (sSons == null) {
                        sSons = new HashSet<>();
                        getPerFatherPicto().put(fatherEngObj, sSons);
                    }
                    sSons.add(nPictoEngObj.getUUID());
                } else {
                    // Controle de la bonne creation de la liste d'attente
                    if (waitingSons == null) {
                        // The waiting set is synchronized because update reads it each frame while
                        // other calls may add to it.
                        waitingSons = Collections.synchronizedCollection(new HashSet<UUID>());
                        getPictoWaitingQueue().put(fatherEngObj, waitingSons);
                    }

                    waitingSons.add(nPictoEngObj.getUUID());
                }
            }
        }
    }

    /**
     * Removes the pictogram nodes attached to the given father.
     *
     */
    @Override
    public void removePictoNode(final UUID fatherEngObj) {
        Collection<UUID> sSons = getPerFatherPicto().get(fatherEngObj);

        if (sSons != null) {
            for (UUID cSon : sSons) {
                getKnownEngineUuids().remove(cSon);
                Spatial cSonNode = null;
                for (int i = 0; i < getRootNode().getQuantity(); i++) {
                    // Boucle de nodeController
                    cSonNode = getRootNode().getChild(i);
                    if (cSonNode instanceof ISceneNodeController) {
                        if (((ISceneNodeController) cSonNode).getEngineObjectUuid().equals(cSon)) {
                            // Only the first root child with this uuid is queued for cleanup;
                            // further nodes of a multi-position picto stay attached.
                            getCreatedISceneNodeCtrller().get(cSon).remove(cSonNode);
                            getNodesToBeCleanup().add(cSonNode);

                            break;
                        }
                    }
                }
            }
        }

        getPerFatherPicto().remove(fatherEngObj);
        resetLodNodesChildren();
    }

    @Override
    public void removePictoNode(final UUID fatherEngObj, final UUID sonEngObj) {
        Collection<UUID> sSons = getPerFatherPicto().get(fatherEngObj);
        if (sSons != null && sSons.contains(sonEngObj)) {
            Spatial cSonNode = null;
            for (int i = 0; i < getRootNode().getQuantity(); i++) {
                // Boucle de nodeController
                cSonNode = getRootNode().getChild(i);
                if (cSonNode instanceof ISceneNodeController) {
                    if (((ISceneNodeController) cSonNode).getEngineObjectUuid().equals(sonEngObj)) {
                        getCreatedISceneNodeCtrller().get(sonEngObj).remove(cSonNode);
                        getNodesToBeCleanup().add(cSonNode);

                        break;
                    }
                }
            }

            sSons.remove(sonEngObj);
        }

        getKnownEngineUuids().remove(sonEngObj);
        // A father with no sons left is dropped, so a null entry always means the father has no
        // pictos.
        if (sSons != null && sSons.isEmpty()) {
            getPerFatherPicto().remove(fatherEngObj);
        }

        resetLodNodesChildren();
    }

    @Override
    public void removeSonsPictoNode(final Collection<UUID> sonsEngObj) {
        Collection<UUID> toClean = new HashSet<>();
        for (UUID sonEngObjUuid : sonsEngObj) {
            for (Map.Entry<UUID, Collection<UUID>> mappedSonsEntry : getPerFatherPicto().entrySet()) {
                Collection<UUID> sons = mappedSonsEntry.getValue();

                sons.remove(sonEngObjUuid);
                // Fathers left with no sons are removed only after the loop, since removing them
                // here would break the entry iteration.
                if (sons.isEmpty()) {
                    toClean.add(mappedSonsEntry.getKey());
                }
            }

            getKnownEngineUuids().remove(sonEngObjUuid);

            Spatial cSonNode = null;
            for (int i = 0; i < getRootNode().getQuantity(); i++) {
                // Boucle de nodeController
                cSonNode = getRootNode().getChild(i);
                if (cSonNode instanceof ISceneNodeController) {
                    if (((ISceneNodeController) cSonNode).getEngineObjectUuid().equals(sonEngObjUuid)) {
                        getCreatedISceneNodeCtrller().get(sonEngObjUuid).remove(cSonNode);
                        getNodesToBeCleanup().add(cSonNode);

                        break;
                    }
                }
            }
        }

        for (UUID toCleanUuid : toClean) {
            getPerFatherPicto().remove(toCleanUuid);
        }

        resetLodNodesChildren();
    }

    @Override
    public void togglePictoNode(final UUID fatherEngObj, final boolean activated) {
        Collection<UUID> sSons = getPerFatherPicto().get(fatherEngObj);
        if (sSons != null) {
            for (UUID cSon : sSons) {
                // Toggle des pictos
                if (activated) {
                    removeDeactivatedEngineObject(cSon);
                } else {
                    addDeactivatedEngineObject(cSon);
                }
            }
        }

        resetLodNodesChildren();
    }

    @Override
    public void togglePictoNode(final UUID fatherEngObj, final UUID sonEngObj, final boolean activated) {
        Collection<UUID> sSons = getPerFatherPicto().get(fatherEngObj);
        if (sSons != null && sSons.contains(sonEngObj)) {
            // Toggle des pictos
            if (activated) {
                removeDeactivatedEngineObject(sonEngObj);
            } else {
                addDeactivatedEngineObject(sonEngObj);
            }
        }

        resetLodNodesChildren();
    }

    @Override
    public Map<UUID, Collection<UUID>> getPerFatherPicto() {
        if (perFatherPicto == null) {
            perFatherPicto = Collections.synchronizedMap(new HashMap<>());
        }
        return perFatherPicto;
    }

    @Override
    protected boolean isRootBridge() {
        return false;
    }

    private Map<UUID, Collection<UUID>> getPictoWaitingQueue() {
        if (pictoWaitingQueue == null) {
            pictoWaitingQueue = Collections.synchronizedMap(new HashMap<UUID, Collection<UUID>>());
        }
        return pictoWaitingQueue;
    }

    private Map<UUID, A3DConstants.EngineUnits> getPerFatherScale() {
        if (perFatherScale == null) {
            perFatherScale = Collections.synchronizedMap(new HashMap<UUID, A3DConstants.EngineUnits>());
        }
        return perFatherScale;
    }

    private Map<UUID, A3DPictoWaitingData> getPictoSavingQueue() {
        if (pictoSavingQueue == null) {
            pictoSavingQueue = Collections.synchronizedMap(new HashMap<UUID, A3DPictoWaitingData>());
        }
        return pictoSavingQueue;
    }

    @Override
    public void setEngineNodeModificationEvent(final IEngineNodeModificationEvent extListener) {
        nodeModificationEvent = extListener;
    }

    private IEngineNodeModificationEvent getNodeModificationEvent() {
        return nodeModificationEvent;
    }

    @Override
    public boolean canBeLocked() {
        return false;
    }

    @Override
    public boolean isPictogramControllerSetup() {
        return pictoCntrllEvent != null;
    }

    @Override
    public boolean isRecursiveSelectionRequired() {
        return true;
    }

    @Override
    public void setPictogramController(final IPictogramController nCtrller) {
        pictoCntrllEvent = nCtrller;
    }

    @Override
    public void removePictogramController(final IPictogramController nCtrller) {
        // Only the controller currently set can remove itself; any other controller is ignored.
        if (isPictogramControllerSetup() && getPictoCntrllEvent().equals(nCtrller)) {
            pictoCntrllEvent = null;
        }
    }

    @Override
    public IPictogramController getPictoCntrllEvent() {
        return pictoCntrllEvent;
    }

    @Override
    public A3DSceneRenderedColors getPrimaryColorsManager() {
        if (sceneColorsManager == null) {
            sceneColorsManager = new A3DSceneLinearRenderedColors(this);
        }

        return sceneColorsManager;
    }
}
