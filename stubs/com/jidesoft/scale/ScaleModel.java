/* Stand-in for JIDE's commercial component (JIDE Gantt), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.scale;

/** The periods a scale can show for positions of type T. */
public interface ScaleModel<T> {
    long getPosition(T value);

    T getPeriodStart(T value, Object period);
}
