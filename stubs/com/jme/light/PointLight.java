package com.jme.light;

import com.jme.math.Vector3f;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.light.PointLight} (jME 2 is served by no registry):
 * a light shining from a location in every direction.
 */
public class PointLight extends Light {

    private static final long serialVersionUID = 1L;

    private final Vector3f location = new Vector3f();

    public Vector3f getLocation() {
        return location;
    }

    public void setLocation(Vector3f location) {
        this.location.set(location);
    }
}
