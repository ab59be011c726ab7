/*
 * Provides the engine's standard scene graph node: a jME Node tied to an engine object by UUID. It
 * carries scene flags (activated, root, moveable, selectable, bridge, descendant selection and
 * data-deletion prevention) and a graph creator. The graph creator builds and removes child LOD
 * nodes and decides per UUID whether the node draws and can be picked. updateNodeLod fills an
 * empty root node from its engine object's children. The clean methods tear children down,
 * respecting the prevent-deletion flag unless the graph is being deleted.
 */
package net.torlatix.jme_engine.jmeui.objects;

import com.jme.bounding.BoundingBox;
import com.jme.intersection.PickResults;
import com.jme.math.FastMath;
import com.jme.math.Ray;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;
import com.jme.renderer.Renderer;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.util.export.JMEImporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.shared.A3DUtils;

public class A3DStandardNode extends Node implements ISceneNodeController {

    private static final long serialVersionUID = -1538469156944019001L;
    /**
     * Engine object identity, stored as a copy and used to fetch the engine object from
     * EngineDataUtils.
     */
    private UUID engineObjectUuid;
    private boolean activated;
    private boolean rootScene;
    private boolean moveAble;
    private boolean selectAble;
    private boolean bridge;
    private boolean descendantSelection;
    private boolean preventDataDeletion;
    /**
     * Builds and removes child LOD nodes and gates draw and pick; when null, the node always draws
     * and cleanup skips LOD removal.
     */
    private ISceneJmeGraphCreator graphCreator;
    private ISceneNodeController zoningNode;

    /**
     * Unlike the other constructors, this one leaves selectable false.
     */
    public A3DStandardNode() {
        super();
        setBridgeNode(false);
        setActivated(true);
        setDescendantSelectionAllowed(true);
    }

    public A3DStandardNode(String name) {
        super(name);
        setSelectable(true);
        setBridgeNode(false);
        setActivated(true);
        setDescendantSelectionAllowed(true);
    }

    public A3DStandardNode(ISceneJmeGraphCreator graphCreator, IEngineObject engineObject, boolean activated) {
        // The activated argument also sets the root flag, so an activated node built here is a
        // root node; the four-argument form sets the two separately.
        setRootNode(activated);
        setGraphCreator(graphCreator);
        setSelectable(true);
        setBridgeNode(false);
        setDescendantSelectionAllowed(true);
        // A null engine object leaves the UUID null and the name unset.
        if (engineObject != null) {
            setEngineObjectUuid(engineObject.getUUID());
            setName(engineObject.getName());
        }
        setActivated(activated);
    }

    public A3DStandardNode(ISceneJmeGraphCreator graphCreator, IEngineObject engineObject, boolean activated, boolean rootScene) {
        setRootNode(rootScene);
        setGraphCreator(graphCreator);
        setSelectable(true);
        setBridgeNode(false);
        setDescendantSelectionAllowed(true);
        if (engineObject != null) {
            setEngineObjectUuid(engineObject.getUUID());
            setName(engineObject.getName());
        }
        setActivated(activated);
    }

    @Override
    public void cleanReferences() {
        // Afterwards draw and findPick behave as with no graph creator, and engine object lookups
        // use a null UUID.
        engineObjectUuid = null;
        graphCreator = null;
        zoningNode = null;
    }

    //
    // METHODS
    //
    public void attachChilds(Collection<Node> crSons) {
        for (Spatial cNChild : crSons) {
            super.attachChild(cNChild);
        }
    }

    @Override
    public void breakActivity() {
        setActivated(false);
    }

    @Override
    public void resumeActivity() {
        setActivated(true);
    }

    @Override
    public void updateNodeLod(Camera currentCamera) {
        // canAdd starts true only when the node has no children; for example, a root node with 0
        // children loads its LOD children on the first call.
        boolean canAdd = getChildren() == null || (getChildren() != null && getChildren().size() == 0);

        if (!canAdd && getChildren() != null) {
            // With children present, loading again is allowed only if the graph creator reports
            // them all as marked for deletion; this path needs a graph creator.
            canAdd = getGraphCreator().areChildrenMarkedForDeletion(getChildren());
        }
        // Only root nodes load children, which the graph creator builds from the engine object's
        // children. Bounds are refreshed and a scene change is fired only when at least one child
        // node was created.
        if (isRootNode() && canAdd) {
            IEngineObject associatedObject = EngineDataUtils.getInstance().getIEngineObject(getEngineObjectUuid());
            if (associatedObject != null) {
                Collection<Node> crSons = getGraphCreator().createChildrenLodNodes(this, null, associatedObject.getChildren());
                if (A3DUtils.collectionNotNullOrEmpty(crSons)) {
                    attachChilds(crSons);
                    updateModelBound();
                    updateWorldBound(true);
                    getGraphCreator().fireSceneGraphHasChanged();
                }
            }
        }
    }
    //
    // CLEANCHILDREN
    //

    protected void manageCleanChildren(boolean recursiv) {
        // Recursive mode cleans controller children depth first and then removes them;
        // non-controller children are left attached.
        if (recursiv) {
            List<Spatial> lstAttached = getChildren();
            List<Spatial> fChildren = new ArrayList<Spatial>();
            if (lstAttached != null) {
                ISceneNodeController tCtrl = null;
                for (Spatial cChild : lstAttached) {
                    if (cChild instanceof ISceneNodeController) {
                        tCtrl = (ISceneNodeController) cChild;

                        // A child that prevents data deletion is kept, unless the graph creator is
                        // being deleted, which overrides the flag.
                        if (tCtrl.isPreventDataDeletion() && (getGraphCreator() == null || !getGraphCreator().isBeingDeleted())) {
                            continue;
                        }

                        tCtrl.cleanRecursivChildren();
                        fChildren.add(cChild);
                    }
                }

                // Removal waits until the loop over the live children list is done, then runs in
                // one call; with no graph creator the children are cleaned but stay attached.
                if (getGraphCreator() != null) {
                    getGraphCreator().removeChildrenLodNodes(this, fChildren);
                }
                fChildren.clear();
            }
        } else {
            // Removes children lod nodes
            if (getGraphCreator() != null) {
                // Non-recursive mode removes all children through the graph creator, then unloads
                // the engine object's data, passing true for non-root nodes.
                getGraphCreator().removeChildrenLodNodes(this, getChildrenSubTrees());
            }
            // Cleans engine objects data
            IEngineObject associatedObject = EngineDataUtils.getInstance().getIEngineObject(getEngineObjectUuid());
            if (associatedObject != null) {
                associatedObject.unloadData(!isRootNode());
            }
        }
    }

    @Override
    public void cleanRecursivChildren() {
        // Runs unless the node prevents data deletion; a graph creator that is being deleted
        // overrides that flag.
        if (!isPreventDataDeletion() || (getGraphCreator() != null && getGraphCreator().isBeingDeleted())) {
            manageCleanChildren(true);
        }
    }

    @Override
    public void cleanChildren() {
        if (!isPreventDataDeletion() || (getGraphCreator() != null && getGraphCreator().isBeingDeleted())) {
            manageCleanChildren(false);
            // unlock() is reached only when the cleanup above ran.
            unlock();
        }
    }

    //
    // GETTERS/SETTERS
    //
    @Override
    public void setRootNode(boolean value) {
        rootScene = value;
    }

    @Override
    public boolean isRootNode() {
        return rootScene;
    }

    @Override
    public boolean isSelectable() {
        return selectAble;
    }

    @Override
    public boolean isMoveable() {
        return moveAble;
    }

    @Override
    public boolean isPreventDataDeletion() {
        return this.preventDataDeletion;
    }

    @Override
    public void setMoveable(boolean moveAllowed) {
        moveAble = moveAllowed;
    }

    @Override
    public void setSelectable(boolean selectable) {
        selectAble = selectable;
    }

    @Override
    public void setPreventDataDeletion(boolean preventDataDeletion) {
        this.preventDataDeletion = preventDataDeletion;
    }

    @Override
    public void setFilledAreaNode(ISceneNodeController areaNode) {
        zoningNode = areaNode;
    }

    @Override
    public ISceneNodeController getFilledAreaNode() {
        return zoningNode;
    }

    @Override
    public void setName(String name) {
        super.setName(name);
    }

    @Override
    public void draw(Renderer r) {
        // A deactivated node draws nothing, children included.
        if (!isActivated()) {
            return;
        }

        ISceneJmeGraphCreator scnGrph = getGraphCreator();
        // Without a graph creator the node always draws; with one, the creator decides for this
        // engine UUID.
        if (scnGrph == null || (scnGrph != null && scnGrph.isDrawNodeActivated(getEngineObjectUuid()))) {
            super.draw(r);
        }
    }

    @Override
    public boolean isIncluded(Spatial objToTest) {
        // Refreshes the world transforms and bounds of both spatials so the test uses current
        // positions. It then checks whether the other spatial's bound center lies within this
        // node's box extents, with 0.05 extra slack on Y only. Example: with center (0,0,0) and
        // extents (1,1,1), an object centered at (0.5,1.04,0) is included and one at (0,1.1,0) is
        // not.
        updateWorldVectors();
        updateWorldBound();
        objToTest.updateWorldVectors();
        objToTest.updateWorldBound();
        Vector3f bBoxCenter = getWorldBound().getCenter();
        Vector3f bBoxObjCenter = objToTest.getWorldBound().getCenter();
        float tXex = getWorldBoundingBox().xExtent;
        float tYex = getWorldBoundingBox().yExtent;
        float tZex = getWorldBoundingBox().zExtent;
        float dx = FastMath.abs(bBoxObjCenter.getX() - bBoxCenter.getX());
        boolean xRes = dx <= tXex;
        float dy = FastMath.abs(bBoxObjCenter.getY() - bBoxCenter.getY());
        boolean yRes = dy <= tYex + 0.05f;
        float dz = FastMath.abs(bBoxObjCenter.getZ() - bBoxCenter.getZ());
        boolean zRes = dz <= tZex;
        return xRes && yRes && zRes;
    }

//
// A3DSCENECONTROLLER
//
    @Override
    public Collection<Spatial> getChildrenSubTrees() {
        // Returns a synchronized view backed by the live children list, or null when there are no
        // children.
        return getChildren() != null ? Collections.synchronizedList(getChildren()) : getChildren();
    }

    @Override
    public boolean isChildrenSubTreeVisible() {
        return true;
    }

    public void setEngineObjectUuid(UUID engineObject) {
        // Stores a new UUID built from the argument's two halves; a null argument throws
        // NullPointerException.
        this.engineObjectUuid = new UUID(engineObject.getMostSignificantBits(), engineObject.getLeastSignificantBits());
    }

    @Override
    public UUID getEngineObjectUuid() {
        return engineObjectUuid;
    }

    @Override
    public BoundingBox getWorldBoundingBox() {
        return (BoundingBox) getWorldBound();
    }

    @Override
    public void setDescendantSelectionAllowed(boolean selectable) {
        descendantSelection = selectable;
    }

    @Override
    public boolean isDescendantSelectionAllowed() {
        return descendantSelection;
    }

    @Override
    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    @Override
    public boolean isActivated() {
        return activated;
    }

    @Override
    public boolean isBridgeNode() {
        return bridge;
    }

    @Override
    public void setBridgeNode(boolean state) {
        bridge = state;
    }

    @Override
    public ISceneJmeGraphCreator getGraphCreator() {
        return graphCreator;
    }

    @Override
    public void setGraphCreator(ISceneJmeGraphCreator graphCreator) {
        this.graphCreator = graphCreator;
    }

    //
    // PICKING
    //
    @Override
    public void findPick(Ray toTest, PickResults results, int requiredOnBits) {
        // Picking uses the same gating as draw, so a node that is not drawn cannot be picked.
        if (!isActivated()) {
            return;
        }

        if (getGraphCreator() != null && !getGraphCreator().isDrawNodeActivated(getEngineObjectUuid())) {
            return;
        }

        // Children are searched only when the node has a world bound and is collidable for
        // requiredOnBits.
        if (children != null && getWorldBound() != null && isCollidable(requiredOnBits)) {
            for (int i = 0; i < getQuantity(); i++) {
                children.get(i).findPick(toTest, results, requiredOnBits);
            }
        }
    }

    @Override
    public void read(JMEImporter e) throws IOException {
        try {
            // An OutOfMemoryError while importing is reported through the canvas game's
            // fatalErrorThrown and not rethrown, so read returns normally.
            super.read(e);
        } catch (OutOfMemoryError err) {
            A3DStandardCanvasGame.getInstance().fatalErrorThrown();
        }
    }
}
