/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table whose model is wrapped in a {@link SortableTableModel}; a click on a column header sorts on that column,
 * ascending, then descending, then back to the model's order.
 */
public class SortableTable extends CellSpanTable implements SortListener {
    private boolean _sortable = true;
    private boolean _sortingEnabled = true;
    private boolean _multiColumnSortable;
    private MouseListener _headerListener;

    public SortableTable() {
        super();
        installHeaderListener();
    }

    public SortableTable(TableModel model) {
        super(model);
        installHeaderListener();
    }

    public SortableTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
        installHeaderListener();
    }

    /** Whether setModel wraps a model that does not sort in a sortable model. */
    protected boolean isAutoWrapModel() {
        return true;
    }

    @Override
    public void setModel(TableModel model) {
        if (model != null && isAutoWrapModel() && !(model instanceof ISortableTableModel)) {
            model = createSortableTableModel(model);
        }
        ISortableTableModel old = getSortableTableModel();
        if (old instanceof SortableTableModel) {
            ((SortableTableModel) old).removeSortListener(this);
        }
        super.setModel(model);
        ISortableTableModel sortable = getSortableTableModel();
        if (sortable instanceof SortableTableModel) {
            ((SortableTableModel) sortable).addSortListener(this);
        }
    }

    protected ISortableTableModel createSortableTableModel(TableModel model) {
        return new SortableTableModel(model);
    }

    /** The sortable model in the chain of wrapper models, or null. */
    public ISortableTableModel getSortableTableModel() {
        TableModel m = getModel();
        while (m != null) {
            if (m instanceof ISortableTableModel) {
                return (ISortableTableModel) m;
            }
            m = m instanceof TableModelWrapper ? ((TableModelWrapper) m).getActualModel() : null;
        }
        return null;
    }

    @Override
    public void setTableHeader(JTableHeader header) {
        JTableHeader old = getTableHeader();
        if (old != null && _headerListener != null) {
            old.removeMouseListener(_headerListener);
        }
        super.setTableHeader(header);
        installHeaderListener();
    }

    private void installHeaderListener() {
        if (_headerListener == null) {
            _headerListener = new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (!SwingUtilities.isLeftMouseButton(e) || !_sortable || e.getClickCount() != 1) {
                        return;
                    }
                    JTableHeader header = (JTableHeader) e.getSource();
                    if (header.getCursor().getType() == java.awt.Cursor.E_RESIZE_CURSOR) {
                        return;
                    }
                    int column = header.columnAtPoint(e.getPoint());
                    if (column >= 0) {
                        toggleSort(convertColumnIndexToModel(column), e.isControlDown() && _multiColumnSortable);
                    }
                }
            };
        }
        JTableHeader header = getTableHeader();
        if (header != null) {
            header.removeMouseListener(_headerListener);
            header.addMouseListener(_headerListener);
        }
    }

    /** Ascending, then descending, then unsorted. */
    protected void toggleSort(int column, boolean append) {
        ISortableTableModel model = getSortableTableModel();
        if (model == null || !_sortingEnabled || !model.isColumnSortable(column)) {
            return;
        }
        if (!model.isColumnSorted(column)) {
            if (append && model instanceof SortableTableModel) {
                ((SortableTableModel) model).sortColumn(column, true, true);
            } else {
                model.sortColumn(column, true);
            }
        } else if (model.isColumnAscending(column)) {
            model.reverseColumnSortOrder(column);
        } else {
            model.unsort();
        }
        getTableHeader().repaint();
    }

    public void sortColumn(int column) {
        sortColumn(column, true);
    }

    public void sortColumn(int column, boolean ascending) {
        ISortableTableModel model = getSortableTableModel();
        if (model != null) {
            model.sortColumn(column, ascending);
        }
    }

    public void unsort() {
        ISortableTableModel model = getSortableTableModel();
        if (model != null) {
            model.unsort();
        }
    }

    public boolean isSortable() {
        return _sortable;
    }

    public void setSortable(boolean sortable) {
        _sortable = sortable;
    }

    public boolean isMultiColumnSortable() {
        return _multiColumnSortable;
    }

    public void setMultiColumnSortable(boolean multiColumnSortable) {
        _multiColumnSortable = multiColumnSortable;
        ISortableTableModel model = getSortableTableModel();
        if (model instanceof SortableTableModel) {
            ((SortableTableModel) model).setMultiColumnSortable(multiColumnSortable);
        }
    }

    /** The row of the innermost model shown at a table row. */
    public int getActualRowAt(int row) {
        return TableModelWrapperUtils.getActualRowAt(getModel(), row);
    }

    /** The table row that shows a row of the innermost model. */
    public int getSortedRowAt(int actualRow) {
        return TableModelWrapperUtils.getRowAt(getModel(), actualRow);
    }

    public boolean isSortingEnabled() {
        return _sortingEnabled;
    }

    public void setSortingEnabled(boolean sortingEnabled) {
        _sortingEnabled = sortingEnabled;
    }

    public void sortChanging(SortEvent event) {
    }

    /** Called after the sortable model sorted: repaints the header. */
    public void sortChanged(SortEvent event) {
        if (getTableHeader() != null) {
            getTableHeader().repaint();
        }
    }

    /** Sorts on a column: alone when reset, else added to the sort columns. */
    public void sortColumn(int column, boolean reset, boolean ascending) {
        ISortableTableModel model = getSortableTableModel();
        if (model instanceof SortableTableModel && !reset) {
            ((SortableTableModel) model).sortColumn(column, true, ascending);
        } else if (model != null) {
            model.sortColumn(column, ascending);
        }
    }

    /** Sorts ascending on the column of that name, alone. */
    public void sortColumn(String columnName) {
        sortColumn(columnName, true, true);
    }

    /** Sorts on the column of that name. */
    public void sortColumn(String columnName, boolean reset, boolean ascending) {
        int column = -1;
        for (int c = 0; c < getModel().getColumnCount() && column < 0; c++) {
            if (columnName != null && columnName.equals(getModel().getColumnName(c))) {
                column = c;
            }
        }
        if (column >= 0) {
            sortColumn(column, reset, ascending);
        }
    }
}
