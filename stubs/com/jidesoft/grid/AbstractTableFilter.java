/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

import com.jidesoft.filter.AbstractFilter;

/** A filter that knows the table model, row and column it is asked about. */
public abstract class AbstractTableFilter<T> extends AbstractFilter<T> {
    private TableModel _tableModel;
    private int _rowIndex = -1;
    private int _columnIndex = -1;

    public AbstractTableFilter() {
    }

    public AbstractTableFilter(String name) {
        super(name);
    }

    public TableModel getTableModel() {
        return _tableModel;
    }

    public void setTableModel(TableModel tableModel) {
        _tableModel = tableModel;
    }

    public int getRowIndex() {
        return _rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        _rowIndex = rowIndex;
    }

    public int getColumnIndex() {
        return _columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        _columnIndex = columnIndex;
    }
}
