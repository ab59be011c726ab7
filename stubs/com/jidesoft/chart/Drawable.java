/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart;

import java.awt.Graphics;

/** Something painted on top of a chart. */
public interface Drawable {
    void draw(Graphics g);
}
