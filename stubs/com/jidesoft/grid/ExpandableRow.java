/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

public interface ExpandableRow extends Row, Expandable {
    /** Tells the model showing the row that its cells changed. */
    void rowUpdated();
}
