/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.render;

import java.awt.Graphics2D;

import com.jidesoft.chart.style.ChartStyle;

/** Draws one point of a series at a pixel position. */
public interface PointRenderer {
    void renderPoint(Graphics2D g, int x, int y, int size, ChartStyle style);
}
