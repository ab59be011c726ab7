/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

public interface Row extends Node {
    Object getValueAt(int columnIndex);

    void setValueAt(Object value, int columnIndex);

    boolean isCellEditable(int columnIndex);

    Class<?> getCellClassAt(int columnIndex);

    ConverterContext getConverterContextAt(int columnIndex);

    EditorContext getEditorContextAt(int columnIndex);
}
