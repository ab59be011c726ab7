/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import com.jidesoft.converter.ConverterContext;

/**
 * A table model over a tree of rows: its table rows are the top rows and, below each expanded row, its children.
 * Subclasses give the columns.
 */
public abstract class TreeTableModel<T extends Row> extends AbstractTableModel implements ContextSensitiveTableModel {
    private final RootExpandableRow _root = new RootExpandableRow(this);
    private List<T> _rows = new ArrayList<T>();
    private boolean _refreshing;
    private boolean _filtersApplied;

    public TreeTableModel() {
    }

    public TreeTableModel(List<? extends T> rows) {
        setOriginalRows(rows);
    }

    public RootExpandableRow getRoot() {
        return _root;
    }

    /** Sets the top rows of the tree. */
    public void setOriginalRows(List<? extends T> rows) {
        _refreshing = true;
        try {
            _root.setChildren(rows == null ? null : new ArrayList<Object>(rows));
        } finally {
            _refreshing = false;
        }
        if (!_adjusting) {
            createRows();
        }
    }

    /** Builds the rows shown from the tree again and tells the listeners. */
    public void createRows() {
        _rows = buildRows();
        fireTableDataChanged();
    }

    private boolean _adjusting;

    /**
     * While adjusting, changes to the tree leave the rows shown as they are; when it ends, the rows are built again
     * and the listeners told.
     */
    public void setAdjusting(boolean adjusting) {
        _adjusting = adjusting;
        if (!adjusting) {
            refresh();
        }
    }

    /**
     * Whether filters apply. This model holds none of its own (a filtering subclass, or a FilterableTreeTableModel
     * over it, does): the rows shown are built again.
     */
    public void setFiltersApplied(boolean apply) {
        _filtersApplied = apply;
        refresh();
    }

    /** Whether filters apply, as last set. */
    public boolean isFiltersApplied() {
        return _filtersApplied;
    }

    /** The top rows of the tree. */
    @SuppressWarnings("unchecked")
    public List<T> getOriginalRows() {
        List<T> top = new ArrayList<T>();
        if (_root.getChildren() != null) {
            for (Object o : _root.getChildren()) {
                top.add((T) o);
            }
        }
        return top;
    }

    /** The rows shown, in table order. */
    public List<T> getRows() {
        return _rows;
    }

    public void addRow(T row) {
        _root.addChild(row);
    }

    public void addRow(int index, T row) {
        _root.addChild(index, row);
    }

    public void addRows(List<? extends T> rows) {
        _root.addChildren(rows);
    }

    /** Adds a row as child of another one. */
    public void addRow(ExpandableRow parent, T row) {
        if (parent == null) {
            addRow(row);
        } else {
            parent.addChild(row);
        }
    }

    public void removeRow(T row) {
        if (row instanceof Node && ((Node) row).getParent() != null) {
            ((Node) row).getParent().removeChild(row);
        } else {
            _root.removeChild(row);
        }
    }

    public void removeRow(int index) {
        T row = getRowAt(index);
        if (row != null) {
            removeRow(row);
        }
    }

    public void removeRows(List<? extends T> rows) {
        _refreshing = true;
        try {
            for (T row : rows) {
                removeRow(row);
            }
        } finally {
            _refreshing = false;
        }
        refresh();
    }

    public void clear() {
        setOriginalRows(null);
    }

    public T getRowAt(int rowIndex) {
        return rowIndex < 0 || rowIndex >= _rows.size() ? null : _rows.get(rowIndex);
    }

    public int getRowIndex(Row row) {
        return _rows.indexOf(row);
    }

    public int getRowCount() {
        return _rows.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        T row = getRowAt(rowIndex);
        return row == null ? null : row.getValueAt(columnIndex);
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        T row = getRowAt(rowIndex);
        if (row != null) {
            row.setValueAt(value, columnIndex);
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        T row = getRowAt(rowIndex);
        return row != null && row.isCellEditable(columnIndex);
    }

    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        T row = getRowAt(rowIndex);
        Class<?> c = row == null ? null : row.getCellClassAt(columnIndex);
        return c == null ? getColumnClass(columnIndex) : c;
    }

    public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
        T row = getRowAt(rowIndex);
        return row == null ? null : row.getConverterContextAt(columnIndex);
    }

    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
        T row = getRowAt(rowIndex);
        return row == null ? null : row.getEditorContextAt(columnIndex);
    }

    /** Expands or collapses one row. */
    public void expandRow(ExpandableRow row, boolean expanded) {
        if (row != null) {
            row.setExpanded(expanded);
        }
    }

    /** Expands (expanded true) or collapses each of the rows. */
    public void expandRows(List<? extends Row> rows, boolean expanded) {
        setExpanded(rows, expanded, false);
    }

    /** Collapses each of the rows and, when recursive, the rows below them. */
    public void collapseRows(List<? extends Row> rows, boolean recursive) {
        setExpanded(rows, false, recursive);
    }

    private void setExpanded(List<? extends Row> rows, boolean expanded, boolean recursive) {
        if (rows == null) {
            return;
        }
        _refreshing = true;
        try {
            for (Row row : rows) {
                if (row instanceof Expandable) {
                    ((Expandable) row).setExpanded(expanded);
                    if (recursive) {
                        expandDeep((Expandable) row, expanded);
                    }
                }
            }
        } finally {
            _refreshing = false;
        }
        refresh();
    }

    /**
     * The expanded state of every row, each known by the texts (toString) of the rows on its path from the top, so
     * that it holds for rows built again the same way.
     */
    public Map<Object, Boolean> getExpansionState() {
        Map<Object, Boolean> state = new LinkedHashMap<Object, Boolean>();
        for (T row : getRows(true)) {
            if (row instanceof Expandable) {
                state.put(pathKey(row), ((Expandable) row).isExpanded());
            }
        }
        return state;
    }

    /** Expands or collapses the rows known in a state given by getExpansionState. */
    public void setExpansionState(Map<Object, Boolean> state) {
        if (state == null) {
            return;
        }
        _refreshing = true;
        try {
            for (T row : getRows(true)) {
                Boolean expanded = row instanceof Expandable ? state.get(pathKey(row)) : null;
                if (expanded != null) {
                    ((Expandable) row).setExpanded(expanded);
                }
            }
        } finally {
            _refreshing = false;
        }
        refresh();
    }

    private Object pathKey(Row row) {
        List<String> path = new ArrayList<String>();
        for (Object n = row; n != null && n != _root; n = n instanceof Node ? ((Node) n).getParent() : null) {
            path.add(0, String.valueOf(n));
        }
        return path;
    }

    /** Moves a row one place up among the children of its parent. */
    public void moveUpRow(T row) {
        moveRow(row, -1);
    }

    /** Moves a row one place down among the children of its parent. */
    public void moveDownRow(T row) {
        moveRow(row, 1);
    }

    private void moveRow(T row, int step) {
        Expandable parent = row instanceof Node && ((Node) row).getParent() != null ? ((Node) row).getParent() : _root;
        int index = parent.getChildIndex(row);
        if (index < 0 || index + step < 0 || index + step >= parent.getChildrenCount()) {
            return;
        }
        _refreshing = true;
        try {
            parent.removeChild(row);
            parent.addChild(index + step, row);
        } finally {
            _refreshing = false;
        }
        refresh();
    }

    public void expandAll() {
        setExpandedDeep(_root, true);
    }

    public void collapseAll() {
        setExpandedDeep(_root, false);
    }

    private void setExpandedDeep(Expandable e, boolean expanded) {
        _refreshing = true;
        try {
            expandDeep(e, expanded);
        } finally {
            _refreshing = false;
        }
        refresh();
    }

    private void expandDeep(Expandable e, boolean expanded) {
        if (e.getChildren() == null) {
            return;
        }
        for (Object c : e.getChildren()) {
            if (c instanceof Expandable) {
                Expandable x = (Expandable) c;
                if (x.hasChildren()) {
                    x.setExpanded(expanded);
                }
                expandDeep(x, expanded);
            }
        }
    }

    /** Recomputes the rows shown after the tree changed, and tells the listeners. */
    public void refresh() {
        if (_refreshing || _adjusting) {
            return;
        }
        if (_building) {
            // a row changed its children while the rows were being listed: list them again after
            _dirty = true;
            return;
        }
        List<T> old = _rows;
        List<T> rows = buildRows();
        _rows = rows;
        int prefix = 0;
        while (prefix < old.size() && prefix < rows.size() && old.get(prefix) == rows.get(prefix)) {
            prefix++;
        }
        int suffix = 0;
        while (suffix < old.size() - prefix && suffix < rows.size() - prefix
                && old.get(old.size() - 1 - suffix) == rows.get(rows.size() - 1 - suffix)) {
            suffix++;
        }
        int removed = old.size() - prefix - suffix;
        int added = rows.size() - prefix - suffix;
        if (removed == 0 && added == 0) {
            if (!rows.isEmpty()) {
                fireTableRowsUpdated(0, rows.size() - 1);
            }
        } else if (removed == 0) {
            fireTableRowsInserted(prefix, prefix + added - 1);
        } else if (added == 0) {
            fireTableRowsDeleted(prefix, prefix + removed - 1);
        } else {
            fireTableDataChanged();
        }
    }

    private boolean _building;
    private boolean _dirty;

    private List<T> buildRows() {
        List<T> rows = new ArrayList<T>();
        _building = true;
        try {
            int guard = 0;
            do {
                _dirty = false;
                rows = new ArrayList<T>();
                addVisible(_root, rows);
            } while (_dirty && ++guard < 3);
        } finally {
            _building = false;
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private void addVisible(Expandable parent, List<T> rows) {
        // the top rows are the root's own children; a subclass gives the children of the rows
        int n = parent == _root ? _root.getChildrenCount() : getChildCount(parent);
        for (int i = 0; i < n; i++) {
            Object c = parent == _root ? _root.getChildAt(i) : getChild(parent, i);
            if (c == null) {
                continue;
            }
            if (c instanceof Node && ((Node) c).getParent() == null) {
                ((Node) c).setParent(parent);
            }
            rows.add((T) c);
            if (c instanceof Expandable && ((Expandable) c).isExpanded()) {
                addVisible((Expandable) c, rows);
            }
        }
    }

    /** A child of a row (of the root for the top rows), as the rows shown are built from. */
    public Object getChild(Object parent, int index) {
        return parent instanceof Expandable ? ((Expandable) parent).getChildAt(index) : null;
    }

    public int getChildCount(Object parent) {
        return parent instanceof Expandable ? ((Expandable) parent).getChildrenCount() : 0;
    }

    /** The rows in tree order: all of them when includeCollapsed, else those shown. */
    public List<T> getRows(boolean includeCollapsed) {
        if (!includeCollapsed) {
            return getRows();
        }
        List<T> rows = new ArrayList<T>();
        addAll(_root, rows);
        return rows;
    }

    @SuppressWarnings("unchecked")
    private void addAll(Expandable parent, List<T> rows) {
        if (parent.getChildren() == null) {
            return;
        }
        for (Object c : parent.getChildren()) {
            rows.add((T) c);
            if (c instanceof Expandable) {
                addAll((Expandable) c, rows);
            }
        }
    }
}
