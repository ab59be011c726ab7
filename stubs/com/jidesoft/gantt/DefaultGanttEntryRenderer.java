/* Stand-in for JIDE's commercial component (JIDE Gantt), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.gantt;

import java.awt.Component;

/** Draws an entry as a task bar. */
public class DefaultGanttEntryRenderer extends TaskBar implements GanttEntryRenderer {
    public Component getGanttEntryRendererComponent(GanttChart<?, ?> chart, GanttEntry<?> entry, boolean isSelected, boolean hasFocus, int row, int column) {
        return this;
    }
}
