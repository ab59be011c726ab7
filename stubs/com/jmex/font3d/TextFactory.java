package com.jmex.font3d;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jmex.font3d.TextFactory} (jME 2 is served by no registry):
 * what made a {@link Text3D}.
 */
public interface TextFactory {
}
