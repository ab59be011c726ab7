package net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme;

import java.awt.Color;

/**
 * An empty oval: only its outline is drawn.
 */
public class Grobjt_oval_vid extends Grobj_oval {

	public Grobjt_oval_vid(int x, int y, Color color, Grobj_list list) {
		super(x, y, color, list);
		// Cleared after the super constructor, which sets filled to true.
		filled = false;
	}
}
