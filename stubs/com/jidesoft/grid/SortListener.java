/* Stand-in for JIDE's commercial component SortListener, not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.util.EventListener;

public interface SortListener extends EventListener {
    void sortChanging(SortEvent event);

    void sortChanged(SortEvent event);
}
