package com.jme.util;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.util.Debug} (jME 2 is served by no registry):
 * the debug switches; statistics are off.
 */
public class Debug {

    public static boolean stats;
}
