package com.jme.scene;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.FloatBuffer;

import com.jme.util.geom.BufferUtils;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.TexCoords} (jME 2 is served by no registry):
 * a buffer of texture coordinates and the number of floats per coordinate.
 */
public class TexCoords implements Serializable {

    private static final long serialVersionUID = 1L;

    public transient FloatBuffer coords;
    public int perVert;

    /** Two floats per coordinate. */
    public TexCoords(FloatBuffer coords) {
        this(coords, 2);
    }

    public TexCoords(FloatBuffer coords, int perVert) {
        this.coords = coords;
        this.perVert = perVert;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(BufferUtils.getFloatArray(coords));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        coords = BufferUtils.createFloatBuffer((float[]) in.readObject());
    }
}
