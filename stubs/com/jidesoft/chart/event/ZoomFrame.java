/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.event;

import com.jidesoft.range.Range;

/** The x and y ranges of one zoom state. */
@SuppressWarnings("rawtypes")
public class ZoomFrame {
    private final Range _xRange;
    private final Range _yRange;

    public ZoomFrame(Range xRange, Range yRange) {
        _xRange = xRange;
        _yRange = yRange;
    }

    public Range getXRange() {
        return _xRange;
    }

    public Range getYRange() {
        return _yRange;
    }
}
