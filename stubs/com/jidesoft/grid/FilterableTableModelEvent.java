/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.util.EventObject;

import com.jidesoft.filter.Filter;

public class FilterableTableModelEvent extends EventObject {
    public static final int FILTER_ADDED = 1;
    public static final int FILTER_REMOVED = 2;
    public static final int FILTER_MODIFIED = 3;
    public static final int FILTERS_APPLIED = 4;

    private final int _id;
    private final int _column;
    private final Filter _filter;

    public FilterableTableModelEvent(Object source, int id, int column, Filter filter) {
        super(source);
        _id = id;
        _column = column;
        _filter = filter;
    }

    public int getID() {
        return _id;
    }

    public int getColumn() {
        return _column;
    }

    public Filter getFilter() {
        return _filter;
    }
}
