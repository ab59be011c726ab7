/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

public abstract class AbstractExpandableRow extends AbstractExpandable implements ExpandableRow {
    public void setValueAt(Object value, int columnIndex) {
    }

    public boolean isCellEditable(int columnIndex) {
        return false;
    }

    public Class<?> getCellClassAt(int columnIndex) {
        return null;
    }

    public ConverterContext getConverterContextAt(int columnIndex) {
        return null;
    }

    public EditorContext getEditorContextAt(int columnIndex) {
        return null;
    }

    /** Tells the tree table model that shows this row that its cells changed. */
    public void rowUpdated() {
        TreeTableModel<?> model = getTreeTableModel();
        if (model != null) {
            int index = model.getRowIndex(this);
            if (index >= 0) {
                model.fireTableRowsUpdated(index, index);
            }
        }
    }
}
