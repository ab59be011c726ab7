package chrriis.dj.nativeswing;

/**
 * Stand-in for DJ Native Swing's {@code chrriis.dj.nativeswing.NSOption} (DJ Native Swing is served by no
 * registry): a named option given to a native component.
 */
public class NSOption {

    private final String name;

    public NSOption(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
