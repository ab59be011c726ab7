/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

public class ChartPoint implements Chartable, Highlightable {
    private Positionable _x;
    private Positionable _y;
    private Highlight _highlight;

    public ChartPoint() {
        this(0, 0);
    }

    public ChartPoint(double x, double y) {
        this(new RealPosition(x), new RealPosition(y));
    }

    public ChartPoint(Positionable x, Positionable y) {
        _x = x;
        _y = y;
    }

    public Positionable getX() {
        return _x;
    }

    public void setX(Positionable x) {
        _x = x;
    }

    public Positionable getY() {
        return _y;
    }

    public void setY(Positionable y) {
        _y = y;
    }

    public Highlight getHighlight() {
        return _highlight;
    }

    public void setHighlight(Highlight highlight) {
        _highlight = highlight;
    }

    @Override
    public String toString() {
        return "(" + _x + ", " + _y + ")";
    }
}
