/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

/** A position on an axis given by a number. */
public class RealPosition implements Positionable {
    private final double _position;

    public RealPosition(double position) {
        _position = position;
    }

    public double position() {
        return _position;
    }

    public int compareTo(Positionable o) {
        return Double.compare(_position, o.position());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RealPosition && ((RealPosition) o)._position == _position;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(_position).hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(_position);
    }
}
