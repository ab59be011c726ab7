package com.jme.scene;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.SharedMesh} (jME 2 is served by no registry):
 * a mesh that uses the vertex and index data of a target mesh under its own transform and states.
 */
public class SharedMesh extends TriMesh {

    private static final long serialVersionUID = 1L;

    private TriMesh target;

    public SharedMesh() {
    }

    public SharedMesh(String name, TriMesh target) {
        super(name);
        setTarget(target);
    }

    public TriMesh getTarget() {
        return target;
    }

    /** Shares the target's buffers. */
    public void setTarget(TriMesh target) {
        this.target = target;
        vertBuf = target.getVertexBuffer();
        normBuf = target.getNormalBuffer();
        colorBuf = target.getColorBuffer();
        indexBuffer = target.getIndexBuffer();
        mode = target.getMode();
        texBuf = target.texBuf;
        if (target.getModelBound() != null) {
            setModelBound(target.getModelBound().clone(null));
        }
    }
}
