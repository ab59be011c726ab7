package chrriis.dj.nativeswing;

/**
 * Stand-in for DJ Native Swing's {@code chrriis.dj.nativeswing.NativeSwing} (DJ Native Swing is served by
 * no registry): no native library is loaded, so there is nothing to set up.
 */
public class NativeSwing {

    private static boolean initialized;

    public static synchronized void initialize() {
        initialized = true;
    }
}
