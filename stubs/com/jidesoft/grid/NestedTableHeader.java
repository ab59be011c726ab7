/* Stand-in for JIDE's commercial component NestedTableHeader, not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import javax.swing.JTable;

/** A table header of one row of column headers here. */
public class NestedTableHeader extends CellStyleTableHeader {
    public NestedTableHeader(JTable table) {
        super(table);
    }

    public int getRowCount() {
        // This stub always has one header row. JIDE's NestedTableHeader can stack column groups
        // over several header rows.
        return 1;
    }
}
