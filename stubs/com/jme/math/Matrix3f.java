package com.jme.math;

import java.io.Serializable;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.math.Matrix3f} (jME 2 is served by no registry):
 * a 3x3 float matrix (identity when new) with the operations the project calls.
 */
public class Matrix3f implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public float m00 = 1, m01, m02;
    public float m10, m11 = 1, m12;
    public float m20, m21, m22 = 1;

    public Matrix3f() {
    }

    public Matrix3f set(Matrix3f m) {
        m00 = m.m00; m01 = m.m01; m02 = m.m02;
        m10 = m.m10; m11 = m.m11; m12 = m.m12;
        m20 = m.m20; m21 = m.m21; m22 = m.m22;
        return this;
    }

    /** Rotation of {@code angle} radians around the unit vector {@code axis}. */
    public Matrix3f fromAngleNormalAxis(float angle, Vector3f axis) {
        return new Quaternion().fromAngleNormalAxis(angle, axis).toRotationMatrix(this);
    }

    /** Writes this * vec into {@code product} (which may be {@code vec}) and returns it. */
    public Vector3f mult(Vector3f vec, Vector3f product) {
        if (product == null) {
            product = new Vector3f();
        }
        float x = vec.x, y = vec.y, z = vec.z;
        product.x = m00 * x + m01 * y + m02 * z;
        product.y = m10 * x + m11 * y + m12 * z;
        product.z = m20 * x + m21 * y + m22 * z;
        return product;
    }

    /** this * m, as a new matrix. */
    public Matrix3f mult(Matrix3f m) {
        Matrix3f r = new Matrix3f();
        r.m00 = m00 * m.m00 + m01 * m.m10 + m02 * m.m20;
        r.m01 = m00 * m.m01 + m01 * m.m11 + m02 * m.m21;
        r.m02 = m00 * m.m02 + m01 * m.m12 + m02 * m.m22;
        r.m10 = m10 * m.m00 + m11 * m.m10 + m12 * m.m20;
        r.m11 = m10 * m.m01 + m11 * m.m11 + m12 * m.m21;
        r.m12 = m10 * m.m02 + m11 * m.m12 + m12 * m.m22;
        r.m20 = m20 * m.m00 + m21 * m.m10 + m22 * m.m20;
        r.m21 = m20 * m.m01 + m21 * m.m11 + m22 * m.m21;
        r.m22 = m20 * m.m02 + m21 * m.m12 + m22 * m.m22;
        return r;
    }

    @Override
    public Matrix3f clone() {
        return new Matrix3f().set(this);
    }
}
