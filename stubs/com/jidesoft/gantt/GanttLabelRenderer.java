/* Stand-in for JIDE's commercial component (JIDE Gantt), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.gantt;

import java.awt.Component;

/** Gives the component that draws an entry's label beside its bar. */
public interface GanttLabelRenderer {
    Component getGanttLabelRendererComponent(GanttChart<?, ?> chart, GanttEntry<?> entry, int row, int column);
}
