/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.table.TableModel;

import com.jidesoft.filter.Filter;

/**
 * Shows the inner model's rows that no filter hides. A column filter gets the cell value; a filter on
 * {@link IFilterableTableModel#ALL_COLUMNS} gets the row's values as an Object[] (or, a table filter, is asked per row).
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class FilterableTableModel extends DefaultTableModelWrapper implements IFilterableTableModel {
    private Map<Integer, List<Filter>> _filters;
    private boolean _filtersApplied;
    private boolean _andMode = true;
    private final EventListenerList _filterListeners = new EventListenerList();

    public FilterableTableModel(TableModel model) {
        super(model);
    }

    private Map<Integer, List<Filter>> filters() {
        if (_filters == null) {
            _filters = new LinkedHashMap<Integer, List<Filter>>();
        }
        return _filters;
    }

    public void addFilter(int column, Filter filter) {
        List<Filter> list = filters().get(column);
        if (list == null) {
            list = new ArrayList<Filter>();
            filters().put(column, list);
        }
        if (filter instanceof AbstractTableFilter) {
            ((AbstractTableFilter) filter).setColumnIndex(column);
            ((AbstractTableFilter) filter).setTableModel(this);
        }
        list.add(filter);
        fireFilterEvent(FilterableTableModelEvent.FILTER_ADDED, column, filter);
    }

    public void addFilter(Filter filter) {
        addFilter(ALL_COLUMNS, filter);
    }

    public void removeFilter(int column, Filter filter) {
        List<Filter> list = filters().get(column);
        if (list != null && list.remove(filter)) {
            fireFilterEvent(FilterableTableModelEvent.FILTER_REMOVED, column, filter);
        }
    }

    public void removeFilter(Filter filter) {
        for (Integer column : new ArrayList<Integer>(filters().keySet())) {
            removeFilter(column, filter);
        }
    }

    public void removeAllFilters(int column) {
        filters().remove(column);
        fireFilterEvent(FilterableTableModelEvent.FILTER_REMOVED, column, null);
    }

    public void removeAllFilters() {
        filters().clear();
        fireFilterEvent(FilterableTableModelEvent.FILTER_REMOVED, ALL_COLUMNS, null);
    }

    public void clearFilters() {
        removeAllFilters();
        refresh();
    }

    public Filter[] getFilters(int column) {
        List<Filter> list = filters().get(column);
        return list == null ? new Filter[0] : list.toArray(new Filter[list.size()]);
    }

    public boolean hasFilter() {
        for (List<Filter> list : filters().values()) {
            if (!list.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public boolean isFiltersApplied() {
        return _filtersApplied;
    }

    public void setFiltersApplied(boolean apply) {
        _filtersApplied = apply;
        refresh();
        fireFilterEvent(FilterableTableModelEvent.FILTERS_APPLIED, ALL_COLUMNS, null);
    }

    public boolean isAndMode() {
        return _andMode;
    }

    public void setAndMode(boolean andMode) {
        _andMode = andMode;
    }

    public void addFilterableTableModelListener(FilterableTableModelListener l) {
        _filterListeners.add(FilterableTableModelListener.class, l);
    }

    public void removeFilterableTableModelListener(FilterableTableModelListener l) {
        _filterListeners.remove(FilterableTableModelListener.class, l);
    }

    protected void fireFilterEvent(int id, int column, Filter filter) {
        FilterableTableModelEvent e = new FilterableTableModelEvent(this, id, column, filter);
        for (FilterableTableModelListener l : _filterListeners.getListeners(FilterableTableModelListener.class)) {
            l.filterableTableModelChanged(e);
        }
    }

    /** True when a row of the inner model is to be shown. */
    protected boolean isRowKept(int row) {
        boolean anyFilter = false;
        boolean anyKept = false;
        for (Map.Entry<Integer, List<Filter>> e : filters().entrySet()) {
            for (Filter f : e.getValue()) {
                if (!f.isEnabled()) {
                    continue;
                }
                anyFilter = true;
                boolean hidden = isFilteredOut(f, row, e.getKey());
                if (hidden && _andMode) {
                    return false;
                }
                if (!hidden) {
                    anyKept = true;
                }
            }
        }
        return !anyFilter || _andMode || anyKept;
    }

    private boolean isFilteredOut(Filter f, int row, int column) {
        if (f instanceof AbstractTableFilter) {
            AbstractTableFilter tf = (AbstractTableFilter) f;
            tf.setTableModel(this);
            tf.setRowIndex(row);
            tf.setColumnIndex(column);
        }
        if (column < 0) {
            Object[] values = new Object[_model.getColumnCount()];
            for (int c = 0; c < values.length; c++) {
                values[c] = _model.getValueAt(row, c);
            }
            return f.isValueFiltered(values);
        }
        return f.isValueFiltered(_model.getValueAt(row, column));
    }

    @Override
    protected void rebuild() {
        if (!_filtersApplied || _model == null || _filters == null) {
            super.rebuild();
            return;
        }
        int n = _model.getRowCount();
        boolean[] kept = new boolean[n];
        for (int i = 0; i < n; i++) {
            kept[i] = isRowKept(i);
        }
        adjustKept(kept);
        int count = 0;
        for (boolean k : kept) {
            if (k) {
                count++;
            }
        }
        _indexes = new int[count];
        count = 0;
        for (int i = 0; i < n; i++) {
            if (kept[i]) {
                _indexes[count++] = i;
            }
        }
    }

    /** Lets subclasses keep more rows (tree parents, children) than the filters alone. */
    protected void adjustKept(boolean[] kept) {
    }

    public void addFilter(FilterItem item) {
        addFilter(item.getColumn(), item.getFilter());
    }

    public void removeFilter(FilterItem item) {
        removeFilter(item.getColumn(), item.getFilter());
    }

    public List<FilterItem> getFilterItems() {
        List<FilterItem> items = new ArrayList<FilterItem>();
        for (Map.Entry<Integer, List<Filter>> e : filters().entrySet()) {
            for (Filter f : e.getValue()) {
                items.add(new FilterItem(e.getKey(), f));
            }
        }
        return items;
    }

    public boolean isColumnAutoFilterable(int column) {
        return true;
    }

    public boolean isColumnFilterable(int column) {
        return true;
    }

    /** Tells the listeners a filter was removed from a column. */
    public void fireFilterRemoved(int column, Filter filterRemoved) {
        fireFilterEvent(FilterableTableModelEvent.FILTER_REMOVED, column, filterRemoved);
    }

    /** The distinct values of a column of the inner model, sorted with the comparator when given. */
    public Object[] getPossibleValues(int column, java.util.Comparator valueComparator) {
        java.util.Set<Object> values = new java.util.LinkedHashSet<Object>();
        for (int r = 0; r < _model.getRowCount(); r++) {
            values.add(_model.getValueAt(r, column));
        }
        List<Object> list = new ArrayList<Object>(values);
        if (valueComparator != null) {
            list.remove(null);
            java.util.Collections.sort(list, valueComparator);
        }
        return list.toArray();
    }
}
