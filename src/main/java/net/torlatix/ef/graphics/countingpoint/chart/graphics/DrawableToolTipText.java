package net.torlatix.ef.graphics.countingpoint.chart.graphics;

import com.jidesoft.chart.Drawable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.UIManager;

import net.brarevik.core.commons.StorageInterval;

/**
 * Drawable permettant d'afficher une ligne verticale à l'abscisse {@link #originX}, assortie d'une infobulle
 * colorée contenant l'intervalle de consommation {@link #consPeriod}, la valeur {@link #valueText}
 * et la date {@link #dateText}.
 * <p>Les couleurs qui n'auraient pas été passées ont des couleurs par défaut.
 * Trois réglages prédéfinis agissent sur les attributs de taille de l'infobulle.</p>
 *
 */
public class DrawableToolTipText implements Drawable {

	/* Position de l'infobulle par rapport aux coordonnées fixées par {@link #originX} & {@link #originY}. */
	public static final int POS_NORTH_WEST = 0x00;
	/**
	 * These values are only used as labels in setToolTipPosition; the name gives the side of the
	 * point, and the tooltip is placed on the opposite side.
	 */
	public static final int POS_NORTH_EAST = 0x01;
	public static final int POS_SOUTH_EAST = 0x02;
	public static final int POS_SOUTH_WEST = 0x03;
	
	/** Largeur de l'infobulle selon le niveau de taille. */
	private static final int TOOLTIP_WIDTH_LVL1 = 120;
	/**
	 * Widths, heights, font sizes and text ordinates are matched by level, so they must be set
	 * together through updateSizeLvl1, 2 or 3.
	 */
	private static final int TOOLTIP_WIDTH_LVL2 = 175;
	private static final int TOOLTIP_WIDTH_LVL3 = 200;

	/**
	 * Each height has to contain its own Y_DATE ordinate, for example 33 against 30 at level 1, or
	 * the date overflows the bubble.
	 */
	private static final int TOOLTIP_HEIGHT_LVL1 = 33;
	private static final int TOOLTIP_HEIGHT_LVL2 = 45;
	private static final int TOOLTIP_HEIGHT_LVL3 = 60;

	/** Espace qui sépare l'infobulle des coordonnées {@link #originX} & {@link #originY}. */
	private static final int TOOLTIP_SPACE_X = 10;
	private static final int TOOLTIP_SPACE_Y = 10;

	/** Taille de la police pour l'intervalle de consommation. */
	private static final int FONT_SIZE_TYPE_CONSO_LVL1 = 8;
	private static final int FONT_SIZE_TYPE_CONSO_LVL2 = 9;
	private static final int FONT_SIZE_TYPE_CONSO_LVL3 = 10;

	/** Taille de la police pour la valeur de la consommation. Le dépassement de l'infobulle n'est pas géré. */
	private static final int FONT_SIZE_VALUE_LVL1 = 10;
	private static final int FONT_SIZE_VALUE_LVL2 = 12;
	private static final int FONT_SIZE_VALUE_LVL3 = 14;

	/** Taille de la police pour la date de consommation. */
	private static final int FONT_SIZE_DATE_LVL1 = 8;
	private static final int FONT_SIZE_DATE_LVL2 = 10;
	private static final int FONT_SIZE_DATE_LVL3 = 12;

	/** Ordonnée du texte de l'intervalle de consommation par rapport au bord supérieur de l'infobulle. */
	private static final int Y_TYPE_CONSO_LVL1 = 8;
	private static final int Y_TYPE_CONSO_LVL2 = 10;
	private static final int Y_TYPE_CONSO_LVL3 = 12;

	/** Ordonnée du texte de la valeur par rapport au bord supérieur de l'infobulle. */
	private static final int Y_VALUE_LVL1 = 20;
	private static final int Y_VALUE_LVL2 = 25;
	private static final int Y_VALUE_LVL3 = 30;

	/** Ordonnée du texte de la date par rapport au bord supérieur de l'infobulle. */
	private static final int Y_DATE_LVL1 = 30;
	private static final int Y_DATE_LVL2 = 40;
	private static final int Y_DATE_LVL3 = 50;
	
	/**  Couleur de base pour le fond de l'infobulle si la couleur n'a pas été définis. */
	private static final Color COLOR_DEFAULT_TOOLTIP = Color.black;
	/** Couleur de base pour le texte de l'infobulle si la couleur n'a pas été définis. */
	private static final Color COLOR_DEFAULT_TOOLTIP_TEXT = new Color(255, 255, 255);
	/** Couleur de base pour la ligne vertical si la couleur n'a pas été définis. */
	private static final Color COLOR_DEFAULT_TOOLTIP_LINE = Color.black;

	/** Epaisseur par défaut de la ligne. */
	private static final float WIDTH_DEFAULT_LINE = 1.0f;
	
	/** Couleur de la ligne indiquant l'endroit. Si nul, {@link #COLOR_DEFAULT_TOOLTIP_LINE}*/
	private Color colorLine;

	/** Couleur du corps de l'infobulle. Si nul, {@link #COLOR_DEFAULT_TOOLTIP}*/
	private Color colorToolTip;
	
	/** Couleur des textes de l'infobulle. Si nul, {@link #COLOR_DEFAULT_TOOLTIP_TEXT}*/
	private Color colorText;
	
	/** Intervalle de consommation à afficher. Si nul, n'est pas dessiné. */
	private StorageInterval consPeriod;
	
	/** Position X du pointeur. */
	private int originX;
	
	/** Position Y du pointeur. */
	private int originY;

	/** Décalage X de l'infobulle par rapport à {@link #originX}. */
	private int toolTipTransformX;
	
	/** Décalage Y de l'infobulle par rapport à {@link #originY}. */
	private int toolTipTransformY;

	/** Autorise le dessin si passé en valeur <code>true</code>. Par défaut à <code>false</code>.*/
	private boolean isVisible;
	
	/** Chaine contenant la valeur de la consommation. Sera dessiné sous l'intervalle de consommation. Si nul,
	 * ne sera pas dessiné. */
	private String valueText;
	
	/** Chaine contenant la date et l'heure de la mesure. Sera dessiné sous la valeur de la consommation. Si nul,
	 * ne sera pas dessiné. Si vide, sera dessiné mais ne possède rien. */
	private String dateText;
		
	/** Largeur de l'infobulle. */
	private int tooltipWidth;

	/** Hauteur de l'infobulle. */
	private int tooltipHeight;
	
	/** Taille de la police pour l'affichage de l'intervalle de consommation. */
	private int fontSizeTypeConso;
	
	/** Taille de la police pour la valeur. */
	private int fontSizeValue;

	/** Taille de la police pour la date et horaire de la mesure. */
	private int fontSizeDate;

	/** Ordonnée du texte de l'intervalle de consommation dans l'infobulle. */
	private int yTypeConso;
	
	/** Ordonnée du texte de la valeur dans l'infobulle. */
	private int yValue;
	
	/** Ordonnée du texte de la date dans l'infobulle. */
	private int yDate;

	/**
	 * Autorise le dessin de la ligne verticale et de l'infobulle.
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		// While this stays false, draw returns before using any other field, so setters may be
		// called in any order until then.
		isVisible = visible;
	}	
	
	/**
	 * Détermine la couleur de la ligne descriptive de l'infobulle. la couleur sera appliqué si {@link #isVisible} est à <code>true</code>
	 */
	public void setColorLine(Color lineColor) {
		this.colorLine = lineColor;
	}

	/**
	 * <p>Retourne la couleur de la ligne. Globalement quand {@link #colorLine} est Nul
	 * retourne une valeur par défaut {@link #COLOR_DEFAULT_TOOLTIP_LINE}, sinon la
	 * valeur que le champs contient</p>
	 */
	private Color getColorLine() {
		if (colorLine == null) {
			return COLOR_DEFAULT_TOOLTIP_LINE;
		} else {
			return colorLine;
		}
	}

	/**
	 * Détermine la couleur du corps de l'infobulle. la couleur sera appliqué si {@link #isVisible} est à <code>true</code>
	 */
	public void setColorToolTip(Color colorToolTip) {
		this.colorToolTip = colorToolTip;
	}
	
	/**
	 * <p>Retourne la couleur de l'infobulle. Globalement quand {@link #colorToolTip} est Nul
	 * retourne une valeur par défaut {@link #COLOR_DEFAULT_TOOLTIP}, sinon la
	 * valeur que le champs contient</p>
	 */
	private Color getColorToolTip() {
		if (colorToolTip == null) {
			return COLOR_DEFAULT_TOOLTIP;
		} else {
			return colorToolTip;
		}
	}
	
	/**
	 * Détermine la couleur des textes de l'infobulle. la couleur sera appliqué si {@link #isVisible} est à <code>true</code>
	 */
	public void setColorText(Color colorText) {
		this.colorText = colorText;
	}

	/**
	 * <p>Retourne la couleur des textes. Globalement quand {@link #colorText} est Nul
	 * retourne une valeur par défaut {@link #COLOR_DEFAULT_TOOLTIP_TEXT}, sinon la
	 * valeur que le champs contient</p>
	 */
	private Color getColorText() {
		if (colorText == null) {
			return COLOR_DEFAULT_TOOLTIP_TEXT;
		} else {
			return colorText;
		}
	}
	
	/**
	 * Modifie l'intervalle de consommation. La donnée sera affichée en premier
	 * dans le cartouche.
	 * @param consPeriod Interval de consommation affiché par le cartouche.
	 */
	public void setConsPeriod(StorageInterval consPeriod) {
		this.consPeriod = consPeriod;
	}

	/**
	 * Modifie les donnée de la valeure de la consommation ou tout autre valeur. La donnée sera a afficher suite au nom
	 * de la consommation ou tout autre valeur.
	 * @param valueText Valeur à afficher.
	 */
	public void setValueText(String valueText) {
		this.valueText = valueText;
	}
	
	/**
	 * Modifie les donnée de la date de la consommation ou tout autre chaine de caractères. La donnée sera a afficher suite à la valeur
	 * de la consommation ou tout autre chaine de caractères.
	 * @param date Date à afficher.
	 */
	public void setDateText(String date) {
		this.dateText = date;
	}
	
	/**
	 * Modifie l'abscisse d'ancrage du cartouche, en pixels. La ligne verticale est dessinée à cette abscisse.
	 * @param x abscisse d'ancrage.
	 */
	public void setOriginX(int x) {
		this.originX = x;
	}
	
	/**
	 * Modifie l'ordonnée d'ancrage du cartouche, en pixels. L'infobulle ne s'adapte pas en dehors de l'écran
	 * vu qu'elle suit des directions fixes (voir {@link #setToolTipPosition(int)}).
	 * @param y ordonnée d'ancrage.
	 */
	public void setOriginY(int y) {
		this.originY = y;
	}
	
	/**
	 * Défini la position de l'infobulle par rapport à ses coordonnées d'ancrage. Le décalage dépend
	 * de la taille courante de l'infobulle : à appeler après le choix de la taille.
	 * @param position Une des constantes POS_*. Toute autre valeur est ignorée.
	 */
	public void setToolTipPosition(int position) {
		// The offsets are worked out from tooltipWidth and tooltipHeight at call time and kept.
		// Changing the size level afterwards leaves the old offsets; before any size level both
		// are 0. For example, NORTH_EAST at level 2 gives X offset -175 - 10 = -185.
		switch (position) {
		case POS_NORTH_WEST:
			/* Infobulle à droite et en dessous du point */
			toolTipTransformX = TOOLTIP_SPACE_X;
			toolTipTransformY = TOOLTIP_SPACE_Y;
			break;
		case POS_NORTH_EAST:
			/* Infobulle à gauche et en dessous du point */
			toolTipTransformX = - tooltipWidth - TOOLTIP_SPACE_X;
			toolTipTransformY = TOOLTIP_SPACE_Y;
			break;
		case POS_SOUTH_EAST:
			/* Infobulle à gauche et au dessus du point */
			toolTipTransformX = - tooltipWidth - TOOLTIP_SPACE_X;
			// Above the point the bubble's bottom edge touches originY with no gap, unlike the 10
			// px gap used below the point.
			toolTipTransformY = - tooltipHeight;
			break;
		case POS_SOUTH_WEST:
			/* Infobulle à droite et au dessus du point */
			toolTipTransformX = TOOLTIP_SPACE_X;
			toolTipTransformY = - tooltipHeight;
			break;
		default:
			break;
		}
	}

	/**
	 * <p>Applique les caractéristiques de la plus petite taille de l'infobulle et de ses polices.</p>
	 */	
	public void updateSizeLvl1() {
		// This only changes sizes; it does not move the position already set, so
		// setToolTipPosition must be called again.
		tooltipWidth = TOOLTIP_WIDTH_LVL1;
		tooltipHeight = TOOLTIP_HEIGHT_LVL1;
		fontSizeTypeConso = FONT_SIZE_TYPE_CONSO_LVL1;
		fontSizeValue = FONT_SIZE_VALUE_LVL1;
		fontSizeDate = FONT_SIZE_DATE_LVL1;
		yTypeConso = Y_TYPE_CONSO_LVL1;
		yValue = Y_VALUE_LVL1;
		yDate = Y_DATE_LVL1;
	}

	/**
	 * <p>Applique les caractéristiques de la taille intermédiaire de l'infobulle et de ses polices.</p>
	 */	
	public void updateSizeLvl2() {
		tooltipWidth = TOOLTIP_WIDTH_LVL2;
		tooltipHeight = TOOLTIP_HEIGHT_LVL2;
		fontSizeTypeConso = FONT_SIZE_TYPE_CONSO_LVL2;
		fontSizeValue = FONT_SIZE_VALUE_LVL2;
		fontSizeDate = FONT_SIZE_DATE_LVL2;
		yTypeConso = Y_TYPE_CONSO_LVL2;
		yValue = Y_VALUE_LVL2;
		yDate = Y_DATE_LVL2;
	}

	/**
	 * <p>Applique les caractéristiques de la plus grande taille de l'infobulle et de ses polices.</p>
	 */	
	public void updateSizeLvl3() {
		tooltipWidth = TOOLTIP_WIDTH_LVL3;
		tooltipHeight = TOOLTIP_HEIGHT_LVL3;
		fontSizeTypeConso = FONT_SIZE_TYPE_CONSO_LVL3;
		fontSizeValue = FONT_SIZE_VALUE_LVL3;
		fontSizeDate = FONT_SIZE_DATE_LVL3;
		yTypeConso = Y_TYPE_CONSO_LVL3;
		yValue = Y_VALUE_LVL3;
		yDate = Y_DATE_LVL3;
	}
	
	/* (non-Javadoc)
	 * @see com.jidesoft.chart.Drawable#draw(java.awt.Graphics)
	 */
	public void draw(Graphics g) {
		if (g == null || !isVisible) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		/* dessin de la ligne */
		g2.setColor(getColorLine());
		// The original stroke is saved and put back, so the 1 px line does not change how later
		// drawables using the same Graphics draw.
		Stroke originalStroke = g2.getStroke();
		g2.setStroke(new BasicStroke(WIDTH_DEFAULT_LINE));
		
		// getClipBounds returns null when no clip is set, which would make this throw. The extra
		// 50 px carries the line past the bottom of the clip area.
		g2.drawLine(originX, 0, originX, g2.getClipBounds().height + 50);
		g2.setStroke(originalStroke);
		
		/* Dessin de l'infobulle selon la position prédéfinie */
		g2.setColor(getColorToolTip());
		// The 10, 10 arc sizes give the rounded corners. Position is the anchor plus the offset
		// from setToolTipPosition.
		g2.fillRoundRect(originX + toolTipTransformX, originY + toolTipTransformY, tooltipWidth, tooltipHeight, 10, 10);
		
		/* Dessin des 3 strings de l'infobulle */
		g2.setColor(getColorText());
		if (consPeriod != null) {
			// The label font is derived each time so size and style follow the current level; the
			// left margin reuses fontSizeTypeConso as a pixel indent.
			g2.setFont(UIManager.getFont("Label.font").deriveFont(Font.ITALIC, fontSizeTypeConso));			
			g2.drawString(consPeriod.toString(), originX + toolTipTransformX + fontSizeTypeConso, originY + toolTipTransformY + yTypeConso);
		}
		
		if (valueText != null) {
			g2.setFont(UIManager.getFont("Label.font").deriveFont(Font.BOLD, fontSizeValue));
			// Measured with the font just set, so the centring matches what is drawn. Text wider
			// than tooltipWidth gives a negative margin and spills out on the left.
			int textWidth = g2.getFontMetrics().stringWidth(valueText);
			g2.drawString(valueText, originX + toolTipTransformX + ((tooltipWidth - textWidth) / 2), originY + toolTipTransformY + yValue);
		}
		
		if (dateText != null) {
			g2.setFont(UIManager.getFont("Label.font").deriveFont(Font.PLAIN, fontSizeDate));
			int textWidth = g2.getFontMetrics().stringWidth(dateText);
			// Text ordinates are baselines counted from the top of the bubble, so the date sits at
			// yDate below that top edge.
			g2.drawString(dateText, originX + toolTipTransformX + ((tooltipWidth - textWidth) / 2), originY + toolTipTransformY + yDate);
		}
	}
}
