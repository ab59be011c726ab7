/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

public class DefaultTableModel extends DefaultContextSensitiveTableModel {
    public DefaultTableModel() {
        super();
    }

    public DefaultTableModel(Object[] columnNames, int rowCount) {
        super(columnNames, rowCount);
    }

    public DefaultTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }
}
