/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.axis;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DecimalFormat;

import com.jidesoft.chart.annotation.AbstractLabel;
import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

/** An axis over a range, with a label, colours and ticks. */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class Axis {
    public static final String PROPERTY_RANGE = "range";
    /** Fired when the user zooms or pans the axis: the new value is the new range. */
    public static final String PROPERTY_UPDATE_OTHER_AXES = "updateOtherAxes";

    private Range _range;
    private AbstractLabel _label;
    private boolean _labelVisible = true;
    private Color _axisColor = Color.black;
    private Color _tickColor = Color.black;
    private Color _tickLabelColor = Color.black;
    private Font _tickFont;
    private TickCalculator _tickCalculator;
    private boolean _visible = true;
    protected final PropertyChangeSupport _support = new PropertyChangeSupport(this);

    public Axis() {
        this(new NumericRange(0, 1));
    }

    public Axis(Range range) {
        _range = range;
    }

    public Axis(Range range, String label) {
        this(range);
        setLabel(label);
    }

    public Axis(Range range, AbstractLabel label) {
        this(range);
        setLabel(label);
    }

    public Axis(double min, double max) {
        this(new NumericRange(min, max));
    }

    public Range getRange() {
        return _range;
    }

    /** The range shown now. */
    public Range getOutputRange() {
        return _range;
    }

    public void setRange(Range range) {
        Range old = _range;
        _range = range;
        _support.firePropertyChange(PROPERTY_RANGE, old, range);
    }

    public void setRange(Range range, boolean fireEvent, boolean updateOthers) {
        Range old = _range;
        _range = range;
        if (fireEvent) {
            _support.firePropertyChange(PROPERTY_RANGE, old, range);
        }
        if (updateOthers) {
            _support.firePropertyChange(PROPERTY_UPDATE_OTHER_AXES, old, range);
        }
    }

    public void setRange(double min, double max) {
        setRange(new NumericRange(min, max));
    }

    public double minimum() {
        return _range == null ? 0 : _range.minimum();
    }

    public double maximum() {
        return _range == null ? 1 : _range.maximum();
    }

    public AbstractLabel getLabel() {
        return _label;
    }

    public void setLabel(AbstractLabel label) {
        _label = label;
    }

    public void setLabel(String label) {
        _label = label == null ? null : new AutoPositionedLabel(label);
    }

    public boolean isLabelVisible() {
        return _labelVisible;
    }

    public void setLabelVisible(boolean labelVisible) {
        _labelVisible = labelVisible;
    }

    public boolean isVisible() {
        return _visible;
    }

    public void setVisible(boolean visible) {
        _visible = visible;
    }

    public Color getAxisColor() {
        return _axisColor;
    }

    public void setAxisColor(Color axisColor) {
        _axisColor = axisColor;
    }

    public Color getTickColor() {
        return _tickColor;
    }

    public void setTickColor(Color tickColor) {
        _tickColor = tickColor;
    }

    public Color getTickLabelColor() {
        return _tickLabelColor;
    }

    public void setTickLabelColor(Color tickLabelColor) {
        _tickLabelColor = tickLabelColor;
    }

    public Font getTickFont() {
        return _tickFont;
    }

    public void setTickFont(Font tickFont) {
        _tickFont = tickFont;
    }

    public TickCalculator getTickCalculator() {
        return _tickCalculator;
    }

    public void setTickCalculator(TickCalculator tickCalculator) {
        _tickCalculator = tickCalculator;
    }

    /** The ticks to draw: the tick calculator's, or about five evenly spaced ones. */
    public Tick[] getTicks() {
        if (_range == null) {
            return new Tick[0];
        }
        if (_tickCalculator != null) {
            Tick[] ticks = _tickCalculator.calculateTicks(_range);
            if (ticks != null) {
                return ticks;
            }
        }
        double min = _range.minimum();
        double max = _range.maximum();
        if (!(max > min)) {
            return new Tick[] { new Tick(min, formatTick(min)) };
        }
        double raw = (max - min) / 5;
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = raw / mag >= 5 ? 5 * mag : raw / mag >= 2 ? 2 * mag : mag;
        java.util.List<Tick> ticks = new java.util.ArrayList<Tick>();
        for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-9; v += step) {
            ticks.add(new Tick(v, formatTick(v)));
        }
        return ticks.toArray(new Tick[ticks.size()]);
    }

    protected String formatTick(double value) {
        return new DecimalFormat("#,##0.##").format(value);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        _support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _support.removePropertyChangeListener(l);
    }
}
