package net.torlatix.ef.graphics.countingpoint.chart.graphics;

import com.jidesoft.chart.Drawable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Drawable permettant d'afficher en guise de pointeur un rond plein de {@link #sizePoint} px de diamètre,
 * centré sur les coordonnées {@link #x} et {@link #y}.
 *
 */
public class DrawableSelectedChartPoint implements Drawable {

	/** Taille minimum d'affichage d'un point. */
	private static final int SIZE_POINT_LVL1 = 4;
	/**
	 * These size levels are not read anywhere in this class; sizePoint is set only through
	 * setSizePoint and starts at 0.
	 */
	private static final int SIZE_POINT_LVL2 = 7;
	private static final int SIZE_POINT_LVL3 = 10;
	
	/** Couleur par défaut de l'ovale si non définis. */
	private static final Color COLOR_DEFAULT = Color.black;

	/** Couleur de l'ovale. */
	private Color color;
	
	/** Position du centre du point. */
	private int x, y;
	
	/** Diamètre du point en pixels. */
	private int sizePoint;
	
	/** Execute la méthode {@link #draw(Graphics)} si à <code>true</code> au prélable. Par défaut à <code>false</code> */
	private boolean isVisible;
	
	/**
	 * Position X du point par défaut à 0.
	 * @param x nouvelle position.
	 */
	public void setX(int x) {
		this.x = x;
	}
	
	/**
	 * Position y du point par défaut à 0.
	 * @param y nouvelle position.
	 */
	public void setY(int y) {
		this.y = y;
	}
	/**
	 * Modifie la couleur du point qui par défaut est null et donc noir
	 * @param color Couleur du point.
	 */
	public void setColor(Color color) {
		this.color = color;
	}
	
	/**
	 * Modifie la variable de visibilité du drawable.
	 * @param isVisible <code>true</code> réalise la méthode {@link #draw(Graphics)}.
	 * Par défaut, à <code>false</code>.
	 */
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	
	/**
	 * Modifie la taille de l'ovale à dessiner.
	 * @param size La nouvelle taille du point
	 */
	public void setSizePoint(int size) {
		this.sizePoint = size;
	}
	
	/**
	 * <p>Retourne la couleur du point. Globalement la couleur du champs {@link #color} avec un contrôle
	 * si nul, appliquant la valeur par défaut {@link #COLOR_DEFAULT}</p>
	 */
	private Color getColor() {
		if (color == null) {
			return COLOR_DEFAULT;
		} else {
			return color;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.jidesoft.chart.Drawable#draw(java.awt.Graphics)
	 */
	public void draw(Graphics g) {
		if (g == null || !isVisible) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		/* Dessin du point. */
		g2.setColor(getColor());
		// Integer division centres the oval: an odd size of 7 at x = 20 starts at 17 and spans 17
		// to 23. A size of 0 draws nothing.
		g2.fillOval(x - sizePoint / 2, y - sizePoint / 2, sizePoint, sizePoint);
	}
}
