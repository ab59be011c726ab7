package net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Line2D;

/**
 * A line; drawn from the pressed point, its end point follows the mouse.
 */
public class Grobj_line extends Grobj {

	public Grobj_line(int x, int y, Color color, Grobj_list list) {
		super(color, list);
		// Both points start on the pressed spot, so the line has zero length until its second
		// point moves. select = 3 is the point count plus one, the value Grobj_poly.addpoint sets
		// for its last point.
		addpointinternal(x, y);
		addpointinternal(x, y);
		select = 3;
	}

	@Override
	protected Shape getShape() {
		return new Line2D.Float(px[0], py[0], px[1], py[1]);
	}
}
