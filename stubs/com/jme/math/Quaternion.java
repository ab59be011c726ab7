package com.jme.math;

import java.io.Serializable;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.math.Quaternion} (jME 2 is served by no registry):
 * a rotation quaternion (x, y, z, w), identity when new, with the operations the project calls.
 */
public class Quaternion implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public float x;
    public float y;
    public float z;
    public float w = 1;

    public Quaternion() {
    }

    public Quaternion(float x, float y, float z, float w) {
        set(x, y, z, w);
    }

    public Quaternion(Quaternion q) {
        set(q);
    }

    public Quaternion set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
        return this;
    }

    public Quaternion set(Quaternion q) {
        return set(q.x, q.y, q.z, q.w);
    }

    public Quaternion loadIdentity() {
        return set(0, 0, 0, 1);
    }

    /** Rotation of {@code angle} radians around {@code axis} (normalized here). */
    public Quaternion fromAngleAxis(float angle, Vector3f axis) {
        return fromAngleNormalAxis(angle, axis.normalize());
    }

    /** Rotation of {@code angle} radians around the unit vector {@code axis}. */
    public Quaternion fromAngleNormalAxis(float angle, Vector3f axis) {
        if (axis.x == 0 && axis.y == 0 && axis.z == 0) {
            return loadIdentity();
        }
        float half = 0.5f * angle;
        float sin = (float) Math.sin(half);
        return set(sin * axis.x, sin * axis.y, sin * axis.z, (float) Math.cos(half));
    }

    /** Builds the rotation from the 3x3 rotation matrix. */
    public Quaternion fromRotationMatrix(Matrix3f m) {
        float t = m.m00 + m.m11 + m.m22;
        if (t >= 0) {
            float s = (float) Math.sqrt(t + 1);
            w = 0.5f * s;
            s = 0.5f / s;
            x = (m.m21 - m.m12) * s;
            y = (m.m02 - m.m20) * s;
            z = (m.m10 - m.m01) * s;
        } else if (m.m00 > m.m11 && m.m00 > m.m22) {
            float s = (float) Math.sqrt(1 + m.m00 - m.m11 - m.m22);
            x = 0.5f * s;
            s = 0.5f / s;
            y = (m.m10 + m.m01) * s;
            z = (m.m02 + m.m20) * s;
            w = (m.m21 - m.m12) * s;
        } else if (m.m11 > m.m22) {
            float s = (float) Math.sqrt(1 + m.m11 - m.m00 - m.m22);
            y = 0.5f * s;
            s = 0.5f / s;
            x = (m.m10 + m.m01) * s;
            z = (m.m21 + m.m12) * s;
            w = (m.m02 - m.m20) * s;
        } else {
            float s = (float) Math.sqrt(1 + m.m22 - m.m00 - m.m11);
            z = 0.5f * s;
            s = 0.5f / s;
            x = (m.m02 + m.m20) * s;
            y = (m.m21 + m.m12) * s;
            w = (m.m10 - m.m01) * s;
        }
        return this;
    }

    /** The 3x3 rotation matrix of this quaternion. */
    public Matrix3f toRotationMatrix(Matrix3f result) {
        float n = x * x + y * y + z * z + w * w;
        float s = n > 0 ? 2 / n : 0;
        float xs = x * s, ys = y * s, zs = z * s;
        float xx = x * xs, xy = x * ys, xz = x * zs, xw = w * xs;
        float yy = y * ys, yz = y * zs, yw = w * ys;
        float zz = z * zs, zw = w * zs;
        result.m00 = 1 - (yy + zz);
        result.m01 = xy - zw;
        result.m02 = xz + yw;
        result.m10 = xy + zw;
        result.m11 = 1 - (xx + zz);
        result.m12 = yz - xw;
        result.m20 = xz - yw;
        result.m21 = yz + xw;
        result.m22 = 1 - (xx + yy);
        return result;
    }

    /** this * q, as a new quaternion. */
    public Quaternion mult(Quaternion q) {
        return new Quaternion(
                w * q.x + x * q.w + y * q.z - z * q.y,
                w * q.y - x * q.z + y * q.w + z * q.x,
                w * q.z + x * q.y - y * q.x + z * q.w,
                w * q.w - x * q.x - y * q.y - z * q.z);
    }

    public Quaternion multLocal(Quaternion q) {
        return set(mult(q));
    }

    /** The vector turned by this rotation, as a new vector. */
    public Vector3f mult(Vector3f v) {
        // Goes through the normalizing rotation matrix, so a non-unit quaternion still only turns
        // the vector; jME 2 works its formula on the raw components, which also scales the vector
        // by the squared norm.
        return toRotationMatrix(new Matrix3f()).mult(v, new Vector3f());
    }

    @Override
    public Quaternion clone() {
        return new Quaternion(this);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Quaternion)) {
            return false;
        }
        Quaternion q = (Quaternion) o;
        return Float.compare(x, q.x) == 0 && Float.compare(y, q.y) == 0 && Float.compare(z, q.z) == 0
                && Float.compare(w, q.w) == 0;
    }

    @Override
    public int hashCode() {
        int h = 37;
        h = 37 * h + Float.floatToIntBits(x);
        h = 37 * h + Float.floatToIntBits(y);
        h = 37 * h + Float.floatToIntBits(z);
        return 37 * h + Float.floatToIntBits(w);
    }

    @Override
    public String toString() {
        return "com.jme.math.Quaternion: [x=" + x + " y=" + y + " z=" + z + " w=" + w + "]";
    }
}
