/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.annotation;

import java.awt.Color;
import java.awt.Font;

/** A text with its colour and font. */
public abstract class AbstractLabel {
    private String _label;
    private Color _color;
    private Font _font;

    protected AbstractLabel(String label, Color color, Font font) {
        _label = label;
        _color = color;
        _font = font;
    }

    public String getLabel() {
        return _label;
    }

    public void setLabel(String label) {
        _label = label;
    }

    public Color getColor() {
        return _color;
    }

    public void setColor(Color color) {
        _color = color;
    }

    public Font getFont() {
        return _font;
    }

    public void setFont(Font font) {
        _font = font;
    }

    @Override
    public String toString() {
        return _label;
    }
}
