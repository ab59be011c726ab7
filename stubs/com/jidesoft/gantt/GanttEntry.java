/* Stand-in for JIDE's commercial component (JIDE Gantt), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.gantt;

import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.range.Range;

/** A row of a gantt chart: a name and a range (start to end). */
public interface GanttEntry<S> extends ExpandableRow {
    String getName();

    void setName(String name);

    Range<S> getRange();

    void setRange(Range<S> range);
}
