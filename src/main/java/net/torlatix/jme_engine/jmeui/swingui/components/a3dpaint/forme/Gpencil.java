/*
 * Holds one straight segment of a free-hand stroke and draws it in its own color.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme;

import java.awt.Color;
import java.awt.Graphics;

/**
 * One segment of a pencil stroke, with its color.
 */
public class Gpencil {
	int x0, y0, x1, y1;
	Color color;

	public Gpencil(int x0, int y0, int x1, int y1, Color color) {
		this.x0 = x0;
		this.y0 = y0;
		this.x1 = x1;
		this.y1 = y1;
		this.color = color;
	}

	public void paint(Graphics g) {
		g.setColor(color);
		g.drawLine(x0, y0, x1, y1);
	}

	/**
	 * Shifts both ends by the same offset, so the segment keeps its length and slope.
	 */
	void move(int dx, int dy) {
		x0 += dx;
		y0 += dy;
		x1 += dx;
		y1 += dy;
	}
}
