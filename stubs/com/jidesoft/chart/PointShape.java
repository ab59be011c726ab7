/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart;

public enum PointShape {
    CIRCLE, DISC, BOX, SQUARE, DIAMOND, UP_TRIANGLE, DOWN_TRIANGLE, HORIZONTAL_LINE, VERTICAL_LINE, CROSS
}
