package com.jme.bounding;

import java.nio.FloatBuffer;

import com.jme.math.Quaternion;
import com.jme.math.Ray;
import com.jme.math.Vector3f;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.bounding.OrientedBoundingBox} (jME 2 is served by no registry):
 * a box given by its centre, three unit axes and its half sizes along them.
 */
public class OrientedBoundingBox extends BoundingVolume {

    private static final long serialVersionUID = 1L;

    public final Vector3f xAxis = new Vector3f(1, 0, 0);
    public final Vector3f yAxis = new Vector3f(0, 1, 0);
    public final Vector3f zAxis = new Vector3f(0, 0, 1);
    public final Vector3f extent = new Vector3f();

    public OrientedBoundingBox() {
    }

    /** Fitted along the x, y and z axes. */
    @Override
    public void computeFromPoints(FloatBuffer points) {
        if (points == null) {
            return;
        }
        Vector3f[] mm = minMax(points);
        setAligned(mm[0], mm[1]);
    }

    private OrientedBoundingBox setAligned(Vector3f min, Vector3f max) {
        xAxis.set(Vector3f.UNIT_X);
        yAxis.set(Vector3f.UNIT_Y);
        zAxis.set(Vector3f.UNIT_Z);
        center.set(min).addLocal(max).multLocal(0.5f);
        extent.set(max).subtractLocal(center);
        return this;
    }

    @Override
    public BoundingVolume transform(Quaternion rotate, Vector3f translate, Vector3f scale, BoundingVolume store) {
        OrientedBoundingBox box = store instanceof OrientedBoundingBox ? (OrientedBoundingBox) store : new OrientedBoundingBox();
        box.center.set(rotate.mult(center.mult(scale)).addLocal(translate));
        box.xAxis.set(rotate.mult(xAxis));
        box.yAxis.set(rotate.mult(yAxis));
        box.zAxis.set(rotate.mult(zAxis));
        box.extent.set(Math.abs(extent.x * scale.x), Math.abs(extent.y * scale.y), Math.abs(extent.z * scale.z));
        return box;
    }

    @Override
    public BoundingVolume merge(BoundingVolume volume) {
        return clone(null).mergeLocal(volume);
    }

    /** Becomes the axis-aligned box around both volumes. */
    @Override
    public BoundingVolume mergeLocal(BoundingVolume volume) {
        if (volume == null) {
            return this;
        }
        // Unlike jME's own box, whose merge of two oriented boxes blends their axes into a new
        // tilted box, this stub always resets to the x, y and z axes and grows to the axis-aligned
        // hull of both boxes. For example, a cube of half size 1 turned 45 degrees about y widens
        // to about 1.41 on x and z.
        Vector3f min = getMin(), max = getMax(), oMin = volume.getMin(), oMax = volume.getMax();
        return setAligned(new Vector3f(Math.min(min.x, oMin.x), Math.min(min.y, oMin.y), Math.min(min.z, oMin.z)),
                new Vector3f(Math.max(max.x, oMax.x), Math.max(max.y, oMax.y), Math.max(max.z, oMax.z)));
    }

    @Override
    public BoundingVolume clone(BoundingVolume store) {
        OrientedBoundingBox box = store instanceof OrientedBoundingBox ? (OrientedBoundingBox) store : new OrientedBoundingBox();
        box.center.set(center);
        box.xAxis.set(xAxis);
        box.yAxis.set(yAxis);
        box.zAxis.set(zAxis);
        box.extent.set(extent);
        return box;
    }

    /** The point in the box's own axes. */
    private Vector3f toBox(Vector3f v) {
        return new Vector3f(v.dot(xAxis), v.dot(yAxis), v.dot(zAxis));
    }

    @Override
    public boolean intersects(Ray ray) {
        return intersectsBox(toBox(ray.getOrigin().subtract(center)), toBox(ray.getDirection()), new Vector3f(),
                extent.x, extent.y, extent.z);
    }

    @Override
    public boolean contains(Vector3f point) {
        Vector3f p = toBox(point.subtract(center));
        return Math.abs(p.x) <= extent.x && Math.abs(p.y) <= extent.y && Math.abs(p.z) <= extent.z;
    }

    private Vector3f halfSize() {
        return new Vector3f(
                Math.abs(xAxis.x) * extent.x + Math.abs(yAxis.x) * extent.y + Math.abs(zAxis.x) * extent.z,
                Math.abs(xAxis.y) * extent.x + Math.abs(yAxis.y) * extent.y + Math.abs(zAxis.y) * extent.z,
                Math.abs(xAxis.z) * extent.x + Math.abs(yAxis.z) * extent.y + Math.abs(zAxis.z) * extent.z);
    }

    @Override
    Vector3f getMin() {
        return center.subtract(halfSize());
    }

    @Override
    Vector3f getMax() {
        return center.add(halfSize());
    }
}
