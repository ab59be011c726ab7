/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

/** A block of cells drawn as one: first row and column, and how many rows and columns it covers. */
public class CellSpan {
    private int _row;
    private int _column;
    private int _rowSpan;
    private int _columnSpan;

    public CellSpan(int row, int column, int rowSpan, int columnSpan) {
        _row = row;
        _column = column;
        _rowSpan = rowSpan;
        _columnSpan = columnSpan;
    }

    public int getRow() {
        return _row;
    }

    public void setRow(int row) {
        _row = row;
    }

    public int getColumn() {
        return _column;
    }

    public void setColumn(int column) {
        _column = column;
    }

    public int getRowSpan() {
        return _rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        _rowSpan = rowSpan;
    }

    public int getColumnSpan() {
        return _columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        _columnSpan = columnSpan;
    }
}
