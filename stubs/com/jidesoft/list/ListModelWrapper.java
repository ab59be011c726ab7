/* Stand-in for JIDE's commercial component (JIDE filters), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.list;

import javax.swing.ListModel;

/** A list model that shows another one's elements. */
public interface ListModelWrapper extends ListModel {
    ListModel getActualModel();

    int getActualIndexAt(int index);
}
