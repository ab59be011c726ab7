/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

import com.jidesoft.filter.Filter;

public interface IFilterableTableModel extends TableModel {
    /** Column index meaning: the filter looks at whole rows, all columns. */
    int ALL_COLUMNS = -1;

    /** A filter and the column it looks at (a negative column: the whole row). */
    class FilterItem {
        private final int _column;
        private final Filter _filter;

        public FilterItem(int column, Filter filter) {
            _column = column;
            _filter = filter;
        }

        public int getColumn() {
            return _column;
        }

        public Filter getFilter() {
            return _filter;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof FilterItem && ((FilterItem) o)._column == _column && ((FilterItem) o)._filter == _filter;
        }

        @Override
        public int hashCode() {
            return _column * 31 + System.identityHashCode(_filter);
        }
    }

    void addFilter(FilterItem item);

    void removeFilter(FilterItem item);

    java.util.List<FilterItem> getFilterItems();

    boolean hasFilter();

    boolean isColumnAutoFilterable(int column);

    void addFilter(int column, Filter filter);

    void addFilter(Filter filter);

    void removeFilter(int column, Filter filter);

    void removeFilter(Filter filter);

    void removeAllFilters(int column);

    void removeAllFilters();

    void clearFilters();

    Filter[] getFilters(int column);

    boolean isFiltersApplied();

    void setFiltersApplied(boolean apply);

    boolean isAndMode();

    void setAndMode(boolean andMode);

    void refresh();

    void addFilterableTableModelListener(FilterableTableModelListener l);

    void removeFilterableTableModelListener(FilterableTableModelListener l);
}
