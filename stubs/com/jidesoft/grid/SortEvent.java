/* Stand-in for JIDE's commercial component SortEvent, not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.util.EventObject;

/** Tells that a table was sorted. */
public class SortEvent extends EventObject {
    public SortEvent(Object source) {
        super(source);
    }
}
