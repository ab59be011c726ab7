package com.jme.light;

import com.jme.math.Vector3f;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.light.DirectionalLight} (jME 2 is served by no registry):
 * a light shining along one direction from infinitely far.
 */
public class DirectionalLight extends Light {

    private static final long serialVersionUID = 1L;

    private final Vector3f direction = new Vector3f();

    public Vector3f getDirection() {
        return direction;
    }

    public void setDirection(Vector3f direction) {
        this.direction.set(direction);
    }
}
