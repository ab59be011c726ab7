package com.jme.math;

import java.io.Serializable;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.math.Vector3f} (jME 2 is served by no registry):
 * a vector of three floats with the operations the project calls, written from its callers.
 */
public class Vector3f implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Vector3f ZERO = new Vector3f(0, 0, 0);
    public static final Vector3f UNIT_X = new Vector3f(1, 0, 0);
    public static final Vector3f UNIT_Y = new Vector3f(0, 1, 0);
    public static final Vector3f UNIT_Z = new Vector3f(0, 0, 1);

    public float x;
    public float y;
    public float z;

    public Vector3f() {
    }

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3f(Vector3f copy) {
        set(copy);
    }

    public Vector3f set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Vector3f set(Vector3f v) {
        return set(v.x, v.y, v.z);
    }

    /**
     * A null argument throws NullPointerException in this stub, as it does in addLocal, whereas
     * jME 2's Vector3f logs a warning and returns null.
     */
    public Vector3f add(Vector3f v) {
        return new Vector3f(x + v.x, y + v.y, z + v.z);
    }

    public Vector3f add(float ax, float ay, float az) {
        return new Vector3f(x + ax, y + ay, z + az);
    }

    public Vector3f addLocal(Vector3f v) {
        return set(x + v.x, y + v.y, z + v.z);
    }

    public Vector3f addLocal(float ax, float ay, float az) {
        return set(x + ax, y + ay, z + az);
    }

    public Vector3f subtract(Vector3f v) {
        return new Vector3f(x - v.x, y - v.y, z - v.z);
    }

    public Vector3f subtractLocal(Vector3f v) {
        return set(x - v.x, y - v.y, z - v.z);
    }

    public Vector3f mult(float f) {
        return new Vector3f(x * f, y * f, z * f);
    }

    /** Writes this * f into {@code store} and returns it. */
    public Vector3f mult(float f, Vector3f store) {
        if (store == null) {
            store = new Vector3f();
        }
        return store.set(x * f, y * f, z * f);
    }

    /**
     * A null vector throws NullPointerException here and in multLocal(Vector3f), whereas jME 2
     * logs a warning and returns null.
     */
    public Vector3f mult(Vector3f v) {
        return new Vector3f(x * v.x, y * v.y, z * v.z);
    }

    public Vector3f multLocal(float f) {
        return set(x * f, y * f, z * f);
    }

    public Vector3f multLocal(Vector3f v) {
        return set(x * v.x, y * v.y, z * v.z);
    }

    /** this = this * f + add */
    public Vector3f scaleAdd(float f, Vector3f add) {
        return set(x * f + add.x, y * f + add.y, z * f + add.z);
    }

    /** this = mult * f + add */
    public Vector3f scaleAdd(float f, Vector3f mult, Vector3f add) {
        return set(mult.x * f + add.x, mult.y * f + add.y, mult.z * f + add.z);
    }

    /**
     * A null vector throws NullPointerException in this stub, whereas jME 2's dot logs a warning
     * and returns 0.
     */
    public float dot(Vector3f v) {
        return x * v.x + y * v.y + z * v.z;
    }

    public Vector3f cross(Vector3f v) {
        return new Vector3f(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }

    public Vector3f crossLocal(Vector3f v) {
        return set(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }

    public float lengthSquared() {
        return x * x + y * y + z * z;
    }

    public float length() {
        return (float) Math.sqrt(lengthSquared());
    }

    public float distance(Vector3f v) {
        return subtract(v).length();
    }

    public Vector3f normalize() {
        return clone().normalizeLocal();
    }

    public Vector3f normalizeLocal() {
        float len = length();
        if (len != 0) {
            multLocal(1f / len);
        }
        return this;
    }

    public Vector3f negate() {
        return new Vector3f(-x, -y, -z);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public Vector3f setX(float x) {
        this.x = x;
        return this;
    }

    public Vector3f setY(float y) {
        this.y = y;
        return this;
    }

    public Vector3f setZ(float z) {
        this.z = z;
        return this;
    }

    public static boolean isValidVector(Vector3f v) {
        return v != null && !Float.isNaN(v.x) && !Float.isNaN(v.y) && !Float.isNaN(v.z)
                && !Float.isInfinite(v.x) && !Float.isInfinite(v.y) && !Float.isInfinite(v.z);
    }

    @Override
    public Vector3f clone() {
        return new Vector3f(x, y, z);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Vector3f)) {
            return false;
        }
        Vector3f v = (Vector3f) o;
        return Float.compare(x, v.x) == 0 && Float.compare(y, v.y) == 0 && Float.compare(z, v.z) == 0;
    }

    @Override
    public int hashCode() {
        int h = 37;
        h = 37 * h + Float.floatToIntBits(x);
        h = 37 * h + Float.floatToIntBits(y);
        h = 37 * h + Float.floatToIntBits(z);
        return h;
    }

    @Override
    public String toString() {
        return "com.jme.math.Vector3f [X=" + x + ", Y=" + y + ", Z=" + z + "]";
    }
}
