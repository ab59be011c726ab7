/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import javax.swing.event.ChangeEvent;

public class JideCellEditorAdapter implements JideCellEditorListener {
    public boolean editingStarting(ChangeEvent e) {
        return true;
    }

    public void editingStarted(ChangeEvent e) {
    }

    public boolean editingStopping(ChangeEvent e) {
        return true;
    }

    public void editingStopped(ChangeEvent e) {
    }

    public void editingCanceled(ChangeEvent e) {
    }
}
