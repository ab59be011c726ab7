/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.TableModel;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;

/** Shows the inner model's rows sorted on the sorting columns. */
public class SortableTableModel extends DefaultTableModelWrapper implements ISortableTableModel {
    private List<SortItem> _sortItems;
    private Set<Integer> _unsortable;
    private boolean _multiColumnSortable = true;
    private final javax.swing.event.EventListenerList _sortListeners = new javax.swing.event.EventListenerList();
    private ColumnComparatorContextProvider _columnComparatorContextProvider;

    public SortableTableModel(TableModel model) {
        super(model);
    }

    public void sortColumn(int column) {
        sortColumn(column, true);
    }

    public void sortColumn(int column, boolean ascending) {
        List<SortItem> items = new ArrayList<SortItem>();
        items.add(new SortItem(column, ascending));
        setSortingColumns(items);
    }

    public void sortColumn(int column, boolean append, boolean ascending) {
        if (!append || !_multiColumnSortable) {
            sortColumn(column, ascending);
            return;
        }
        List<SortItem> items = new ArrayList<SortItem>();
        for (SortItem i : getSortingColumns()) {
            if (i.getColumn() != column) {
                items.add(i);
            }
        }
        items.add(new SortItem(column, ascending));
        setSortingColumns(items);
    }

    public void unsort() {
        setSortingColumns(null);
    }

    public void resort() {
        refresh();
    }

    public boolean isColumnSorted(int column) {
        return find(column) != null;
    }

    public boolean isColumnAscending(int column) {
        SortItem i = find(column);
        return i == null || i.isAscending();
    }

    public void reverseColumnSortOrder(int column) {
        SortItem i = find(column);
        if (i != null) {
            List<SortItem> items = new ArrayList<SortItem>(getSortingColumns());
            items.set(items.indexOf(i), new SortItem(column, !i.isAscending()));
            setSortingColumns(items);
        }
    }

    private SortItem find(int column) {
        for (SortItem i : getSortingColumns()) {
            if (i.getColumn() == column) {
                return i;
            }
        }
        return null;
    }

    public List<SortItem> getSortingColumns() {
        return _sortItems == null ? new ArrayList<SortItem>() : _sortItems;
    }

    public void setSortingColumns(List<SortItem> sortingColumns) {
        SortEvent event = new SortEvent(this);
        for (SortListener l : _sortListeners.getListeners(SortListener.class)) {
            l.sortChanging(event);
        }
        _sortItems = sortingColumns == null ? null : new ArrayList<SortItem>(sortingColumns);
        refresh();
        for (SortListener l : _sortListeners.getListeners(SortListener.class)) {
            l.sortChanged(event);
        }
    }

    public void addSortListener(SortListener l) {
        _sortListeners.add(SortListener.class, l);
    }

    public void removeSortListener(SortListener l) {
        _sortListeners.remove(SortListener.class, l);
    }

    /** Gives the comparator context of a column (how its values compare). */
    public interface ColumnComparatorContextProvider {
        ComparatorContext getColumnComparatorContext(SortableTableModel tableModel, int column);
    }

    public ColumnComparatorContextProvider getColumnComparatorContextProvider() {
        return _columnComparatorContextProvider;
    }

    public void setColumnComparatorContextProvider(ColumnComparatorContextProvider provider) {
        _columnComparatorContextProvider = provider;
    }

    public boolean isColumnSortable(int column) {
        return _unsortable == null || !_unsortable.contains(column);
    }

    public void setColumnSortable(int column, boolean sortable) {
        if (_unsortable == null) {
            _unsortable = new HashSet<Integer>();
        }
        if (sortable) {
            _unsortable.remove(column);
        } else {
            _unsortable.add(column);
        }
    }

    public boolean isMultiColumnSortable() {
        return _multiColumnSortable;
    }

    public void setMultiColumnSortable(boolean multiColumnSortable) {
        _multiColumnSortable = multiColumnSortable;
    }

    /** Orders two rows of the inner model on the sorting columns. */
    protected int compareRows(int row1, int row2) {
        for (SortItem item : getSortingColumns()) {
            ComparatorContext context = _columnComparatorContextProvider == null ? null
                    : _columnComparatorContextProvider.getColumnComparatorContext(this, item.getColumn());
            int c = compareValues(_model.getValueAt(row1, item.getColumn()), _model.getValueAt(row2, item.getColumn()), context);
            if (c != 0) {
                return item.isAscending() ? c : -c;
            }
        }
        return row1 - row2;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected static int compareValues(Object v1, Object v2, ComparatorContext context) {
        if (v1 == v2) {
            return 0;
        }
        if (v1 == null) {
            return -1;
        }
        if (v2 == null) {
            return 1;
        }
        if (context == null && v1.getClass() == v2.getClass() && v1 instanceof Comparable && !(v1 instanceof String)) {
            return ((Comparable) v1).compareTo(v2);
        }
        // The comparator here is looked up from the two values' own class, with String used when
        // their classes differ, unlike JIDE's SortableTableModel, which looks it up from the
        // column class.
        Class<?> type = v1.getClass() == v2.getClass() ? v1.getClass() : String.class;
        Comparator comparator = context == null ? ObjectComparatorManager.getComparator(type) : ObjectComparatorManager.getComparator(type, context);
        if (comparator == null) {
            return String.valueOf(v1).compareToIgnoreCase(String.valueOf(v2));
        }
        try {
            return comparator.compare(v1, v2);
        } catch (ClassCastException e) {
            return String.valueOf(v1).compareToIgnoreCase(String.valueOf(v2));
        }
    }

    @Override
    protected void rebuild() {
        super.rebuild();
        if (_sortItems == null || _sortItems.isEmpty() || _model == null) {
            return;
        }
        Integer[] rows = new Integer[_indexes.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = _indexes[i];
        }
        Arrays.sort(rows, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return compareRows(a, b);
            }
        });
        for (int i = 0; i < rows.length; i++) {
            _indexes[i] = rows[i];
        }
    }
}
