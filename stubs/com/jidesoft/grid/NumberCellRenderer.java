/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import javax.swing.SwingConstants;

/** Draws a number right-aligned. */
public class NumberCellRenderer extends ContextSensitiveCellRenderer {
    public NumberCellRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }
}
