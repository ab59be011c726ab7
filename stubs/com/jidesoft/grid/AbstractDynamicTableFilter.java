/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

/** A table filter offered in the auto-filter box, made at run time. */
public abstract class AbstractDynamicTableFilter<T> extends AbstractTableFilter<T> {
    public AbstractDynamicTableFilter() {
    }

    public AbstractDynamicTableFilter(String name) {
        super(name);
    }
}
