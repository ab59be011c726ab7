/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.model;

/** A named series of points. */
public interface ChartModel extends Iterable<Chartable> {
    String getName();

    int getPointCount();

    Chartable getPoint(int index);

    void addChartModelListener(ChartModelListener listener);

    void removeChartModelListener(ChartModelListener listener);
}
