/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.axis;

import com.jidesoft.range.Range;

/** Chooses the ticks of an axis for its range. */
public interface TickCalculator<T> {
    Tick[] calculateTicks(Range<T> range);
}
