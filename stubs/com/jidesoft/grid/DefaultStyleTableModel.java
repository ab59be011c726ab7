/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

public class DefaultStyleTableModel extends DefaultContextSensitiveTableModel implements StyleModel {
    private final Map<String, CellStyle> _styles = new HashMap<String, CellStyle>();

    public DefaultStyleTableModel() {
        super();
    }

    public DefaultStyleTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    public void setCellStyle(int rowIndex, int columnIndex, CellStyle style) {
        _styles.put(rowIndex + "," + columnIndex, style);
    }

    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        return _styles.get(rowIndex + "," + columnIndex);
    }

    public boolean isCellStyleOn() {
        return !_styles.isEmpty();
    }
}
