/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.render;

import java.awt.Graphics2D;

import com.jidesoft.chart.style.ChartStyle;

/** Draws points as filled squares. */
public class RectangularPointRenderer implements PointRenderer {
    public void renderPoint(Graphics2D g, int x, int y, int size, ChartStyle style) {
        g.setColor(style.getPointColor());
        g.fillRect(x - size / 2, y - size / 2, Math.max(1, size), Math.max(1, size));
    }
}
