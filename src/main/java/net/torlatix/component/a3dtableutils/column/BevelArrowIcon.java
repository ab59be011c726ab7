/*
 * Paints an 11-pixel triangle: first filled with the look and feel's control color when it has
 * one, then outlined with two colors picked at construction from the raised and pressed flags.
 */
package net.torlatix.component.a3dtableutils.column;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Small triangle shown in a sorted column's header: pointing up (UP) or down (DOWN), its edges
 * lit as raised or as pressed.
 */
public class BevelArrowIcon implements Icon {

	public static final int UP = 0;
	public static final int DOWN = 1;
	private static final int SIZE = 11;

	private int direction;
	private Color edge1;
	private Color edge2;
	private Color fill;

	public BevelArrowIcon(int direction, boolean isRaisedView, boolean isPressedView) {
		this.direction = direction;
		// Missing look-and-feel colors fall back to white, gray and dark gray, so both edge colors
		// are never null.
		Color light = UIManager.getColor("controlLtHighlight");
		Color shadow = UIManager.getColor("controlShadow");
		Color dark = UIManager.getColor("controlDkShadow");
		light = (light == null) ? Color.WHITE : light;
		shadow = (shadow == null) ? Color.GRAY : shadow;
		dark = (dark == null) ? Color.DARK_GRAY : dark;
		// edge1 draws the left slanted side, edge2 the right side and the base; pressing swaps
		// light for dark, so raised and unpressed gives a light left side and a dark right one.
		if (isRaisedView) {
			edge1 = isPressedView ? shadow : light;
			edge2 = isPressedView ? light : dark;
		} else {
			edge1 = isPressedView ? dark : shadow;
			edge2 = isPressedView ? shadow : light;
		}
		fill = UIManager.getColor("control");
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// At x=0, y=0: top 1, bottom 9, mid 5, corners at x 1, 9 and 5, a one-pixel margin; any
		// direction other than DOWN points up.
		int top = y + 1, bottom = y + SIZE - 2, mid = x + SIZE / 2;
		int[] xs = { x + 1, x + SIZE - 2, mid };
		int[] ys = (direction == DOWN) ? new int[] { top, top, bottom } : new int[] { bottom, bottom, top };
		if (fill != null) {
			g.setColor(fill);
			g.fillPolygon(xs, ys, 3);
		}
		g.setColor(edge1);
		g.drawLine(xs[0], ys[0], xs[2], ys[2]);
		g.setColor(edge2);
		g.drawLine(xs[1], ys[1], xs[2], ys[2]);
		g.drawLine(xs[0], ys[0], xs[1], ys[1]);
	}

	public int getIconWidth() {
		return SIZE;
	}

	public int getIconHeight() {
		return SIZE;
	}
}
