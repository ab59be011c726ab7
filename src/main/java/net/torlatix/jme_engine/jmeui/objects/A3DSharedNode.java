/*
 * Builds, from a target node, a jME SharedNode that mirrors the target's subtree and acts as a
 * scene node controller. setTarget rebuilds the target's children as new nodes that share its
 * meshes and lines, copies local transforms and render states, and binds user data to the
 * originals. Controller calls are forwarded to the target when it is itself a controller, held in
 * realRef. Otherwise getters answer false or null and setters do nothing. cleanReferences drops
 * that link, after which the node falls back to the same defaults.
 */
package net.torlatix.jme_engine.jmeui.objects;

import com.jme.bounding.BoundingBox;
import com.jme.renderer.Camera;
import com.jme.renderer.Renderer;
import com.jme.scene.Node;
import com.jme.scene.SharedNode;
import com.jme.scene.Spatial;
import com.jme.scene.TriMesh;
import com.jme.scene.UserDataManager;
import com.jme.scene.state.RenderState;

import java.util.Collection;
import java.util.UUID;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmeui.objects.spatial.A3DEngineLine;
import net.torlatix.jme_engine.jmeui.objects.spatial.A3DEngineSharedLine;
import net.torlatix.jme_engine.jmeui.objects.spatial.A3DEngineSharedMesh;

public class A3DSharedNode extends SharedNode implements ISceneNodeController {

    private static final long serialVersionUID = 7903178092471684905L;
    /**
     * Controller view of the target; assigned only in setTarget and only for controller targets,
     * and cleared by cleanReferences.
     */
    private ISceneNodeController realRef;

    /**
     * Leaves realRef null, so every forwarded query returns its default until setTarget runs.
     */
    public A3DSharedNode() {
    }

    public A3DSharedNode(String name, Node target) {
        super(name, target);
    }

    public A3DSharedNode(Node target) {
        super(target.getName(), target);
    }

    protected void setTarget(Node target) {
        // realRef is only ever assigned here; a plain Node target does not reset it.
        if (target instanceof ISceneNodeController) {
            realRef = (ISceneNodeController) target;
        }

        // Each direct child of the target is rebuilt under this node, and processA3dTarget
        // descends the rest of the subtree.
        if (target.getChildren() != null) {
            for (int i = 0; i < target.getChildren().size(); i++) {
                processA3dTarget(this, target.getChild(i));
            }
        }
        // The target's name, local transform, modes and render states are copied onto this node
        // after its children are attached.
        copyNode(target, this);
        // Binds this node's user data to the target's, as is also done for every rebuilt child
        // node.
        UserDataManager.getInstance().bind(this, target);
    }

    @Override
    public void cleanReferences() {
        realRef = null;
    }

    @Override
    public boolean isMoveable() {
        return realRef != null ? realRef.isMoveable() : false;
    }

    @Override
    public boolean isSelectable() {
        return realRef != null ? realRef.isSelectable() : false;
    }

    @Override
    public boolean isDescendantSelectionAllowed() {
        return realRef != null ? realRef.isDescendantSelectionAllowed() : false;
    }

    /**
     * Has no effect: descendant selection is read from the target but never written through this
     * node.
     */
    @Override
    public void setDescendantSelectionAllowed(boolean selectable) {
    }

    @Override
    public void setMoveable(boolean moveAllowed) {
        if (realRef != null) {
            realRef.setMoveable(moveAllowed);
        }
    }

    @Override
    public void setSelectable(boolean selectable) {
        if (realRef != null) {
            realRef.setSelectable(selectable);
        }
    }

    @Override
    public UUID getEngineObjectUuid() {
        return realRef != null ? realRef.getEngineObjectUuid() : null;
    }

    @Override
    public void breakActivity() {
        if (realRef != null) {
            realRef.breakActivity();
        }
    }

    @Override
    public void resumeActivity() {
        if (realRef != null) {
            realRef.resumeActivity();
        }
    }

    @Override
    public void updateNodeLod(Camera currentCamera) {
        if (realRef != null) {
            realRef.updateNodeLod(currentCamera);
        }
    }

    @Override
    public Collection<Spatial> getChildrenSubTrees() {
        return realRef != null ? realRef.getChildrenSubTrees() : null;
    }

    @Override
    public void cleanRecursivChildren() {
        if (realRef != null) {
            realRef.cleanRecursivChildren();
        }
    }

    @Override
    public void cleanChildren() {
        if (realRef != null) {
            realRef.cleanChildren();
        }
    }

    @Override
    public boolean isIncluded(Spatial objToTest) {
        return realRef != null ? realRef.isIncluded(objToTest) : false;
    }

    @Override
    public void setRootNode(boolean value) {
        if (realRef != null) {
            realRef.setRootNode(value);
        }
    }

    @Override
    public void setGraphCreator(ISceneJmeGraphCreator graphCreator) {
        if (realRef != null) {
            realRef.setGraphCreator(graphCreator);
        }
    }

    @Override
    public boolean isRootNode() {
        return (realRef != null ? realRef.isRootNode() : false);
    }

    @Override
    public boolean isChildrenSubTreeVisible() {
        return (realRef != null ? realRef.isChildrenSubTreeVisible() : false);
    }

    @Override
    public boolean isBridgeNode() {
        return realRef != null ? realRef.isBridgeNode() : false;
    }

    @Override
    public void setBridgeNode(boolean state) {
        if (realRef != null) {
            realRef.setBridgeNode(state);
        }
    }

    @Override
    public boolean isActivated() {
        // Falls back to false once realRef is null (plain Node target or after cleanReferences).
        return realRef != null ? realRef.isActivated() : false;
    }

    @Override
    public boolean isPreventDataDeletion() {
        // Falls back to false like isActivated when realRef is null.
        return realRef != null ? realRef.isPreventDataDeletion() : false;
    }

    @Override
    public void setPreventDataDeletion(boolean preventDataDeletion) {
        if (realRef != null) {
            realRef.setPreventDataDeletion(preventDataDeletion);
        }
    }

    @Override
    public void setActivated(boolean activated) {
        if (realRef != null) {
            realRef.setActivated(activated);
        }
    }

    @Override
    public BoundingBox getWorldBoundingBox() {
        // Casts the world bound, so it requires a BoundingBox bound or none, since null passes the
        // cast.
        return (BoundingBox) getWorldBound();
    }

    @Override
    public ISceneJmeGraphCreator getGraphCreator() {
        return (realRef != null ? realRef.getGraphCreator() : null);
    }

    /**
     * Has no effect; the filled area node is only read, from the target.
     */
    @Override
    public void setFilledAreaNode(ISceneNodeController areaNode) {
    }

    @Override
    public ISceneNodeController getFilledAreaNode() {
        return realRef.getFilledAreaNode();
    }

    @Override
    public void draw(Renderer r) {
        super.draw(r);
    }

    // Recursively rebuilds the target's subtree under the given parent, sharing meshes and lines
    private void processA3dTarget(Node parent, Spatial target) {
        // Stays null for leaf spatials.
        Node node = null;
        // Node spatials are rebuilt as fresh node objects, and leaf spatials are wrapped as shared
        // geometry in the else branch.
        if (target instanceof Node) {
            Node ntarget = (Node) target;
            ISceneNodeController scnNodeTarget = null;
            IEngineObject engObj = null;
            // A controller target is mirrored by its own controller class where known, created
            // with its engine object; engObj stays null when the target has no UUID.
            if (target instanceof ISceneNodeController) {
                scnNodeTarget = (ISceneNodeController) target;
                UUID targetUuid = scnNodeTarget.getEngineObjectUuid();
                engObj = (targetUuid != null ? EngineDataUtils.getInstance().getIEngineObject(targetUuid) : null);
                // A3DDiscretLodNode is tested before A3DStandardNode, so a target matching both
                // gets the LOD class, built with its switch model and activation state.
                if (target instanceof A3DDiscretLodNode) {
                    node = new A3DDiscretLodNode(scnNodeTarget.getGraphCreator(), ((A3DDiscretLodNode) scnNodeTarget).getSwitchModel(), engObj, scnNodeTarget.isActivated());
                } else {
                    if (target instanceof A3DStandardNode) {
                        node = new A3DStandardNode(scnNodeTarget.getGraphCreator(), engObj, scnNodeTarget.isActivated());
                    } else {
                        // Other controller types become a plain Node and so lose controller
                        // behaviour in the copy.
                        node = new Node();
                    }
                }
                // Controller flags are copied only when the rebuilt node is itself a controller.
                if (node instanceof ISceneNodeController) {
                    copySceneNodeController(scnNodeTarget, (ISceneNodeController) node);
                }
            } else {
                node = new Node();
            }
            // Binding, copying and attaching happen before recursing, so the subtree is built
            // top-down with each child attached to an already placed parent.
            UserDataManager.getInstance().bind(node, target);
            copyNode(ntarget, node);
            parent.attachChild(node);
            if (ntarget.getChildren() != null) {
                for (int i = 0; i < ntarget.getChildren().size(); i++) {
                    processA3dTarget(node, ntarget.getChild(i));
                }
            }
        } else {
            // Leaves are handled by type: a TriMesh becomes an A3DEngineSharedMesh, an
            // A3DEngineLine becomes an A3DEngineSharedLine, and any other leaf is not attached, so
            // it is dropped from the rebuilt tree.
            if (target instanceof TriMesh) {
                if (target instanceof A3DEngineSharedMesh) {
                    // An already shared mesh goes through its own copy constructor; other meshes
                    // go through the TriMesh constructor.
                    A3DEngineSharedMesh copy = new A3DEngineSharedMesh((A3DEngineSharedMesh) target);
                    parent.attachChild(copy);
                } else {
                    A3DEngineSharedMesh copy = new A3DEngineSharedMesh((TriMesh) target);
                    parent.attachChild(copy);
                }
            } else {
                if (target instanceof A3DEngineLine) {
                    if (target instanceof A3DEngineSharedLine) {
                        A3DEngineSharedLine copy = new A3DEngineSharedLine((A3DEngineSharedLine) target);
                        parent.attachChild(copy);
                    } else {
                        A3DEngineSharedLine copy = new A3DEngineSharedLine((A3DEngineLine) target);
                        parent.attachChild(copy);
                    }
                }
            }
        }
        // Runs after the recursion, so the LOD copy already holds its rebuilt children when the
        // target's active child is applied.
        if (target instanceof A3DDiscretLodNode) {
            ((A3DDiscretLodNode) node).setActiveChild(((A3DDiscretLodNode) target).getActiveChild());
        }
    }

    /**
     * Copies only the local settings (the getLocal* modes), so values a node inherits from its
     * parents are not fixed onto the copy.
     */
    private void copyNode(Node original, Node copy) {
        copy.setName(original.getName());
        copy.setCullHint(original.getLocalCullHint());
        copy.setLightCombineMode(original.getLocalLightCombineMode());
        // Rotation, scale and translation are written into the copy's existing objects with set(),
        // so the two nodes keep separate transform instances.
        copy.getLocalRotation().set(original.getLocalRotation());
        copy.getLocalScale().set(original.getLocalScale());
        copy.getLocalTranslation().set(original.getLocalTranslation());
        copy.setRenderQueueMode(original.getLocalRenderQueueMode());
        copy.setTextureCombineMode(original.getLocalTextureCombineMode());
        copy.setZOrder(original.getZOrder());

        // Walks every RenderState type, passes the original's own state objects to the copy, and
        // skips types with no state set.
        for (RenderState.StateType type : RenderState.StateType.values()) {
            RenderState state = original.getRenderState(type);
            if (state != null) {
                copy.setRenderState(state);
            }
        }
    }

    /**
     * Copies five flags: activated, bridge, root, moveable and selectable. Descendant selection
     * and data-deletion prevention keep the new node's own values.
     */
    private void copySceneNodeController(ISceneNodeController original, ISceneNodeController copy) {
        copy.setActivated(original.isActivated());
        copy.setBridgeNode(original.isBridgeNode());
        copy.setRootNode(original.isRootNode());
        copy.setMoveable(original.isMoveable());
        copy.setSelectable(original.isSelectable());
    }
}
