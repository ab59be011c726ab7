/* Stand-in for JIDE's commercial component (JIDE Gantt), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.gantt;

import javax.swing.table.TableModel;

import com.jidesoft.range.Range;
import com.jidesoft.scale.ScaleModel;

/** The entries of a gantt chart, in the rows of its tree table model. */
public interface GanttModel<S, E extends GanttEntry<S>> {
    int getEntryCount();

    E getEntryAt(int row);

    TableModel getTreeTableModel();

    ScaleModel<S> getScaleModel();

    Range<S> getRange();
}
