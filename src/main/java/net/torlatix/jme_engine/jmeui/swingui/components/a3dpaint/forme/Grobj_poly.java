package net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.Shape;

/**
 * A filled polygon: each click adds a point, and the polygon is done when its last point is put
 * back on its first one or on the point before (that last point is then dropped).
 */
public class Grobj_poly extends Grobj {

	public Grobj_poly(int x, int y, Color color, Grobj_list list) {
		super(color, list);
		addpointinternal(x, y);
		addpointinternal(x, y);
		select = 3;
		filled = true;
	}

	@Override
	public void addpoint(int x, int y) {
		addpointinternal(x, y);
		// select follows the new last point: the point count plus one, as with select = 3 for two
		// points.
		select = px.length + 1;
	}

	@Override
	public boolean done() {
		int n = px.length;
		// At least three points are needed, two real ones plus the closing one, before the polygon
		// can finish.
		if (n < 3) {
			return false;
		}
		// The last point closes the polygon when it lies within TOLERANCE of the first point or
		// the previous one. It is then dropped, and the bounds are recomputed for the shorter
		// arrays.
		if (near(n - 1, 0) || near(n - 1, n - 2)) {
			int[] nx = new int[n - 1];
			int[] ny = new int[n - 1];
			System.arraycopy(px, 0, nx, 0, n - 1);
			System.arraycopy(py, 0, ny, 0, n - 1);
			px = nx;
			py = ny;
			bounds();
			return true;
		}
		return false;
	}

	private boolean near(int i, int j) {
		return Math.abs(px[i] - px[j]) <= TOLERANCE && Math.abs(py[i] - py[j]) <= TOLERANCE;
	}

	@Override
	protected Shape getShape() {
		return new Polygon(px, py, px.length);
	}
}
