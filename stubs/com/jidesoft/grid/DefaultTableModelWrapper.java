/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import com.jidesoft.converter.ConverterContext;

/** Shows the rows of an inner model through an index map that subclasses (sort, filter) rebuild. */
public class DefaultTableModelWrapper extends AbstractTableModel implements TableModelWrapper, ContextSensitiveTableModel, TableModelListener {
    protected TableModel _model;
    protected int[] _indexes;

    public DefaultTableModelWrapper(TableModel model) {
        _model = model;
        if (_model != null) {
            _model.addTableModelListener(this);
        }
        rebuild();
    }

    public TableModel getActualModel() {
        return _model;
    }

    public void setActualModel(TableModel model) {
        if (_model != null) {
            _model.removeTableModelListener(this);
        }
        _model = model;
        if (_model != null) {
            _model.addTableModelListener(this);
        }
        rebuild();
        fireTableStructureChanged();
    }

    /** Recomputes the index map; all rows in the inner order here. */
    protected void rebuild() {
        int n = _model == null ? 0 : _model.getRowCount();
        _indexes = new int[n];
        for (int i = 0; i < n; i++) {
            _indexes[i] = i;
        }
    }

    public void tableChanged(TableModelEvent e) {
        int[] old = _indexes == null ? null : _indexes.clone();
        rebuild();
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            fireTableStructureChanged();
        } else if (e.getType() == TableModelEvent.UPDATE && e.getLastRow() != Integer.MAX_VALUE
                && java.util.Arrays.equals(old, _indexes)) {
            // some cells changed and the rows shown stay the same: the selection is kept
            int first = Integer.MAX_VALUE;
            int last = -1;
            for (int r = e.getFirstRow(); r <= e.getLastRow(); r++) {
                int v = getVisualRowAt(r);
                if (v >= 0) {
                    first = Math.min(first, v);
                    last = Math.max(last, v);
                }
            }
            if (last >= 0) {
                fireTableRowsUpdated(first, last);
            }
        } else {
            fireTableDataChanged();
        }
    }

    public void refresh() {
        rebuild();
        fireTableDataChanged();
    }

    public int getActualRowAt(int visualRow) {
        return visualRow < 0 || _indexes == null || visualRow >= _indexes.length ? -1 : _indexes[visualRow];
    }

    public int getVisualRowAt(int actualRow) {
        if (_indexes != null) {
            for (int i = 0; i < _indexes.length; i++) {
                if (_indexes[i] == actualRow) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int getRowCount() {
        return _indexes == null ? 0 : _indexes.length;
    }

    public int getColumnCount() {
        return _model == null ? 0 : _model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return _model.getColumnName(column);
    }

    /** The identifier a table gives the column made for a model column (JTable.getColumn finds it): its name. */
    public Object getColumnIdentifier(int column) {
        return getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return _model.getColumnClass(column);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        int r = getActualRowAt(rowIndex);
        return r < 0 ? null : _model.getValueAt(r, columnIndex);
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        int r = getActualRowAt(rowIndex);
        if (r >= 0) {
            _model.setValueAt(value, r, columnIndex);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        int r = getActualRowAt(rowIndex);
        return r >= 0 && _model.isCellEditable(r, columnIndex);
    }

    public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
        int r = getActualRowAt(rowIndex);
        return r >= 0 && _model instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) _model).getConverterContextAt(r, columnIndex) : null;
    }

    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
        int r = getActualRowAt(rowIndex);
        return r >= 0 && _model instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) _model).getEditorContextAt(r, columnIndex) : null;
    }

    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        int r = getActualRowAt(rowIndex);
        return r >= 0 && _model instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) _model).getCellClassAt(r, columnIndex) : getColumnClass(columnIndex);
    }
}
