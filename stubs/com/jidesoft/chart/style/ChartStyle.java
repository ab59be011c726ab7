/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;

import com.jidesoft.chart.PointShape;

/** How a series is drawn: line, points, fill. */
public class ChartStyle {
    private Color _lineColor = Color.black;
    private Color _pointColor = Color.black;
    private boolean _pointsVisible = true;
    private boolean _linesVisible = true;
    private int _pointSize = 6;
    private PointShape _pointShape = PointShape.DISC;
    private Stroke _lineStroke = new BasicStroke(1f);
    private Paint _lineFill;

    public ChartStyle() {
    }

    public ChartStyle(Color color) {
        _lineColor = color;
        _pointColor = color;
    }

    public ChartStyle(Color color, boolean pointsVisible, boolean linesVisible) {
        this(color);
        _pointsVisible = pointsVisible;
        _linesVisible = linesVisible;
    }

    public ChartStyle(Color color, PointShape shape) {
        this(color, true, false);
        _pointShape = shape;
    }

    public ChartStyle(ChartStyle style) {
        _lineColor = style._lineColor;
        _pointColor = style._pointColor;
        _pointsVisible = style._pointsVisible;
        _linesVisible = style._linesVisible;
        _pointSize = style._pointSize;
        _pointShape = style._pointShape;
        _lineStroke = style._lineStroke;
        _lineFill = style._lineFill;
    }

    public Color getLineColor() {
        return _lineColor;
    }

    public ChartStyle setLineColor(Color lineColor) {
        _lineColor = lineColor;
        return this;
    }

    public Color getPointColor() {
        return _pointColor;
    }

    public ChartStyle setPointColor(Color pointColor) {
        _pointColor = pointColor;
        return this;
    }

    public ChartStyle setLineWidth(int width) {
        _lineStroke = new BasicStroke(width);
        return this;
    }

    public int getLineWidth() {
        return _lineStroke instanceof BasicStroke ? (int) ((BasicStroke) _lineStroke).getLineWidth() : 1;
    }

    public Stroke getLineStroke() {
        return _lineStroke;
    }

    public ChartStyle setLineStroke(Stroke lineStroke) {
        _lineStroke = lineStroke;
        return this;
    }

    public boolean isPointsVisible() {
        return _pointsVisible;
    }

    public ChartStyle setPointsVisible(boolean pointsVisible) {
        _pointsVisible = pointsVisible;
        return this;
    }

    public boolean isLinesVisible() {
        return _linesVisible;
    }

    public ChartStyle setLinesVisible(boolean linesVisible) {
        _linesVisible = linesVisible;
        return this;
    }

    public int getPointSize() {
        return _pointSize;
    }

    public ChartStyle setPointSize(int pointSize) {
        _pointSize = pointSize;
        return this;
    }

    public PointShape getPointShape() {
        return _pointShape;
    }

    public ChartStyle setPointShape(PointShape pointShape) {
        _pointShape = pointShape;
        return this;
    }

    public Paint getLineFill() {
        return _lineFill;
    }

    public ChartStyle setLineFill(Paint lineFill) {
        _lineFill = lineFill;
        return this;
    }
}
