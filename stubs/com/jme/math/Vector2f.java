package com.jme.math;

import java.io.Serializable;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.math.Vector2f} (jME 2 is served by no registry):
 * a vector of two floats with the operations the project calls, written from its callers.
 */
public class Vector2f implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public float x;
    public float y;

    public Vector2f() {
    }

    public Vector2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2f(Vector2f copy) {
        this(copy.x, copy.y);
    }

    public Vector2f set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    /** Signed angle, in radians, to turn this vector onto the other one. */
    public float angleBetween(Vector2f other) {
        return (float) (Math.atan2(other.y, other.x) - Math.atan2(y, x));
    }

    @Override
    public Vector2f clone() {
        return new Vector2f(x, y);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Vector2f)) {
            return false;
        }
        Vector2f v = (Vector2f) o;
        return Float.compare(x, v.x) == 0 && Float.compare(y, v.y) == 0;
    }

    @Override
    public int hashCode() {
        return 37 * (37 + Float.floatToIntBits(x)) + Float.floatToIntBits(y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
