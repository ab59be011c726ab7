/* Stand-in for JIDE's commercial component (JIDE panes), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.pane.event;

import java.util.EventObject;

public class CollapsiblePaneEvent extends EventObject {
    public static final int COLLAPSIBLE_PANE_EXPANDING = 1;
    public static final int COLLAPSIBLE_PANE_EXPANDED = 2;
    public static final int COLLAPSIBLE_PANE_COLLAPSING = 3;
    public static final int COLLAPSIBLE_PANE_COLLAPSED = 4;

    private final int _id;

    public CollapsiblePaneEvent(Object source, int id) {
        super(source);
        _id = id;
    }

    public int getID() {
        return _id;
    }
}
