package com.jme.light;

import com.jme.scene.Node;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.light.LightNode} (jME 2 is served by no registry):
 * a node that carries a light; a point light takes the node's world position, a directional light its
 * world rotation of -z.
 */
public class LightNode extends Node {

    private static final long serialVersionUID = 1L;

    private Light light;

    public LightNode() {
    }

    public LightNode(String name) {
        super(name);
    }

    public void setLight(Light light) {
        this.light = light;
    }

    @Override
    public void updateWorldVectors() {
        super.updateWorldVectors();
        if (light instanceof PointLight) {
            ((PointLight) light).setLocation(getWorldTranslation());
        } else if (light instanceof DirectionalLight) {
            ((DirectionalLight) light).setDirection(getWorldRotation().mult(new com.jme.math.Vector3f(0, 0, -1)));
        }
    }
}
