/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import javax.swing.table.DefaultTableCellRenderer;

import com.jidesoft.converter.ConverterContext;

/** A cell renderer that knows the converter context and class of the cell it draws. */
public class ContextSensitiveCellRenderer extends DefaultTableCellRenderer {
    public static final EditorContext CONTEXT_SENSITIVE_CONTEXT = new EditorContext("ContextSensitiveContext");

    private ConverterContext _converterContext;
    private Class<?> _type;

    public ContextSensitiveCellRenderer() {
    }

    public ConverterContext getConverterContext() {
        return _converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        _converterContext = converterContext;
    }

    public Class<?> getType() {
        return _type;
    }

    public void setType(Class<?> type) {
        _type = type;
    }
}
