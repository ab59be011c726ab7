package com.jme.util.export;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.util.export.JMEImporter} (jME 2 is served by no registry):
 * reads back what an exporter saved.
 */
public interface JMEImporter {

    /**
     * Returns Object here, where jME 2 declares Savable.
     */
    Object load(InputStream is) throws IOException;
}
