/* Stand-in for JIDE's commercial component (JIDE Gantt), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.gantt;

import java.awt.Component;

/** Gives the component that draws an entry's bar. */
public interface GanttEntryRenderer {
    Component getGanttEntryRendererComponent(GanttChart<?, ?> chart, GanttEntry<?> entry, boolean isSelected, boolean hasFocus, int row, int column);
}
