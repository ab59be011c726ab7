/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import com.jidesoft.converter.ConverterContext;

/** A cell editor that knows the converter context and class of the cell it edits. */
public abstract class ContextSensitiveCellEditor extends AbstractCellEditor implements TableCellEditor {
    private ConverterContext _converterContext;
    private Class<?> _type;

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

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        return null;
    }
}
