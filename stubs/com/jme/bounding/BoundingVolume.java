package com.jme.bounding;

import java.io.Serializable;
import java.nio.FloatBuffer;

import com.jme.math.Quaternion;
import com.jme.math.Ray;
import com.jme.math.Vector3f;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.bounding.BoundingVolume} (jME 2 is served by no registry):
 * the base of the bounding volumes: a centre, fitting around points, transforming, merging and ray tests.
 */
public abstract class BoundingVolume implements Serializable {

    private static final long serialVersionUID = 1L;

    protected Vector3f center = new Vector3f();

    public Vector3f getCenter() {
        return center;
    }

    public Vector3f getCenter(Vector3f store) {
        if (store == null) {
            store = new Vector3f();
        }
        return store.set(center);
    }

    /** Fits this volume around the points (x, y, z triples). */
    public abstract void computeFromPoints(FloatBuffer points);

    /** This volume scaled, rotated then translated, written into {@code store} when of the same kind. */
    public abstract BoundingVolume transform(Quaternion rotate, Vector3f translate, Vector3f scale, BoundingVolume store);

    /** A new volume holding this one and the other one. */
    public abstract BoundingVolume merge(BoundingVolume volume);

    /** Grows this volume to hold the other one; returns this volume. */
    public abstract BoundingVolume mergeLocal(BoundingVolume volume);

    /** A copy of this volume, written into {@code store} when of the same kind. */
    public abstract BoundingVolume clone(BoundingVolume store);

    public abstract boolean intersects(Ray ray);

    /** Whether the axis-aligned boxes around the two volumes meet. */
    public boolean intersects(BoundingVolume volume) {
        // Every pair is tested by the axis-aligned boxes around them, so two spheres whose boxes
        // overlap count as meeting; jME 2 compares the distance between sphere centres with the
        // radii.
        Vector3f min = getMin(), max = getMax(), oMin = volume.getMin(), oMax = volume.getMax();
        return min.x <= oMax.x && oMin.x <= max.x && min.y <= oMax.y && oMin.y <= max.y && min.z <= oMax.z
                && oMin.z <= max.z;
    }

    public abstract boolean contains(Vector3f point);

    /** Lowest corner of the axis-aligned box around this volume. */
    abstract Vector3f getMin();

    /** Highest corner of the axis-aligned box around this volume. */
    abstract Vector3f getMax();

    /** Slab test of a ray against an axis-aligned box given by its centre and half sizes. */
    static boolean intersectsBox(Vector3f origin, Vector3f direction, Vector3f boxCenter, float ex, float ey, float ez) {
        float[] o = {origin.x - boxCenter.x, origin.y - boxCenter.y, origin.z - boxCenter.z};
        float[] d = {direction.x, direction.y, direction.z};
        float[] e = {ex, ey, ez};
        double tMin = 0;
        double tMax = Double.POSITIVE_INFINITY;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1e-12) {
                if (o[i] < -e[i] || o[i] > e[i]) {
                    return false;
                }
            } else {
                double t1 = (-e[i] - o[i]) / d[i];
                double t2 = (e[i] - o[i]) / d[i];
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
                if (tMin > tMax) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The axis-aligned box around the points: {min, max}. */
    static Vector3f[] minMax(FloatBuffer points) {
        Vector3f min = new Vector3f(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
        Vector3f max = new Vector3f(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
        int count = points.limit() / 3;
        // With fewer than three floats the volume becomes zero-sized at the origin here; jME 2
        // leaves it unchanged.
        if (count == 0) {
            return new Vector3f[] {new Vector3f(), new Vector3f()};
        }
        for (int i = 0; i < count; i++) {
            float x = points.get(3 * i), y = points.get(3 * i + 1), z = points.get(3 * i + 2);
            min.set(Math.min(min.x, x), Math.min(min.y, y), Math.min(min.z, z));
            max.set(Math.max(max.x, x), Math.max(max.y, y), Math.max(max.z, z));
        }
        return new Vector3f[] {min, max};
    }
}
