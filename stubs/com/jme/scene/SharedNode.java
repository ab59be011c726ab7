package com.jme.scene;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.SharedNode} (jME 2 is served by no registry):
 * a node that copies the structure of a target node, its meshes shared rather than duplicated.
 */
public class SharedNode extends Node {

    private static final long serialVersionUID = 1L;

    public SharedNode() {
    }

    public SharedNode(String name, Node target) {
        super(name);
        setTarget(target);
    }

    /** Copies the target's children (meshes as shared meshes), local transform and render states. */
    protected void setTarget(Node target) {
        for (Spatial child : target.getChildren()) {
            if (child instanceof TriMesh) {
                attachChild(new SharedMesh(child.getName(), (TriMesh) child));
            } else if (child instanceof Node) {
                attachChild(new SharedNode(child.getName(), (Node) child));
            }
        }
        getLocalTranslation().set(target.getLocalTranslation());
        getLocalRotation().set(target.getLocalRotation());
        getLocalScale().set(target.getLocalScale());
        for (com.jme.scene.state.RenderState.StateType type : com.jme.scene.state.RenderState.StateType.values()) {
            setRenderState(target.getRenderState(type));
        }
        UserDataManager.getInstance().bind(this, target);
    }
}
