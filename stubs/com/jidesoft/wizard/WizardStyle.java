/* Stand-in for JIDE's commercial component (JIDE wizard), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.wizard;

/** The look of wizards, chosen once for all of them. */
public class WizardStyle {
    public static final int JAVA_STYLE = 0;
    public static final int WIZARD97_STYLE = 1;
    public static final int MACOSX_STYLE = 2;

    private static int _style = JAVA_STYLE;

    public static int getStyle() {
        return _style;
    }

    public static void setStyle(int style) {
        _style = style;
    }
}
