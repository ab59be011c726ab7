/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

public class DefaultSpanTableModel extends DefaultStyleTableModel implements SpanModel {
    private final List<CellSpan> _spans = new ArrayList<CellSpan>();

    public DefaultSpanTableModel() {
        super();
    }

    public DefaultSpanTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    public void addCellSpan(CellSpan span) {
        _spans.add(span);
        fireTableDataChanged();
    }

    public void removeCellSpan(CellSpan span) {
        _spans.remove(span);
        fireTableDataChanged();
    }

    public void removeAllCellSpans() {
        _spans.clear();
        fireTableDataChanged();
    }

    public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
        for (CellSpan s : _spans) {
            if (rowIndex >= s.getRow() && rowIndex < s.getRow() + s.getRowSpan() && columnIndex >= s.getColumn()
                    && columnIndex < s.getColumn() + s.getColumnSpan()) {
                return s;
            }
        }
        return null;
    }

    public boolean isCellSpanOn() {
        return !_spans.isEmpty();
    }
}
