package net.torlatix.ifc.report.g2d;

import net.torlatix.ifc.client.GenericNode;

/** Debugging object: error reports are silently ignored */
public final class Err {

    /**
     * All report methods are empty, so parse problems are dropped without any output.
     */
    public static void err1(String objName, GenericNode geom) {
    }

    public static void err2(String objName, GenericNode parent) {
    }

    public static void err3(String str) {
    }

}
