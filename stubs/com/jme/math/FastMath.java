package com.jme.math;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.math.FastMath} (jME 2 is served by no registry):
 * the float constants and functions the project calls, computed with {@link Math}.
 */
public final class FastMath {

    public static final float PI = (float) Math.PI;
    public static final float TWO_PI = 2f * PI;
    public static final float HALF_PI = 0.5f * PI;
    public static final float DEG_TO_RAD = PI / 180f;
    public static final float RAD_TO_DEG = 180f / PI;

    private FastMath() {
    }

    public static float abs(float f) {
        return Math.abs(f);
    }

    public static float sin(float f) {
        return (float) Math.sin(f);
    }

    public static float cos(float f) {
        return (float) Math.cos(f);
    }

    public static float atan(float f) {
        return (float) Math.atan(f);
    }

    public static float sqrt(float f) {
        return (float) Math.sqrt(f);
    }
}
