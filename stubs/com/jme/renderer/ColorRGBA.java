/*
 * Only four named colours exist here, whereas jME 2's class has many more, such as red, green and
 * blue, plus clamping and colour arithmetic methods that this stub leaves out.
 */
package com.jme.renderer;

import java.io.Serializable;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.renderer.ColorRGBA} (jME 2 is served by no registry):
 * a colour of four floats (0 to 1) and the named colours the project uses.
 */
public class ColorRGBA implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final ColorRGBA black = new ColorRGBA(0f, 0f, 0f, 1f);
    public static final ColorRGBA white = new ColorRGBA(1f, 1f, 1f, 1f);
    public static final ColorRGBA gray = new ColorRGBA(0.5f, 0.5f, 0.5f, 1f);
    public static final ColorRGBA lightGray = new ColorRGBA(0.8f, 0.8f, 0.8f, 1f);

    public float r;
    public float g;
    public float b;
    public float a;

    /** Opaque white. */
    public ColorRGBA() {
        this(1f, 1f, 1f, 1f);
    }

    public ColorRGBA(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public ColorRGBA(ColorRGBA copy) {
        this(copy.r, copy.g, copy.b, copy.a);
    }

    public ColorRGBA set(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        return this;
    }

    public ColorRGBA set(ColorRGBA c) {
        return set(c.r, c.g, c.b, c.a);
    }

    /** {r, g, b, a} */
    public float[] getColorArray() {
        return new float[] {r, g, b, a};
    }

    @Override
    public ColorRGBA clone() {
        return new ColorRGBA(this);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ColorRGBA)) {
            return false;
        }
        ColorRGBA c = (ColorRGBA) o;
        return Float.compare(r, c.r) == 0 && Float.compare(g, c.g) == 0 && Float.compare(b, c.b) == 0
                && Float.compare(a, c.a) == 0;
    }

    @Override
    public int hashCode() {
        int h = 37;
        h = 37 * h + Float.floatToIntBits(r);
        h = 37 * h + Float.floatToIntBits(g);
        h = 37 * h + Float.floatToIntBits(b);
        return 37 * h + Float.floatToIntBits(a);
    }

    @Override
    public String toString() {
        return "com.jme.renderer.ColorRGBA: [R=" + r + ", G=" + g + ", B=" + b + ", A=" + a + "]";
    }
}
