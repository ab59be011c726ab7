package net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/**
 * A filled oval in the rectangle between two corners; the second corner follows the mouse.
 */
public class Grobj_oval extends Grobj {

	public Grobj_oval(int x, int y, Color color, Grobj_list list) {
		super(color, list);
		addpointinternal(x, y);
		addpointinternal(x, y);
		select = 3;
		filled = true;
	}

	@Override
	protected Shape getShape() {
		// Built from the bounds rather than from px/py. For example, bounds 10..50 by 20..40 give
		// a 40 by 20 oval at (10,20).
		return new Ellipse2D.Float(xmin, ymin, xmax - xmin, ymax - ymin);
	}
}
