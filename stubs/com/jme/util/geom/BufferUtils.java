package com.jme.util.geom;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jme.math.Vector3f;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.util.geom.BufferUtils} (jME 2 is served by no registry):
 * creation of direct native-order buffers and copies between buffers and arrays.
 */
public final class BufferUtils {

    private BufferUtils() {
    }

    public static FloatBuffer createFloatBuffer(int size) {
        FloatBuffer buf = ByteBuffer.allocateDirect(4 * size).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buf.clear();
        return buf;
    }

    /** A buffer holding the values, ready to read; {@code null} for {@code null}. */
    public static FloatBuffer createFloatBuffer(float... data) {
        if (data == null) {
            return null;
        }
        FloatBuffer buf = createFloatBuffer(data.length);
        buf.put(data);
        buf.flip();
        return buf;
    }

    /** The x, y, z of each vector in turn (0 for a {@code null} vector), ready to read. */
    public static FloatBuffer createFloatBuffer(Vector3f... data) {
        if (data == null) {
            return null;
        }
        FloatBuffer buf = createFloatBuffer(3 * data.length);
        for (Vector3f v : data) {
            if (v != null) {
                buf.put(v.x).put(v.y).put(v.z);
            } else {
                buf.put(0).put(0).put(0);
            }
        }
        buf.flip();
        return buf;
    }

    /** Room for {@code vertices} coordinates of two floats. */
    public static FloatBuffer createVector2Buffer(int vertices) {
        return createFloatBuffer(2 * vertices);
    }

    public static IntBuffer createIntBuffer(int size) {
        IntBuffer buf = ByteBuffer.allocateDirect(4 * size).order(ByteOrder.nativeOrder()).asIntBuffer();
        buf.clear();
        return buf;
    }

    public static IntBuffer createIntBuffer(int... data) {
        if (data == null) {
            return null;
        }
        IntBuffer buf = createIntBuffer(data.length);
        buf.put(data);
        buf.flip();
        return buf;
    }

    /** A new buffer with the values from 0 to the limit. */
    public static FloatBuffer clone(FloatBuffer buff) {
        return buff == null ? null : createFloatBuffer(getFloatArray(buff));
    }

    /** The values from 0 to the limit. */
    public static float[] getFloatArray(FloatBuffer buff) {
        if (buff == null) {
            return null;
        }
        float[] array = new float[buff.limit()];
        for (int i = 0; i < array.length; i++) {
            array[i] = buff.get(i);
        }
        return array;
    }

    public static int[] getIntArray(IntBuffer buff) {
        if (buff == null) {
            return null;
        }
        int[] array = new int[buff.limit()];
        for (int i = 0; i < array.length; i++) {
            array[i] = buff.get(i);
        }
        return array;
    }
}
