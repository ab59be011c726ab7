/*
 * Builds a free-hand stroke from Gpencil segments added as the mouse drags. It keeps its own
 * bounds because it stores no points in the base px and py arrays. Painting, recolouring, moving
 * and copying all work segment by segment.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A free hand stroke, made of the segments the mouse draws. It is moved as a whole: it has no
 * point to grab.
 */
public class Grobj_pencil extends Grobj {
	private List<Gpencil> lines = new ArrayList<Gpencil>();

	/**
	 * Bounds start at the pressed point; with px empty, base bounds() would leave them untouched,
	 * so addLine widens them itself.
	 */
	public Grobj_pencil(int x, int y, Color color, Grobj_list list) {
		super(color, list);
		xmin = xmax = x;
		ymin = ymax = y;
	}

	public void addLine(Gpencil p) {
		lines.add(p);
		xmin = Math.min(xmin, Math.min(p.x0, p.x1));
		xmax = Math.max(xmax, Math.max(p.x0, p.x1));
		ymin = Math.min(ymin, Math.min(p.y0, p.y1));
		ymax = Math.max(ymax, Math.max(p.y0, p.y1));
	}

	@Override
	protected Shape getShape() {
		Path2D.Float path = new Path2D.Float();
		for (Gpencil p : lines) {
			path.moveTo(p.x0, p.y0);
			path.lineTo(p.x1, p.y1);
		}
		return path;
	}

	@Override
	public void paint(Graphics g) {
		for (Gpencil p : lines) {
			p.paint(g);
		}
		if (select != 0) {
			g.setColor(Color.blue);
			g.drawRect(xmin - 2, ymin - 2, xmax - xmin + 4, ymax - ymin + 4);
		}
	}

	@Override
	public void setcolor(Color c) {
		super.setcolor(c);
		for (Gpencil p : lines) {
			p.color = c;
		}
	}

	@Override
	public boolean selectpoint(int x, int y) {
		return false;
	}

	/**
	 * Shifts the bounds by the offset directly, since base bounds() returns at once when there are
	 * no points.
	 */
	@Override
	public void moveobj(int dx, int dy) {
		for (Gpencil p : lines) {
			p.move(dx, dy);
		}
		xmin += dx;
		xmax += dx;
		ymin += dy;
		ymax += dy;
	}

	@Override
	public Grobj copy(Grobj_list target) {
		// The clone shares the segment list, so a fresh list of new segments keeps moves and
		// recolouring of the copy off the original.
		Grobj_pencil c = (Grobj_pencil) super.copy(target);
		c.lines = new ArrayList<Gpencil>();
		for (Gpencil p : lines) {
			c.lines.add(new Gpencil(p.x0, p.y0, p.x1, p.y1, p.color));
		}
		return c;
	}
}
