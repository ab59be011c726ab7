/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

public class DefaultExTableModel extends DefaultTableModel {
    public DefaultExTableModel() {
        super();
    }

    public DefaultExTableModel(Object[] columnNames, int rowCount) {
        super(columnNames, rowCount);
    }

    public DefaultExTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }
}
