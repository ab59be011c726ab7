/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

/** Edits an Integer cell as text. */
public class IntegerCellEditor extends NumberCellEditor<Integer> {
    public IntegerCellEditor() {
        super(Integer.class);
    }
}
