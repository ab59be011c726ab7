/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import javax.swing.CellEditor;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import com.jidesoft.converter.ConverterContext;

/** Picks each cell's editor and renderer from the managers, by the cell's class and editor context. */
public class ContextSensitiveTable extends JideTable {
    private boolean _cellEditorManagerEnabled = true;
    private boolean _cellRendererManagerEnabled = true;

    public ContextSensitiveTable() {
        super();
    }

    public ContextSensitiveTable(TableModel model) {
        super(model);
    }

    public ContextSensitiveTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
    }

    public Class<?> getCellClassAt(int row, int column) {
        TableModel m = getModel();
        int c = convertColumnIndexToModel(column);
        if (m instanceof ContextSensitiveTableModel) {
            Class<?> cl = ((ContextSensitiveTableModel) m).getCellClassAt(row, c);
            if (cl != null) {
                return cl;
            }
        }
        return m.getColumnClass(c);
    }

    public EditorContext getEditorContextAt(int row, int column) {
        TableModel m = getModel();
        return m instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) m).getEditorContextAt(row, convertColumnIndexToModel(column)) : null;
    }

    public ConverterContext getConverterContextAt(int row, int column) {
        TableModel m = getModel();
        return m instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) m).getConverterContextAt(row, convertColumnIndexToModel(column)) : null;
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        if (_cellEditorManagerEnabled && getColumnModel().getColumn(column).getCellEditor() == null) {
            Class<?> type = getCellClassAt(row, column);
            CellEditor editor = CellEditorManager.getEditor(type, getEditorContextAt(row, column));
            if (editor instanceof TableCellEditor) {
                if (editor instanceof ContextSensitiveCellEditor) {
                    ((ContextSensitiveCellEditor) editor).setConverterContext(getConverterContextAt(row, column));
                    if (((ContextSensitiveCellEditor) editor).getType() == null) {
                        ((ContextSensitiveCellEditor) editor).setType(type);
                    }
                }
                return (TableCellEditor) editor;
            }
        }
        return super.getCellEditor(row, column);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (_cellRendererManagerEnabled && getColumnModel().getColumn(column).getCellRenderer() == null) {
            EditorContext context = getEditorContextAt(row, column);
            TableCellRenderer renderer = CellRendererManager.getRenderer(getCellClassAt(row, column), context);
            if (renderer != null) {
                if (renderer instanceof ContextSensitiveCellRenderer) {
                    ((ContextSensitiveCellRenderer) renderer).setConverterContext(getConverterContextAt(row, column));
                }
                return renderer;
            }
        }
        return super.getCellRenderer(row, column);
    }

    public boolean isCellEditorManagerEnabled() {
        return _cellEditorManagerEnabled;
    }

    public void setCellEditorManagerEnabled(boolean enabled) {
        _cellEditorManagerEnabled = enabled;
    }

    public boolean isCellRendererManagerEnabled() {
        return _cellRendererManagerEnabled;
    }

    public void setCellRendererManagerEnabled(boolean enabled) {
        _cellRendererManagerEnabled = enabled;
    }
}
