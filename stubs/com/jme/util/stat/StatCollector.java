package com.jme.util.stat;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.util.stat.StatCollector} (jME 2 is served by no registry):
 * counts the frames it is told of; nothing is measured on a graphics card.
 */
public abstract class StatCollector {

    private static long frames;

    public static synchronized void update() {
        frames++;
    }
}
