/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

/** A cell style table that knows whether the model's cell spans are on (spanned cells are drawn one by one here). */
public class CellSpanTable extends CellStyleTable {
    private boolean _cellSpanOn = true;

    public CellSpanTable() {
        super();
    }

    public CellSpanTable(TableModel model) {
        super(model);
    }

    public CellSpanTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
    }

    public boolean isCellSpanOn() {
        return _cellSpanOn;
    }

    public void setCellSpanOn(boolean cellSpanOn) {
        _cellSpanOn = cellSpanOn;
    }

    public CellSpan getCellSpanAt(int row, int column) {
        TableModel m = getModel();
        return _cellSpanOn && m instanceof SpanModel ? ((SpanModel) m).getCellSpanAt(row, convertColumnIndexToModel(column)) : null;
    }
}
