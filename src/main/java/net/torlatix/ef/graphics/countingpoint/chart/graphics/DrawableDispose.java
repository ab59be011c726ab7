package net.torlatix.ef.graphics.countingpoint.chart.graphics;

import com.jidesoft.chart.Drawable;

import java.awt.Graphics;

/**
 * <p>Drawable dont l'implémentation de {@link #draw(Graphics)} lance la méthode {@link Graphics#dispose()}
 * afin de libérer les ressources liées au graphique reçu.</p>
 *
 */
public class DrawableDispose implements Drawable {

	/* (non-Javadoc)
	 * @see com.jidesoft.chart.Drawable#draw(java.awt.Graphics)
	 */
	public void draw(Graphics g) {
		// Disposing releases the Graphics it receives, so anything drawn after this with the same
		// Graphics object has no effect.
		g.dispose();
	}
}
