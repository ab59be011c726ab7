package chrriis.dj.nativeswing;

/**
 * Stand-in for DJ Native Swing's {@code chrriis.dj.nativeswing.NSComponentOptions} (DJ Native Swing is
 * served by no registry): the options of a native component.
 */
public class NSComponentOptions {

    private static final NSOption CONSTRAIN_VISIBILITY = new NSOption("Constrain Visibility");
    private static final NSOption DESTROY_ON_FINALIZATION = new NSOption("Destroy On Finalization");

    private NSComponentOptions() {
    }

    public static NSOption constrainVisibility() {
        return CONSTRAIN_VISIBILITY;
    }

    public static NSOption destroyOnFinalization() {
        return DESTROY_ON_FINALIZATION;
    }
}
