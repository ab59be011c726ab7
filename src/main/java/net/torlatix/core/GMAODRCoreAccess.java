/*
 * Lazily created single-instance subclass of the core access, with no behaviour beyond its
 * accessor.
 */
package net.torlatix.core;


public class GMAODRCoreAccess extends GMAOCoreAccess {

    private static GMAODRCoreAccess drCoreAccess = null;

    public static GMAODRCoreAccess getDRCoreAccess() {
        if (drCoreAccess == null) {
            drCoreAccess = new GMAODRCoreAccess();
        }
        return drCoreAccess;
    }

}
