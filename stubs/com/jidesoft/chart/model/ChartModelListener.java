/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.model;

import java.util.EventListener;

public interface ChartModelListener extends EventListener {
    void chartModelChanged();
}
