/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.event;

import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;

/** The point of a model found nearest to a pixel, and its distance in pixels. */
public class PointSelection {
    private final ChartModel _model;
    private final Chartable _selected;
    private final double _distance;

    public PointSelection(ChartModel model, Chartable selected, double distance) {
        _model = model;
        _selected = selected;
        _distance = distance;
    }

    public ChartModel getModel() {
        return _model;
    }

    public Chartable getSelected() {
        return _selected;
    }

    public double getDistance() {
        return _distance;
    }
}
