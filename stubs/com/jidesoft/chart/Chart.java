/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.jidesoft.chart.annotation.AbstractLabel;
import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.chart.event.PointSelection;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.ChartModelListener;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.Highlightable;
import com.jidesoft.chart.render.PointRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;
import com.jidesoft.range.TimeRange;

/**
 * An XY chart: draws each model's points with its style (lines, points, fill under the line) in the plot area
 * between the axes, with grid lines, a title, then the drawables on top. Mouse zoom (drag) and pan (right drag).
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class Chart extends JPanel {
    private static final int LEFT = 60;
    private static final int RIGHT = 20;
    private static final int TOP = 30;
    private static final int BOTTOM = 45;

    private final Map<ChartModel, ChartStyle> _models = new LinkedHashMap<ChartModel, ChartStyle>();
    private final Map<ChartModel, PointRenderer> _pointRenderers = new HashMap<ChartModel, PointRenderer>();
    private final Map<Highlight, ChartStyle> _highlightStyles = new HashMap<Highlight, ChartStyle>();
    private final List<Drawable> _drawables = new ArrayList<Drawable>();
    private final ChartModelListener _modelListener = new ChartModelListener() {
        public void chartModelChanged() {
            repaint();
        }
    };
    private Axis _xAxis = new Axis(new NumericRange(0, 1));
    private Axis _yAxis = new Axis(new NumericRange(0, 1));
    private AbstractLabel _title;
    private Paint _chartBackground = Color.white;
    private Paint _panelBackground;
    private Color _gridColor = new Color(220, 220, 220);
    private boolean _horizontalGridLinesVisible = true;
    private boolean _verticalGridLinesVisible = true;
    private boolean _shadowVisible;
    private ChartType _chartType = ChartType.XY;
    private Point _dragStart;
    private Point _dragNow;

    public Chart() {
        super();
        setOpaque(true);
    }

    public Chart(Axis xAxis, Axis yAxis) {
        this();
        setXAxis(xAxis);
        setYAxis(yAxis);
    }

    public Chart addModel(ChartModel model) {
        return addModel(model, new ChartStyle());
    }

    public Chart addModel(ChartModel model, ChartStyle style) {
        if (!_models.containsKey(model)) {
            model.addChartModelListener(_modelListener);
        }
        _models.put(model, style == null ? new ChartStyle() : style);
        repaint();
        return this;
    }

    public void removeModel(ChartModel model) {
        if (_models.remove(model) != null) {
            model.removeChartModelListener(_modelListener);
            repaint();
        }
    }

    public void removeModels() {
        for (ChartModel m : new ArrayList<ChartModel>(_models.keySet())) {
            removeModel(m);
        }
    }

    public List<ChartModel> getModels() {
        return new ArrayList<ChartModel>(_models.keySet());
    }

    public ChartModel getModel(String name) {
        for (ChartModel m : _models.keySet()) {
            if (name == null ? m.getName() == null : name.equals(m.getName())) {
                return m;
            }
        }
        return null;
    }

    public boolean containsModel(ChartModel model) {
        return _models.containsKey(model);
    }

    public ChartStyle getStyle(ChartModel model) {
        return _models.get(model);
    }

    public void setStyle(ChartModel model, ChartStyle style) {
        if (_models.containsKey(model)) {
            _models.put(model, style);
            repaint();
        }
    }

    public void setPointRenderer(ChartModel model, PointRenderer renderer) {
        _pointRenderers.put(model, renderer);
        repaint();
    }

    public void setHighlightStyle(Highlight highlight, ChartStyle style) {
        _highlightStyles.put(highlight, style);
        repaint();
    }

    public ChartStyle getHighlightStyle(Highlight highlight) {
        return _highlightStyles.get(highlight);
    }

    public Axis getXAxis() {
        return _xAxis;
    }

    public void setXAxis(Axis xAxis) {
        _xAxis = xAxis;
        repaint();
    }

    public Axis getYAxis() {
        return _yAxis;
    }

    public void setYAxis(Axis yAxis) {
        _yAxis = yAxis;
        repaint();
    }

    public AbstractLabel getTitle() {
        return _title;
    }

    public void setTitle(AbstractLabel title) {
        _title = title;
        repaint();
    }

    public void setTitle(String title) {
        setTitle(title == null ? null : new AutoPositionedLabel(title));
    }

    public ChartType getChartType() {
        return _chartType;
    }

    public void setChartType(ChartType chartType) {
        // In this stub the type is only stored and paintComponent draws every model as an XY plot
        // of lines, fill and points, unlike JIDE's Chart, which draws pie or bar charts when set
        // to those types.
        _chartType = chartType;
    }

    public Paint getChartBackground() {
        return _chartBackground;
    }

    public void setChartBackground(Paint chartBackground) {
        _chartBackground = chartBackground;
        repaint();
    }

    public Paint getPanelBackground() {
        return _panelBackground;
    }

    public void setPanelBackground(Paint panelBackground) {
        _panelBackground = panelBackground;
        repaint();
    }

    public Color getGridColor() {
        return _gridColor;
    }

    public void setGridColor(Color gridColor) {
        _gridColor = gridColor;
    }

    public void setHorizontalGridLinesVisible(boolean visible) {
        _horizontalGridLinesVisible = visible;
    }

    public void setVerticalGridLinesVisible(boolean visible) {
        _verticalGridLinesVisible = visible;
    }

    public boolean isShadowVisible() {
        return _shadowVisible;
    }

    public void setShadowVisible(boolean shadowVisible) {
        _shadowVisible = shadowVisible;
    }

    public void addDrawable(Drawable drawable) {
        _drawables.add(drawable);
        repaint();
    }

    public void removeDrawable(Drawable drawable) {
        _drawables.remove(drawable);
        repaint();
    }

    public List<Drawable> getDrawables() {
        return new ArrayList<Drawable>(_drawables);
    }

    /** Left pixel of the plot area. */
    public int getXStart() {
        return LEFT;
    }

    /** Right pixel of the plot area. */
    public int getXEnd() {
        return Math.max(LEFT + 1, getWidth() - RIGHT);
    }

    /** Bottom pixel of the plot area (y grows downwards on screen). */
    public int getYStart() {
        return Math.max(TOP + 1, getHeight() - BOTTOM);
    }

    /** Top pixel of the plot area. */
    public int getYEnd() {
        return TOP;
    }

    private static double min(Axis a) {
        return a == null || a.getRange() == null ? 0 : a.getRange().minimum();
    }

    private static double max(Axis a) {
        double mx = a == null || a.getRange() == null ? 1 : a.getRange().maximum();
        return mx > min(a) ? mx : min(a) + 1;
    }

    public int calculatePixelX(double x) {
        return (int) Math.round(getXStart() + (x - min(_xAxis)) / (max(_xAxis) - min(_xAxis)) * (getXEnd() - getXStart()));
    }

    public int calculatePixelY(double y) {
        return (int) Math.round(getYStart() - (y - min(_yAxis)) / (max(_yAxis) - min(_yAxis)) * (getYStart() - getYEnd()));
    }

    public Point calculatePixelPoint(Point2D userPoint) {
        return new Point(calculatePixelX(userPoint.getX()), calculatePixelY(userPoint.getY()));
    }

    public Point calculatePixelPoint(Chartable point) {
        return new Point(calculatePixelX(point.getX().position()), calculatePixelY(point.getY().position()));
    }

    public Point2D calculateUserPoint(Point pixel) {
        double x = min(_xAxis) + (pixel.x - getXStart()) * (max(_xAxis) - min(_xAxis)) / (double) (getXEnd() - getXStart());
        double y = min(_yAxis) + (getYStart() - pixel.y) * (max(_yAxis) - min(_yAxis)) / (double) (getYStart() - getYEnd());
        return new Point2D.Double(x, y);
    }

    /** The point of the model nearest to a pixel. */
    public PointSelection nearestPoint(Point pixel, ChartModel model) {
        if (model == null) {
            return null;
        }
        Chartable best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < model.getPointCount(); i++) {
            Chartable c = model.getPoint(i);
            double d = pixel.distance(calculatePixelPoint(c));
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        return best == null ? null : new PointSelection(model, best, bestDistance);
    }

    /** Dragging the mouse over an area zooms the chosen axes to it; a double click goes back to the ranges before. */
    public Chart addMouseZoomer(final boolean zoomX, final boolean zoomY) {
        MouseAdapter zoomer = new MouseAdapter() {
            private final List<Range[]> _history = new ArrayList<Range[]>();

            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    _dragStart = e.getPoint();
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (_dragStart != null) {
                    _dragNow = e.getPoint();
                    repaint();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (_dragStart != null && _dragNow != null && Math.abs(_dragNow.x - _dragStart.x) > 4) {
                    Point2D a = calculateUserPoint(_dragStart);
                    Point2D b = calculateUserPoint(_dragNow);
                    _history.add(new Range[] { _xAxis.getRange(), _yAxis.getRange() });
                    if (zoomX) {
                        setUserRange(_xAxis, Math.min(a.getX(), b.getX()), Math.max(a.getX(), b.getX()));
                    }
                    if (zoomY) {
                        setUserRange(_yAxis, Math.min(a.getY(), b.getY()), Math.max(a.getY(), b.getY()));
                    }
                }
                _dragStart = null;
                _dragNow = null;
                repaint();
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && !_history.isEmpty()) {
                    Range[] r = _history.remove(_history.size() - 1);
                    _xAxis.setRange(r[0], true, true);
                    _yAxis.setRange(r[1], true, true);
                    repaint();
                }
            }
        };
        addMouseListener(zoomer);
        addMouseMotionListener(zoomer);
        return this;
    }

    /** Dragging with the right mouse button moves the chosen axes' ranges. */
    public Chart addMousePanner(final boolean panX, final boolean panY) {
        MouseAdapter panner = new MouseAdapter() {
            private Point _last;

            @Override
            public void mousePressed(MouseEvent e) {
                _last = SwingUtilities.isRightMouseButton(e) ? e.getPoint() : null;
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (_last == null) {
                    return;
                }
                Point2D a = calculateUserPoint(_last);
                Point2D b = calculateUserPoint(e.getPoint());
                if (panX) {
                    double dx = a.getX() - b.getX();
                    setUserRange(_xAxis, min(_xAxis) + dx, max(_xAxis) + dx);
                }
                if (panY) {
                    double dy = a.getY() - b.getY();
                    setUserRange(_yAxis, min(_yAxis) + dy, max(_yAxis) + dy);
                }
                _last = e.getPoint();
                repaint();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                _last = null;
            }
        };
        addMouseListener(panner);
        addMouseMotionListener(panner);
        return this;
    }

    private void setUserRange(Axis axis, double from, double to) {
        Range r = axis.getRange() instanceof TimeRange ? new TimeRange((long) from, (long) to) : new NumericRange(from, to);
        axis.setRange(r, true, true);
    }

    @Override
    protected void paintComponent(Graphics g0) {
        Graphics2D g = (Graphics2D) g0.create();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setPaint(_panelBackground != null ? _panelBackground : getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            Rectangle plot = new Rectangle(getXStart(), getYEnd(), getXEnd() - getXStart(), getYStart() - getYEnd());
            if (_chartBackground != null) {
                g.setPaint(_chartBackground);
                g.fill(plot);
            }
            paintAxes(g, plot);
            Graphics2D clip = (Graphics2D) g.create();
            clip.clip(plot);
            for (Map.Entry<ChartModel, ChartStyle> e : _models.entrySet()) {
                paintModel(clip, e.getKey(), e.getValue(), plot);
            }
            if (_dragStart != null && _dragNow != null) {
                clip.setColor(new Color(0, 0, 255, 40));
                clip.fillRect(Math.min(_dragStart.x, _dragNow.x), plot.y, Math.abs(_dragNow.x - _dragStart.x), plot.height);
            }
            clip.dispose();
            if (_title != null && _title.getLabel() != null) {
                paintLabel(g, _title, getWidth() / 2, TOP / 2 + 5);
            }
        } finally {
            g.dispose();
        }
        for (Drawable d : new ArrayList<Drawable>(_drawables)) {
            Graphics dg = g0.create();
            try {
                d.draw(dg);
            } finally {
                dg.dispose();
            }
        }
    }

    private void paintLabel(Graphics2D g, AbstractLabel label, int centerX, int baseline) {
        if (label.getFont() != null) {
            g.setFont(label.getFont());
        }
        g.setColor(label.getColor() == null ? Color.black : label.getColor());
        FontMetrics fm = g.getFontMetrics();
        g.drawString(label.getLabel(), centerX - fm.stringWidth(label.getLabel()) / 2, baseline);
    }

    private void paintAxes(Graphics2D g, Rectangle plot) {
        Font base = getFont();
        if (_xAxis != null && _xAxis.isVisible()) {
            g.setFont(_xAxis.getTickFont() != null ? _xAxis.getTickFont() : base);
            FontMetrics fm = g.getFontMetrics();
            for (Tick t : _xAxis.getTicks()) {
                int x = calculatePixelX(t.getPosition());
                if (x < plot.x || x > plot.x + plot.width) {
                    continue;
                }
                if (_verticalGridLinesVisible) {
                    g.setColor(_gridColor);
                    g.drawLine(x, plot.y, x, plot.y + plot.height);
                }
                g.setColor(_xAxis.getTickColor());
                g.drawLine(x, plot.y + plot.height, x, plot.y + plot.height + 4);
                g.setColor(_xAxis.getTickLabelColor());
                String s = t.getLabel() == null ? "" : t.getLabel();
                g.drawString(s, x - fm.stringWidth(s) / 2, plot.y + plot.height + 5 + fm.getAscent());
            }
            g.setColor(_xAxis.getAxisColor());
            g.drawLine(plot.x, plot.y + plot.height, plot.x + plot.width, plot.y + plot.height);
            if (_xAxis.getLabel() != null && _xAxis.isLabelVisible() && _xAxis.getLabel().getLabel() != null) {
                paintLabel(g, _xAxis.getLabel(), plot.x + plot.width / 2, getHeight() - 5);
            }
        }
        if (_yAxis != null && _yAxis.isVisible()) {
            g.setFont(_yAxis.getTickFont() != null ? _yAxis.getTickFont() : base);
            FontMetrics fm = g.getFontMetrics();
            for (Tick t : _yAxis.getTicks()) {
                int y = calculatePixelY(t.getPosition());
                if (y < plot.y || y > plot.y + plot.height) {
                    continue;
                }
                if (_horizontalGridLinesVisible) {
                    g.setColor(_gridColor);
                    g.drawLine(plot.x, y, plot.x + plot.width, y);
                }
                g.setColor(_yAxis.getTickColor());
                g.drawLine(plot.x - 4, y, plot.x, y);
                g.setColor(_yAxis.getTickLabelColor());
                String s = t.getLabel() == null ? "" : t.getLabel();
                g.drawString(s, plot.x - 6 - fm.stringWidth(s), y + fm.getAscent() / 2);
            }
            g.setColor(_yAxis.getAxisColor());
            g.drawLine(plot.x, plot.y, plot.x, plot.y + plot.height);
            if (_yAxis.getLabel() != null && _yAxis.isLabelVisible() && _yAxis.getLabel().getLabel() != null) {
                paintLabel(g, _yAxis.getLabel(), plot.x, TOP - 8);
            }
        }
    }

    private void paintModel(Graphics2D g, ChartModel model, ChartStyle style, Rectangle plot) {
        int n = model.getPointCount();
        if (n == 0) {
            return;
        }
        int[] xs = new int[n];
        int[] ys = new int[n];
        for (int i = 0; i < n; i++) {
            Chartable c = model.getPoint(i);
            xs[i] = calculatePixelX(c.getX().position());
            ys[i] = calculatePixelY(c.getY().position());
        }
        if (style.getLineFill() != null && n > 1) {
            Polygon p = new Polygon();
            p.addPoint(xs[0], plot.y + plot.height);
            for (int i = 0; i < n; i++) {
                p.addPoint(xs[i], ys[i]);
            }
            p.addPoint(xs[n - 1], plot.y + plot.height);
            g.setPaint(style.getLineFill());
            g.fill(p);
        }
        if (style.isLinesVisible() && n > 1) {
            g.setColor(style.getLineColor());
            g.setStroke(style.getLineStroke() != null ? style.getLineStroke() : new BasicStroke(1f));
            g.drawPolyline(xs, ys, n);
        }
        PointRenderer renderer = _pointRenderers.get(model);
        for (int i = 0; i < n; i++) {
            Chartable c = model.getPoint(i);
            ChartStyle s = style;
            if (c instanceof Highlightable && ((Highlightable) c).getHighlight() != null) {
                ChartStyle hs = _highlightStyles.get(((Highlightable) c).getHighlight());
                if (hs != null) {
                    s = hs;
                }
            } else if (!style.isPointsVisible()) {
                continue;
            }
            if (!s.isPointsVisible()) {
                continue;
            }
            int size = s.getPointSize();
            if (renderer != null) {
                renderer.renderPoint(g, xs[i], ys[i], size, s);
            } else {
                paintPoint(g, xs[i], ys[i], size, s);
            }
        }
    }

    private static void paintPoint(Graphics2D g, int x, int y, int size, ChartStyle s) {
        if (size <= 0) {
            return;
        }
        g.setColor(s.getPointColor());
        int h = size / 2;
        PointShape shape = s.getPointShape() == null ? PointShape.DISC : s.getPointShape();
        switch (shape) {
        case BOX:
        case SQUARE:
            g.fillRect(x - h, y - h, size, size);
            break;
        case CIRCLE:
            g.drawOval(x - h, y - h, size, size);
            break;
        case DIAMOND:
            g.fillPolygon(new int[] { x, x + h, x, x - h }, new int[] { y - h, y, y + h, y }, 4);
            break;
        case UP_TRIANGLE:
            g.fillPolygon(new int[] { x - h, x, x + h }, new int[] { y + h, y - h, y + h }, 3);
            break;
        case DOWN_TRIANGLE:
            g.fillPolygon(new int[] { x - h, x, x + h }, new int[] { y - h, y + h, y - h }, 3);
            break;
        case HORIZONTAL_LINE:
            g.drawLine(x - h, y, x + h, y);
            break;
        case VERTICAL_LINE:
            g.drawLine(x, y - h, x, y + h);
            break;
        case CROSS:
            g.drawLine(x - h, y - h, x + h, y + h);
            g.drawLine(x - h, y + h, x + h, y - h);
            break;
        default:
            g.fillOval(x - h, y - h, size, size);
        }
    }

    private boolean _antiAliasing = true;
    private boolean _rolloverEnabled;
    private boolean _selectionEnabled;
    private boolean _selectionShowsOutline;
    private boolean _selectionShowsExplodedSegments;
    private Chartable _currentChartPoint;

    public boolean isAntiAliasing() {
        return _antiAliasing;
    }

    public void setAntiAliasing(boolean antiAliasing) {
        // In this stub the flag is only stored and paintComponent always turns antialiasing on,
        // unlike JIDE's Chart, which paints without antialiasing when this is set to false.
        _antiAliasing = antiAliasing;
    }

    public boolean isRolloverEnabled() {
        return _rolloverEnabled;
    }

    public void setRolloverEnabled(boolean rolloverEnabled) {
        _rolloverEnabled = rolloverEnabled;
    }

    public boolean isSelectionEnabled() {
        return _selectionEnabled;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        _selectionEnabled = selectionEnabled;
    }

    public void setSelectionShowsOutline(boolean selectionShowsOutline) {
        _selectionShowsOutline = selectionShowsOutline;
    }

    public void setSelectionShowsExplodedSegments(boolean selectionShowsExplodedSegments) {
        _selectionShowsExplodedSegments = selectionShowsExplodedSegments;
    }

    /** The point nearest to the mouse when rollover is on. */
    public Chartable getCurrentChartPoint() {
        return _currentChartPoint;
    }

    void setCurrentChartPoint(Chartable point) {
        _currentChartPoint = point;
    }

    /** Sets the axis line colour of both axes. */
    public void setAxisColor(Color color) {
        _xAxis.setAxisColor(color);
        _yAxis.setAxisColor(color);
        repaint();
    }

    /** Sets the colour of the axes' labels. */
    public void setLabelColor(Color color) {
        for (Axis a : new Axis[] { _xAxis, _yAxis }) {
            if (a.getLabel() != null) {
                a.getLabel().setColor(color);
            }
        }
        repaint();
    }

    /** Sets the tick colour of both axes. */
    public void setTickColor(Color color) {
        _xAxis.setTickColor(color);
        _yAxis.setTickColor(color);
        repaint();
    }

    public Chart addMouseZoomer() {
        return addMouseZoomer(true, true);
    }

    public Chart addMousePanner() {
        return addMousePanner(true, true);
    }
}
