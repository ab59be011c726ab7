/* Stand-in for JIDE's commercial component HierarchicalTableCellRenderer, not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

/** Draws the cell of a hierarchical table's hierarchical column, leaving room for the expand icon. */
public class HierarchicalTableCellRenderer extends ContextSensitiveCellRenderer {
    public HierarchicalTableCellRenderer() {
        setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 16, 0, 0));
    }
}
