/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/** Paints over a cell after its renderer. */
public interface CellPainter {
    void paint(Graphics g, Component component, int row, int column, Rectangle cellRect, Object value);
}
