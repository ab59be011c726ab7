package com.jme.scene.lod;

import com.jme.math.Vector3f;
import com.jme.renderer.Camera;
import com.jme.renderer.Renderer;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.SwitchModel;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.lod.DiscreteLodNode} (jME 2 is served by no registry):
 * a node that shows one child, the level of detail its switch model picks from the camera's distance.
 */
public class DiscreteLodNode extends Node {

    private static final long serialVersionUID = 1L;

    private SwitchModel model;
    private int activeChild = -1;

    public DiscreteLodNode() {
    }

    public DiscreteLodNode(String name, SwitchModel model) {
        super(name);
        this.model = model;
    }

    public SwitchModel getSwitchModel() {
        return model;
    }

    public int getActiveChild() {
        return activeChild;
    }

    public void setActiveChild(int child) {
        activeChild = child;
    }

    /** Gives the model the distance from the camera to this node's centre and shows the child it picks. */
    public void selectLevelOfDetail(Camera camera) {
        if (model == null) {
            return;
        }
        Vector3f nodeCenter = getWorldBound() != null ? getWorldBound().getCenter() : getWorldTranslation();
        model.set(Float.valueOf(camera.getLocation().distance(nodeCenter)));
        setActiveChild(model.getSwitchChild());
    }

    /** Only the active child is drawn. */
    @Override
    public void draw(Renderer r) {
        // jME 2 picks the level from the renderer's camera before drawing; this draw never calls
        // selectLevelOfDetail.
        if (activeChild >= 0 && activeChild < getQuantity()) {
            getChild(activeChild).draw(r);
        }
    }

    /** Only the active child is updated. */
    @Override
    protected void updateWorldData(float time) {
        if (activeChild >= 0 && activeChild < getQuantity()) {
            Spatial child = getChild(activeChild);
            child.updateGeometricState(time, false);
        }
    }
}
