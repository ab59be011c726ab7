package com.jme.util.export.binary;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.util.export.binary.BinaryExporter} (jME 2 is served by no
 * registry): saves a scene element and its subtree to a stream (Java serialization), for
 * {@link BinaryImporter} to read back.
 */
public class BinaryExporter {

    private static final BinaryExporter INSTANCE = new BinaryExporter();

    public static BinaryExporter getInstance() {
        return INSTANCE;
    }

    /**
     * Java serialization, not the jME 2 binary file format.
     */
    public boolean save(Serializable object, OutputStream os) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(os);
        out.writeObject(object);
        out.flush();
        return true;
    }
}
