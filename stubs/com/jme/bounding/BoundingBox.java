/*
 * Keeps an axis-aligned box as a centre plus half sizes along x, y and z. Fitting to points and
 * merging both go through the lowest and highest corners. A transform sums the absolute rotation
 * entries times the scaled half sizes, so the new box still holds the rotated box.
 */
package com.jme.bounding;

import java.nio.FloatBuffer;

import com.jme.math.Matrix3f;
import com.jme.math.Quaternion;
import com.jme.math.Ray;
import com.jme.math.Vector3f;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.bounding.BoundingBox} (jME 2 is served by no registry):
 * an axis-aligned box given by its centre and its half sizes along x, y and z.
 */
public class BoundingBox extends BoundingVolume {

    private static final long serialVersionUID = 1L;

    public float xExtent;
    public float yExtent;
    public float zExtent;

    public BoundingBox() {
    }

    public BoundingBox(Vector3f c, float x, float y, float z) {
        center.set(c);
        xExtent = x;
        yExtent = y;
        zExtent = z;
    }

    public Vector3f getExtent(Vector3f store) {
        if (store == null) {
            store = new Vector3f();
        }
        return store.set(xExtent, yExtent, zExtent);
    }

    @Override
    public void computeFromPoints(FloatBuffer points) {
        if (points == null) {
            return;
        }
        Vector3f[] mm = minMax(points);
        setMinMax(mm[0], mm[1]);
    }

    private BoundingBox setMinMax(Vector3f min, Vector3f max) {
        center.set(min).addLocal(max).multLocal(0.5f);
        xExtent = max.x - center.x;
        yExtent = max.y - center.y;
        zExtent = max.z - center.z;
        return this;
    }

    @Override
    public BoundingVolume transform(Quaternion rotate, Vector3f translate, Vector3f scale, BoundingVolume store) {
        BoundingBox box = store instanceof BoundingBox ? (BoundingBox) store : new BoundingBox();
        Matrix3f rot = rotate.toRotationMatrix(new Matrix3f());
        Vector3f newCenter = rot.mult(center.mult(scale), new Vector3f()).addLocal(translate);
        float sx = Math.abs(xExtent * scale.x), sy = Math.abs(yExtent * scale.y), sz = Math.abs(zExtent * scale.z);
        box.xExtent = Math.abs(rot.m00) * sx + Math.abs(rot.m01) * sy + Math.abs(rot.m02) * sz;
        box.yExtent = Math.abs(rot.m10) * sx + Math.abs(rot.m11) * sy + Math.abs(rot.m12) * sz;
        box.zExtent = Math.abs(rot.m20) * sx + Math.abs(rot.m21) * sy + Math.abs(rot.m22) * sz;
        box.center.set(newCenter);
        return box;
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
        Vector3f min = getMin(), max = getMax(), oMin = volume.getMin(), oMax = volume.getMax();
        return setMinMax(new Vector3f(Math.min(min.x, oMin.x), Math.min(min.y, oMin.y), Math.min(min.z, oMin.z)),
                new Vector3f(Math.max(max.x, oMax.x), Math.max(max.y, oMax.y), Math.max(max.z, oMax.z)));
    }

    @Override
    public BoundingVolume clone(BoundingVolume store) {
        BoundingBox box = store instanceof BoundingBox ? (BoundingBox) store : new BoundingBox();
        box.center.set(center);
        box.xExtent = xExtent;
        box.yExtent = yExtent;
        box.zExtent = zExtent;
        return box;
    }

    @Override
    public boolean intersects(Ray ray) {
        return intersectsBox(ray.getOrigin(), ray.getDirection(), center, xExtent, yExtent, zExtent);
    }

    @Override
    public boolean contains(Vector3f point) {
        return Math.abs(center.x - point.x) <= xExtent && Math.abs(center.y - point.y) <= yExtent
                && Math.abs(center.z - point.z) <= zExtent;
    }

    @Override
    Vector3f getMin() {
        return new Vector3f(center.x - xExtent, center.y - yExtent, center.z - zExtent);
    }

    @Override
    Vector3f getMax() {
        return new Vector3f(center.x + xExtent, center.y + yExtent, center.z + zExtent);
    }

    @Override
    public String toString() {
        return "com.jme.bounding.BoundingBox [Center: " + center + "  xExtent: " + xExtent + "  yExtent: " + yExtent
                + "  zExtent: " + zExtent + "]";
    }
}
