/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

/** A point a chart can draw. */
public interface Chartable {
    Positionable getX();

    Positionable getY();
}
