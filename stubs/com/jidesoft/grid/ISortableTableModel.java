/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.util.List;

import javax.swing.table.TableModel;

public interface ISortableTableModel extends TableModel {
    /** One column of the sort order and its direction. */
    class SortItem {
        private final int _column;
        private final boolean _ascending;

        public SortItem(int column, boolean ascending) {
            _column = column;
            _ascending = ascending;
        }

        public int getColumn() {
            return _column;
        }

        public boolean isAscending() {
            return _ascending;
        }
    }

    void sortColumn(int column);

    void sortColumn(int column, boolean ascending);

    void unsort();

    boolean isColumnSorted(int column);

    boolean isColumnAscending(int column);

    void reverseColumnSortOrder(int column);

    List<SortItem> getSortingColumns();

    void setSortingColumns(List<SortItem> sortingColumns);

    boolean isColumnSortable(int column);

    void setColumnSortable(int column, boolean sortable);

    boolean isMultiColumnSortable();

    void setMultiColumnSortable(boolean multiColumnSortable);
}
