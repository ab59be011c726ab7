package com.jmex.audio;

import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jmex.audio.Ear} (jME 2 is served by no registry): the
 * listener's position and orientation, taken from the camera it tracks.
 */
public class Ear {

    private final Vector3f position = new Vector3f();
    private final Vector3f direction = new Vector3f(0, 0, -1);
    private final Vector3f up = new Vector3f(0, 1, 0);

    /**
     * Copies once; jME 2 keeps following the camera afterwards.
     */
    public void trackPosition(Camera camera) {
        position.set(camera.getLocation());
    }

    public void trackOrientation(Camera camera) {
        direction.set(camera.getDirection());
        up.set(camera.getUp());
    }

    public Vector3f getPosition() {
        return position;
    }

    public Vector3f getDirection() {
        return direction;
    }

    public Vector3f getUp() {
        return up;
    }
}
