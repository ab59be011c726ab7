/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.jidesoft.range.Positionable;

/** A list of points; listeners are told when points change. */
public class DefaultChartModel implements ChartModel {
    private String _name;
    private final List<Chartable> _points = new ArrayList<Chartable>();
    private final List<ChartModelListener> _listeners = new ArrayList<ChartModelListener>();

    public DefaultChartModel() {
        this("");
    }

    public DefaultChartModel(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public int getPointCount() {
        return _points.size();
    }

    public Chartable getPoint(int index) {
        return _points.get(index);
    }

    public Iterator<Chartable> iterator() {
        return new ArrayList<Chartable>(_points).iterator();
    }

    public DefaultChartModel addPoint(double x, double y) {
        return addPoint(new ChartPoint(x, y), true);
    }

    public DefaultChartModel addPoint(double x, double y, boolean update) {
        return addPoint(new ChartPoint(x, y), update);
    }

    public DefaultChartModel addPoint(Positionable x, Positionable y) {
        return addPoint(new ChartPoint(x, y), true);
    }

    public DefaultChartModel addPoint(Chartable point) {
        return addPoint(point, true);
    }

    public DefaultChartModel addPoint(Chartable point, boolean update) {
        _points.add(point);
        if (update) {
            update();
        }
        return this;
    }

    public boolean removePoint(Chartable point) {
        boolean removed = _points.remove(point);
        if (removed) {
            update();
        }
        return removed;
    }

    public void clearPoints() {
        _points.clear();
        update();
    }

    public void clear() {
        clearPoints();
    }

    /** Tells the listeners that the points changed. */
    public void update() {
        for (ChartModelListener l : new ArrayList<ChartModelListener>(_listeners)) {
            l.chartModelChanged();
        }
    }

    public void fireModelChanged() {
        update();
    }

    public void addChartModelListener(ChartModelListener listener) {
        _listeners.add(listener);
    }

    public void removeChartModelListener(ChartModelListener listener) {
        _listeners.remove(listener);
    }

    @Override
    public String toString() {
        return _name;
    }
}
