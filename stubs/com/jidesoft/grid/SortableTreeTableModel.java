/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.TableModel;

/** Sorts a tree table's rows among their siblings, keeping children under their parent. */
public class SortableTreeTableModel<T> extends SortableTableModel {
    public SortableTreeTableModel(TableModel model) {
        super(model);
    }

    @Override
    protected void rebuild() {
        if (getSortingColumns().isEmpty() || _model == null) {
            super.rebuild();
            return;
        }
        // This stub sorts siblings at every level whenever sorting columns exist, so the sortable
        // options matter only through SORTABLE_NONE in isColumnSortable, unlike JIDE, where
        // SORTABLE_ROOT_LEVEL and SORTABLE_LEAF_LEVEL limit which levels get sorted.
        int[] levels = TreeRowLevels.levels(_model);
        List<Integer> order = new ArrayList<Integer>();
        appendSorted(levels, 0, levels.length, order);
        _indexes = new int[order.size()];
        for (int i = 0; i < _indexes.length; i++) {
            _indexes[i] = order.get(i);
        }
    }

    /** Sorts the sibling subtrees found in [from, to) and appends them in order. */
    private void appendSorted(int[] levels, int from, int to, List<Integer> order) {
        List<int[]> subtrees = new ArrayList<int[]>();
        int i = from;
        while (i < to) {
            int end = i + 1;
            while (end < to && levels[end] > levels[i]) {
                end++;
            }
            subtrees.add(new int[] { i, end });
            i = end;
        }
        Collections.sort(subtrees, new Comparator<int[]>() {
            public int compare(int[] a, int[] b) {
                return compareRows(a[0], b[0]);
            }
        });
        for (int[] s : subtrees) {
            order.add(s[0]);
            appendSorted(levels, s[0] + 1, s[1], order);
        }
    }

    public static final int SORTABLE_NONE = 0;
    public static final int SORTABLE_ROOT_LEVEL = 1;
    public static final int SORTABLE_LEAF_LEVEL = 2;
    public static final int SORTABLE_ALL_LEVELS = 3;

    private int _defaultSortableOption = SORTABLE_ALL_LEVELS;
    private final java.util.Map<Integer, Integer> _sortableOptions = new java.util.HashMap<Integer, Integer>();

    public int getDefaultSortableOption() {
        return _defaultSortableOption;
    }

    public void setDefaultSortableOption(int option) {
        _defaultSortableOption = option;
    }

    public int getSortableOption(int column) {
        Integer o = _sortableOptions.get(column);
        return o == null ? _defaultSortableOption : o;
    }

    public void setSortableOption(int column, int option) {
        _sortableOptions.put(column, option);
    }

    @Override
    public boolean isColumnSortable(int column) {
        return super.isColumnSortable(column) && getSortableOption(column) != SORTABLE_NONE;
    }

    /** The tree row shown at a row of this model. */
    @SuppressWarnings("unchecked")
    public T getRowAt(int row) {
        TableModel actual = TableModelWrapperUtils.getActualTableModel(this);
        return actual instanceof TreeTableModel ? (T) ((TreeTableModel<?>) actual).getRowAt(TableModelWrapperUtils.getActualRowAt(this, row)) : null;
    }
}
