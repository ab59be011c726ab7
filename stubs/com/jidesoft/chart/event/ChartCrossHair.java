/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.event;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.model.ChartPoint;

/** Follows the mouse over a chart and tells its listeners the position under it ("Position", a ChartPoint). */
public class ChartCrossHair implements MouseMotionListener {
    private final Chart _chart;
    private final boolean _drawLines;
    private final PropertyChangeSupport _support = new PropertyChangeSupport(this);
    private ChartPoint _position;

    public ChartCrossHair(Chart chart, boolean drawLines) {
        _chart = chart;
        _drawLines = drawLines;
    }

    public boolean isDrawLines() {
        return _drawLines;
    }

    public ChartPoint getPosition() {
        return _position;
    }

    public void mouseMoved(MouseEvent e) {
        Point p = e.getPoint();
        Point2D user = _chart.calculateUserPoint(p);
        ChartPoint old = _position;
        _position = user == null ? null : new ChartPoint(user.getX(), user.getY());
        _support.firePropertyChange("Position", old, _position);
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        _support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _support.removePropertyChangeListener(l);
    }
}
