/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

/** The invisible root of a tree table model: its children are the model's top rows. */
public class RootExpandableRow extends DefaultExpandableRow {
    public RootExpandableRow() {
        _expanded = true;
    }

    public RootExpandableRow(TreeTableModel<?> model) {
        this();
        _model = model;
    }

    @Override
    public boolean isExpanded() {
        return true;
    }
}
