package chrriis.dj.nativeswing.swtimpl;

/**
 * Stand-in for DJ Native Swing's {@code chrriis.dj.nativeswing.swtimpl.NativeInterface} (DJ Native Swing
 * is served by no registry): no native interface is started; it is only marked open.
 */
public class NativeInterface {

    private static boolean open;

    public static synchronized void open() {
        open = true;
    }
}
