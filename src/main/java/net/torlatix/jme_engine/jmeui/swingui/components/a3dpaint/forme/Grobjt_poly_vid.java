package net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme;

import java.awt.Color;

/**
 * An empty polygon: only its outline is drawn.
 */
public class Grobjt_poly_vid extends Grobj_poly {

	public Grobjt_poly_vid(int x, int y, Color color, Grobj_list list) {
		super(x, y, color, list);
		// Cleared after the super constructor, which sets filled to true.
		filled = false;
	}
}
