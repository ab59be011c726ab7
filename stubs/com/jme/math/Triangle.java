package com.jme.math;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.math.Triangle} (jME 2 is served by no registry):
 * three points and their centre (mean of the points).
 */
public class Triangle {

    private final Vector3f[] points = new Vector3f[3];

    public Triangle(Vector3f p1, Vector3f p2, Vector3f p3) {
        points[0] = p1;
        points[1] = p2;
        points[2] = p3;
    }

    public Vector3f get(int i) {
        return points[i];
    }

    public Vector3f getCenter() {
        return points[0].add(points[1]).addLocal(points[2]).multLocal(1f / 3f);
    }
}
