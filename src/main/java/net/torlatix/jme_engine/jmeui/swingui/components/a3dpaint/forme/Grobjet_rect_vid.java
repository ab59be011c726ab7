package net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme;

import java.awt.Color;

/**
 * An empty rectangle: only its outline is drawn.
 */
public class Grobjet_rect_vid extends Grobj_rect {

	public Grobjet_rect_vid(int x, int y, Color color, Grobj_list list) {
		super(x, y, color, list);
		// Cleared after the super constructor, which sets filled to true.
		filled = false;
	}
}
