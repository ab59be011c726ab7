package net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * The drawing sheet, from (0, 0) to its width and height, with three resize handles just outside
 * it: select is 3 for the right handle (width), 4 for the bottom one (height) and 5 for the
 * corner (both).
 */
public class Grobj_canvas extends Grobj {
	private static final int HANDLE = 5;

	/**
	 * Point 0 always stays at the origin; point 1 is the far corner and gives the width and
	 * height.
	 */
	public Grobj_canvas(int width, int height, Grobj_list list) {
		super(Color.black, list);
		addpointinternal(0, 0);
		addpointinternal(width, height);
	}

	public int getWidth() {
		return px[1];
	}

	public int getHeight() {
		return py[1];
	}

	@Override
	protected Shape getShape() {
		return new Rectangle(0, 0, getWidth(), getHeight());
	}

	@Override
	public boolean selectpoint(int x, int y) {
		int w = getWidth();
		int h = getHeight();
		// The corner is tested first because the handles overlap on a small sheet. With h = 8 the
		// right handle spans y 4 to 9 and the corner y 8 to 13, so y 8 or 9 picks the corner.
		if (onHandle(x, y, w, h)) {
			select = 5;
		} else if (onHandle(x, y, w, h / 2)) {
			select = 3;
		} else if (onHandle(x, y, w / 2, h)) {
			select = 4;
		} else {
			return false;
		}
		return true;
	}

	private boolean onHandle(int x, int y, int hx, int hy) {
		return x >= hx && x <= hx + HANDLE && y >= hy && y <= hy + HANDLE;
	}

	/**
	 * Resizes the sheet; it keeps at least one pixel each way.
	 */
	@Override
	public void movepoint(int dx, int dy) {
		if (select != 4) {
			// The width never drops below 1, even when the drag goes past the left edge; the
			// height below is kept the same way.
			px[1] = Math.max(1, px[1] + dx);
		}
		if (select != 3) {
			py[1] = Math.max(1, py[1] + dy);
		}
		bounds();
	}

	public void paintBackground(Graphics g, Color c) {
		g.setColor(c);
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	/**
	 * Fills what lies right of and below the sheet, up to the given size.
	 */
	public void paintOutsideBackground(Graphics g, Color c, int width, int height) {
		g.setColor(c);
		g.fillRect(getWidth(), 0, Math.max(0, width - getWidth()), height);
		g.fillRect(0, getHeight(), getWidth(), Math.max(0, height - getHeight()));
	}

	@Override
	public void paint(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		// All three handles turn blue while any resize is under way.
		g.setColor(select > 2 ? Color.blue : color);
		g.drawRect(w, h / 2, HANDLE, HANDLE);
		g.drawRect(w / 2, h, HANDLE, HANDLE);
		g.drawRect(w, h, HANDLE, HANDLE);
	}
}
