/*
 * Paints solid bars of one color along any chosen subset of a component's four sides, each bar as
 * wide as the thickness. getBorderInsets reserves that thickness on all four sides, even on sides
 * left unpainted, and paintBorder reads those insets to place the right and bottom bars.
 */
package net.torlatix.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class A3dBorder implements Border {

	/**
	 * Public, static and not final, so changing it alters the thickness of every border made later
	 * with the no-argument constructor.
	 */
	public static int DEFAULTTHICKNESS = 2;

	private Color color;
	private boolean top;
	private boolean right;
	private boolean bottom;
	private boolean left;
	private int thickness;

	public A3dBorder() {
		this(Color.black, DEFAULTTHICKNESS, true, true, true, true);
	}

	public A3dBorder(Color c, int t, boolean topb, boolean rightb,
			boolean bottomb, boolean leftb) {
		color = c;
		thickness = t;
		top = topb;
		right = rightb;
		bottom = bottomb;
		left = leftb;

	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		Insets insets = getBorderInsets(c);
		g.setColor(color);
		if (top) {
			g.fillRect(x, y, width, thickness);
		}
		if (right) {
			// The bar starts at width minus insets.right, which equals the thickness, so it ends
			// flush with the right edge: width 100 and thickness 2 fill columns 98 and 99.
			g.fillRect(x + width - insets.right, y, thickness, height);
		}
		if (bottom) {
			g.fillRect(x, y + height - insets.bottom, width, thickness);
		}
		if (left) {
			g.fillRect(x, y, thickness, height);
		}
	}

	public Insets getBorderInsets(Component c) {
		// All four insets are always the thickness, whichever sides are enabled.
		return new Insets(thickness, thickness, thickness, thickness);
	}

	public boolean isBorderOpaque() {
		return false;
	}
}
