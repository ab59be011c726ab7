package com.jme.util.export.binary;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import com.jme.util.export.JMEImporter;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.util.export.binary.BinaryImporter} (jME 2 is served by no
 * registry): reads back a scene element saved by {@link BinaryExporter} (Java serialization).
 */
public class BinaryImporter implements JMEImporter {

    private static final BinaryImporter INSTANCE = new BinaryImporter();

    public static BinaryImporter getInstance() {
        return INSTANCE;
    }

    /**
     * Reads Java serialization only, not jME 2 binary files.
     */
    public Object load(InputStream is) throws IOException {
        ObjectInputStream in = new ObjectInputStream(is);
        try {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }
}
