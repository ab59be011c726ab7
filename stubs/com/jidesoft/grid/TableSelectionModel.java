/* Stand-in for JIDE's commercial component TableSelectionModel, not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import javax.swing.DefaultListSelectionModel;

/** The row selection of a table. */
public class TableSelectionModel extends DefaultListSelectionModel {

    /** Selects one cell's row (the stand-in selects rows only). */
    public void setSelection(int row, int column) {
        setSelectionInterval(row, row);
    }
}
