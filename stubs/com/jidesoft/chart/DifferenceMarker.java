/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

import com.jidesoft.chart.model.ChartModel;

/** Fills the area between two models' lines on a chart. */
public class DifferenceMarker implements Drawable {
    private final Chart _chart;
    private ChartModel _model1;
    private ChartModel _model2;
    private Color _color = new Color(255, 0, 0, 60);

    public DifferenceMarker(Chart chart) {
        _chart = chart;
    }

    public DifferenceMarker(Chart chart, ChartModel model1, ChartModel model2, Color color) {
        this(chart);
        _model1 = model1;
        _model2 = model2;
        _color = color;
    }

    public Chart getChart() {
        return _chart;
    }

    public ChartModel getModel1() {
        return _model1;
    }

    public void setModel1(ChartModel model1) {
        _model1 = model1;
    }

    public ChartModel getModel2() {
        return _model2;
    }

    public void setModel2(ChartModel model2) {
        _model2 = model2;
    }

    public Color getColor() {
        return _color;
    }

    public void setColor(Color color) {
        _color = color;
    }

    public void draw(Graphics g) {
        if (_model1 == null || _model2 == null) {
            return;
        }
        Polygon p = new Polygon();
        for (int i = 0; i < _model1.getPointCount(); i++) {
            Point pt = _chart.calculatePixelPoint(_model1.getPoint(i));
            p.addPoint(pt.x, pt.y);
        }
        for (int i = _model2.getPointCount() - 1; i >= 0; i--) {
            Point pt = _chart.calculatePixelPoint(_model2.getPoint(i));
            p.addPoint(pt.x, pt.y);
        }
        g.setColor(_color);
        g.setClip(_chart.getXStart(), _chart.getYEnd(), _chart.getXEnd() - _chart.getXStart(), _chart.getYStart() - _chart.getYEnd());
        g.fillPolygon(p);
    }
}
