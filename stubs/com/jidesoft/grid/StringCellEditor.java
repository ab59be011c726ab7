/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

public class StringCellEditor extends TextFieldCellEditor {
    public StringCellEditor() {
        super(String.class);
    }
}
