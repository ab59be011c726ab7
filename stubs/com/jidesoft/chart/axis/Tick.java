/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.axis;

/** A mark on an axis at a position, with its text. */
public class Tick {
    private final double _position;
    private final String _label;

    public Tick(double position, String label) {
        _position = position;
        _label = label;
    }

    public double getPosition() {
        return _position;
    }

    public String getLabel() {
        return _label;
    }
}
