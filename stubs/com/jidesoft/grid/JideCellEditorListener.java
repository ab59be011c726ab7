/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/** Told before and after a cell editor starts, stops or cancels. */
public interface JideCellEditorListener extends CellEditorListener {
    boolean editingStarting(ChangeEvent e);

    void editingStarted(ChangeEvent e);

    boolean editingStopping(ChangeEvent e);
}
