/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.util.Vector;

import com.jidesoft.converter.ConverterContext;

public class DefaultContextSensitiveTableModel extends javax.swing.table.DefaultTableModel implements ContextSensitiveTableModel {
    public DefaultContextSensitiveTableModel() {
        super();
    }

    public DefaultContextSensitiveTableModel(int rowCount, int columnCount) {
        super(rowCount, columnCount);
    }

    public DefaultContextSensitiveTableModel(Object[] columnNames, int rowCount) {
        super(columnNames, rowCount);
    }

    public DefaultContextSensitiveTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    @SuppressWarnings("rawtypes")
    public DefaultContextSensitiveTableModel(Vector data, Vector columnNames) {
        super(data, columnNames);
    }

    public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
        return null;
    }

    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
        return null;
    }

    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        return getColumnClass(columnIndex);
    }
}
