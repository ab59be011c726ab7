package com.jme.math;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.math.Ray} (jME 2 is served by no registry):
 * a half line from {@code origin} along {@code direction}.
 */
public class Ray {

    public Vector3f origin;
    public Vector3f direction;

    public Ray() {
        origin = new Vector3f();
        direction = new Vector3f();
    }

    public Ray(Vector3f origin, Vector3f direction) {
        this.origin = origin;
        this.direction = direction;
    }

    public Vector3f getOrigin() {
        return origin;
    }

    public Vector3f getDirection() {
        return direction;
    }
}
