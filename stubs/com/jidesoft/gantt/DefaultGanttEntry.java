/* Stand-in for JIDE's commercial component (JIDE Gantt), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.gantt;

import com.jidesoft.grid.DefaultExpandableRow;
import com.jidesoft.range.Range;

/** A gantt entry holding its name and range; column 0 shows the name. */
public class DefaultGanttEntry<S> extends DefaultExpandableRow implements GanttEntry<S> {
    private String _name;
    private Range<S> _range;

    public DefaultGanttEntry() {
    }

    public DefaultGanttEntry(String name) {
        _name = name;
    }

    public DefaultGanttEntry(String name, Range<S> range) {
        _name = name;
        _range = range;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public Range<S> getRange() {
        return _range;
    }

    public void setRange(Range<S> range) {
        _range = range;
        notifyChanged();
    }

    /** Called when the row changed; tells the tree table model. */
    public void rowUpdated() {
        notifyChanged();
    }

    @Override
    public Object getValueAt(int columnIndex) {
        return columnIndex == 0 ? _name : null;
    }

    @Override
    public String toString() {
        return _name;
    }
}
