/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

/** A point with more than two coordinates: x and y first, then any others (e.g. a size). */
public class ChartPointND implements Chartable, Highlightable {
    private final double[] _coordinates;
    private Highlight _highlight;

    public ChartPointND(double[] coordinates) {
        _coordinates = coordinates;
    }

    public Positionable getX() {
        return new RealPosition(_coordinates[0]);
    }

    public Positionable getY() {
        return new RealPosition(_coordinates.length > 1 ? _coordinates[1] : 0);
    }

    public Positionable getCoordinate(int index) {
        return new RealPosition(_coordinates[index]);
    }

    public int getDimension() {
        return _coordinates.length;
    }

    public Highlight getHighlight() {
        return _highlight;
    }

    public void setHighlight(Highlight highlight) {
        _highlight = highlight;
    }
}
