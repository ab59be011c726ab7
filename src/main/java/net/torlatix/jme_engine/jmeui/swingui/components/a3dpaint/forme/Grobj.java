package net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * A shape of the paint tool, made of points. select is 0 when the shape is not selected, 1 when
 * the whole shape is selected and 2 + n when its point n is grabbed. xmin, ymin, xmax, ymax bound
 * its points.
 */
public abstract class Grobj implements Cloneable {
	/** Distance in pixels within which a point or a stroke is hit. */
	protected static final int TOLERANCE = 4;

	public Grobj next;
	public Grobj prev;
	public int select;
	public int xmin, ymin, xmax, ymax;
	protected Grobj_list list;
	protected Color color;
	protected int[] px = new int[0];
	protected int[] py = new int[0];
	protected boolean filled;

	/**
	 * Appends the shape to the list.
	 */
	protected Grobj(Color color, Grobj_list list) {
		this.color = color;
		if (list != null) {
			list.add(this);
		}
	}

	/**
	 * The outline of the shape, drawn or filled.
	 */
	protected abstract Shape getShape();

	/**
	 * The arrays grow by one per point, so adding n points copies on the order of n² values. The
	 * bounds are refreshed on every add.
	 */
	protected void addpointinternal(int x, int y) {
		int n = px.length;
		int[] nx = new int[n + 1];
		int[] ny = new int[n + 1];
		System.arraycopy(px, 0, nx, 0, n);
		System.arraycopy(py, 0, ny, 0, n);
		nx[n] = x;
		ny[n] = y;
		px = nx;
		py = ny;
		bounds();
	}

	protected void bounds() {
		// With no points the bounds keep their earlier values, which are 0 for a new shape.
		if (px.length == 0) {
			return;
		}
		xmin = xmax = px[0];
		ymin = ymax = py[0];
		for (int i = 1; i < px.length; i++) {
			xmin = Math.min(xmin, px[i]);
			xmax = Math.max(xmax, px[i]);
			ymin = Math.min(ymin, py[i]);
			ymax = Math.max(ymax, py[i]);
		}
	}

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(color);
		if (filled) {
			g2.fill(getShape());
		} else {
			g2.draw(getShape());
		}
		if (select != 0) {
			g2.setColor(Color.blue);
			for (int i = 0; i < px.length; i++) {
				// Each handle is a 4-pixel square centred on its point; a point at (10, 10) gets a
				// box from (8, 8) to (12, 12).
				g2.drawRect(px[i] - 2, py[i] - 2, 4, 4);
			}
		}
	}

	public void setcolor(Color c) {
		color = c;
	}

	/**
	 * Grabs the point under (x, y), if any.
	 */
	public boolean selectpoint(int x, int y) {
		for (int i = 0; i < px.length; i++) {
			// Points are tested in order, so when two overlap the earlier one wins. A point at
			// (10, 10) is hit anywhere from (6, 6) to (14, 14).
			if (Math.abs(px[i] - x) <= TOLERANCE && Math.abs(py[i] - y) <= TOLERANCE) {
				select = i + 2;
				return true;
			}
		}
		return false;
	}

	/**
	 * Selects the whole shape when (x, y) is on its stroke, or inside it when it is filled.
	 */
	public boolean selectobj(int x, int y) {
		Shape shape = getShape();
		if ((filled && shape.contains(x, y))
				|| new BasicStroke(2 * TOLERANCE).createStrokedShape(shape).contains(x, y)) {
			select = 1;
			return true;
		}
		return false;
	}

	/**
	 * Selects the shape when it lies wholly inside the rectangle.
	 */
	public void selectrect(int x0, int y0, int x1, int y1) {
		// This never clears select, so a shape outside the rectangle keeps its current selection.
		if (xmin >= x0 && xmax <= x1 && ymin >= y0 && ymax <= y1) {
			select = 1;
		}
	}

	/**
	 * Adds a point to a shape being drawn; only polygons take more points.
	 */
	public void addpoint(int x, int y) {
	}

	/**
	 * Moves the grabbed point.
	 */
	public void movepoint(int dx, int dy) {
		// When select is 0 or 1 the index is negative, so nothing moves.
		int i = select - 2;
		if (i >= 0 && i < px.length) {
			px[i] += dx;
			py[i] += dy;
			bounds();
		}
	}

	public void moveobj(int dx, int dy) {
		for (int i = 0; i < px.length; i++) {
			px[i] += dx;
			py[i] += dy;
		}
		bounds();
	}

	/**
	 * @return true when the shape being drawn needs no more points.
	 */
	public boolean done() {
		return true;
	}

	public void delete() {
		if (list != null) {
			list.remove(this);
		}
	}

	/**
	 * Appends a copy of this shape to the list and returns it.
	 */
	public Grobj copy(Grobj_list target) {
		try {
			// The point arrays are cloned so that moving the copy leaves the original's points in
			// place.
			Grobj c = (Grobj) clone();
			c.px = px.clone();
			c.py = py.clone();
			c.select = 0;
			target.add(c);
			return c;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
