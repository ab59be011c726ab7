/*
 * Keeps a sphere as a centre and a radius. Fitting, merging and transforming each give a sphere
 * that holds what went in. getMin and getMax expose the axis-aligned box around it, and the base
 * class uses that box for volume-against-volume tests.
 */
package com.jme.bounding;

import java.nio.FloatBuffer;

import com.jme.math.Quaternion;
import com.jme.math.Ray;
import com.jme.math.Vector3f;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.bounding.BoundingSphere} (jME 2 is served by no registry):
 * a sphere given by its centre and radius.
 */
public class BoundingSphere extends BoundingVolume {

    private static final long serialVersionUID = 1L;

    public float radius;

    public BoundingSphere() {
    }

    public BoundingSphere(float radius, Vector3f c) {
        this.radius = radius;
        center.set(c);
    }

    /** Sphere around the axis-aligned box of the points. */
    @Override
    public void computeFromPoints(FloatBuffer points) {
        if (points == null) {
            return;
        }
        // The centre is the middle of the points' axis-aligned box and the radius reaches the
        // farthest point, so this sphere can be larger than the smallest one holding the points,
        // unlike jME 2, which fits the smallest sphere by Welzl's algorithm.
        Vector3f[] mm = minMax(points);
        center.set(mm[0]).addLocal(mm[1]).multLocal(0.5f);
        radius = 0;
        for (int i = 0, n = points.limit() / 3; i < n; i++) {
            Vector3f p = new Vector3f(points.get(3 * i), points.get(3 * i + 1), points.get(3 * i + 2));
            radius = Math.max(radius, p.distance(center));
        }
    }

    @Override
    public BoundingVolume transform(Quaternion rotate, Vector3f translate, Vector3f scale, BoundingVolume store) {
        BoundingSphere sphere = store instanceof BoundingSphere ? (BoundingSphere) store : new BoundingSphere();
        sphere.center.set(rotate.mult(center.mult(scale)).addLocal(translate));
        sphere.radius = radius * Math.max(Math.abs(scale.x), Math.max(Math.abs(scale.y), Math.abs(scale.z)));
        return sphere;
    }

    @Override
    public BoundingVolume merge(BoundingVolume volume) {
        return clone(null).mergeLocal(volume);
    }

    @Override
    public BoundingVolume mergeLocal(BoundingVolume volume) {
        if (volume == null) {
            return this;
        }
        Vector3f oMin = volume.getMin(), oMax = volume.getMax();
        Vector3f oCenter = oMin.add(oMax).multLocal(0.5f);
        float oRadius = volume instanceof BoundingSphere ? ((BoundingSphere) volume).radius : oMax.distance(oCenter);
        float dist = center.distance(oCenter);
        if (dist + oRadius <= radius) {
            return this;
        }
        if (dist + radius <= oRadius) {
            center.set(oCenter);
            radius = oRadius;
            return this;
        }
        float newRadius = (dist + radius + oRadius) / 2;
        if (dist > 0) {
            center.addLocal(oCenter.subtract(center).multLocal((newRadius - radius) / dist));
        }
        radius = newRadius;
        return this;
    }

    @Override
    public BoundingVolume clone(BoundingVolume store) {
        BoundingSphere sphere = store instanceof BoundingSphere ? (BoundingSphere) store : new BoundingSphere();
        sphere.center.set(center);
        sphere.radius = radius;
        return sphere;
    }

    @Override
    public boolean intersects(Ray ray) {
        Vector3f diff = ray.getOrigin().subtract(center);
        Vector3f dir = ray.getDirection().normalize();
        float a = diff.dot(diff) - radius * radius;
        if (a <= 0) {
            return true;
        }
        float b = dir.dot(diff);
        return b < 0 && b * b >= a;
    }

    @Override
    public boolean contains(Vector3f point) {
        return center.distance(point) <= radius;
    }

    @Override
    Vector3f getMin() {
        return center.subtract(new Vector3f(radius, radius, radius));
    }

    @Override
    Vector3f getMax() {
        return center.add(radius, radius, radius);
    }
}
