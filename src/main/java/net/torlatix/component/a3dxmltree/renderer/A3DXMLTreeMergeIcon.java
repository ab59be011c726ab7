package net.torlatix.component.a3dxmltree.renderer;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.Icon;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;

/**
 * Fusion, par concatenation, de plusieurs icones
 */
public class A3DXMLTreeMergeIcon
		implements Icon
{
	
	/** Alignement haut */
	public final static float TOP = 0f;
	
	/** Alignement gauche */
	public final static float LEFT = 0f;
	
	/** Alignement centre */
	public final static float CENTER = 0.5f;
	
	/** Alignement bas */
	public final static float BOTTOM = 1f;
	
	/** Alignement droit */
	public final static float RIGHT = 1f;
	
	/** Icones utilisees pour la fusion */
	private Map<String, Icon> icons;
	
	/** Enumeration controlant l'axe de la fusion */
	public enum Axis { X_AXIS, Y_AXIS, Z_AXIS };
	
	/** Axe de la fusion */
	private Axis axis;
	
	/** Espacement en pixels entre deux icones successives */
	private int gap;
	
	/** Alignement X des icônes si besoins */
	private float alignmentX = 0.5f;
	
	/** Alignement Y des icônes si besoins */
	private float alignmentY = 0.5f;
	
	/** Hauteur de la fusion d'icone */
	private int calculatedHeight;
	
	/** Largeur de la fusion d'icone */
	private int calculatedWidth;
	
	/**
	 * Constructeur avec la liste des icônes à fusionner selon l'axe X
	 */
	public A3DXMLTreeMergeIcon(Icon... icons)
	{
		// Default layout: icons side by side along X, no gap, centred on both axes.
		this(Axis.X_AXIS, icons);
	}
	
	/**
	 * Constructeur avec la liste des icônes à fusionner
	 */
	public A3DXMLTreeMergeIcon(Axis axis, Icon... icons)
	{
		this(axis, 0, icons);
	}
	
	/**
	 * Constructeur avec la liste des icônes à fusionner
	 */
	public A3DXMLTreeMergeIcon(Axis axis, int gap, Icon... icons)
	{
		this(axis, gap, 0.5f, 0.5f, icons);
	}
	
	/**
	 * Constructeur avec la liste des icônes à fusionner
	 */
	public A3DXMLTreeMergeIcon(Axis axis, int gap, float alignmentX, float alignmentY, Icon... icons)
	{
		this.axis = axis;
		this.gap = gap;
		// Alignments are clamped to 0..1 so getOffset never places an icon outside the merged
		// bounds.
		this.alignmentX = (alignmentX > 1f ? 1f : (alignmentX < 0f ? 0f : alignmentX));
		this.alignmentY = (alignmentY > 1f ? 1f : (alignmentY < 0f ? 0f : alignmentY));
		// Keys are the array index as text, so insertion order is kept and null icons leave a hole
		// in the numbering without shifting the others.
		for (int i = 0; i < icons.length; i++) {
			Icon cIcon = icons[i];
			if (cIcon != null) {
				getIcons().put(""+i, cIcon);
			}
		}
		// -1 marks the size as not yet computed; getIconWidth and getIconHeight compute it on
		// first call.
		this.calculatedHeight = -1;
		this.calculatedWidth = -1;
	}
	
	/**
	 * Constructeur avec la liste des url d'icônes à fusionner
	 */
	public A3DXMLTreeMergeIcon(Axis axis, int gap, float alignmentX, float alignmentY, String... iconsLink)
	{
		this.axis = axis;
		this.gap = gap;
		this.alignmentX = (alignmentX > 1f ? 1f : (alignmentX < 0f ? 0f : alignmentX));
		this.alignmentY = (alignmentY > 1f ? 1f : (alignmentY < 0f ? 0f : alignmentY));
		// These constructors leave the cached sizes at 0 unless a link is actually loaded, since
		// only a change resets them to -1.
		addIconLinks(iconsLink);
	}
	
	/**
	 * Constructeur avec la liste des url d'icônes à fusionner
	 */
	public A3DXMLTreeMergeIcon(Axis axis, int gap, float alignmentX, float alignmentY, Collection<String> iconsLink)
	{
		this.axis = axis;
		this.gap = gap;
		this.alignmentX = (alignmentX > 1f ? 1f : (alignmentX < 0f ? 0f : alignmentX));
		this.alignmentY = (alignmentY > 1f ? 1f : (alignmentY < 0f ? 0f : alignmentY));
		addIconLinks(iconsLink);
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		if (icons != null) {
			icons.clear();
		}
		icons = null;
		axis = null;
		super.finalize();
	}
	
	/**
	 * Accesseur lazy loading pour l'attribut icons
	 * @return {@link Map}, les icones utilisees pour la fusion
	 */
	public Map<String, Icon> getIcons()
	{
		if (icons == null) {
			// LinkedHashMap keeps insertion order, which is the drawing order; the wrapper only
			// makes single calls atomic, not iteration.
			icons = Collections.synchronizedMap(new LinkedHashMap<String, Icon>());
		}
		return icons;
	}
	
	/**
	 * Call to set the icons of this icon from the given nIconsLinks
	 * @param nIconsLinks : {@link String array}, icons urls to use here
	 */
	public void addIconLinks(String... nIconsLinks)
	{
		boolean changed= false;
		// Compares entries against plain strings, so an entry never equals a link and every
		// existing icon is dropped here.
		getIcons().entrySet().retainAll(Arrays.asList(nIconsLinks));
		for (String cLink : nIconsLinks) {
			// Null or empty links and links already present are skipped, so duplicates in the
			// input load only once.
			if (A3DStringUtils.stringNotNullOrEmpty(cLink) && !getIcons().containsKey(cLink)) {
				changed = true;
				// A link that yields no icon still counts as a change, forcing the sizes to be
				// recomputed.
				Icon cIcon = ImgResources.getImageIcon(cLink);
				if (cIcon != null) {
					getIcons().put(cLink, cIcon);
				}
			}
		}
		// Sizes are reset only when a new link was seen; removals alone leave the cached sizes in
		// place.
		if (changed) {
			this.calculatedHeight = -1;
			this.calculatedWidth = -1;
		}
	}
	
	/**
	 * Call to set the icons of this icon from the given iconsLink
	 * @param iconsLink : {@link Collection< String >}, icons urls to use here
	 */
	public void addIconLinks(Collection<String> iconsLink)
	{
		boolean changed= false;
		getIcons().entrySet().retainAll(iconsLink);
		for (String cLink : iconsLink) {
			if (A3DStringUtils.stringNotNullOrEmpty(cLink) && !getIcons().containsKey(cLink)) {
				changed = true;
				Icon cIcon = ImgResources.getImageIcon(cLink);
				if (cIcon != null) {
					getIcons().put(cLink, cIcon);
				}
			}
		}
		if (changed) {
			this.calculatedHeight = -1;
			this.calculatedWidth = -1;
		}
	}
	
	/**
	 * Receiveur de l'axe de la fusion
	 * @return {@link Axis}, la valeur de l'attribut axis
	 */
	public Axis getAxis()
	{
		return axis;
	}
	
	/**
	 * Getteur de l'espacement entre deux icones successives
	 * @return {@link int} la valeur de l'attribut gap
	 */
	public int getGap()
	{
		return gap;
	}
	
	/**
	 * Getteur pour l'alignement X
	 * @return {@link float}, la valeur de l'attribut alignementX
	 */
	public float getAlignmentX()
	{
		return alignmentX;
	}
	
	/**
	 * Getteur pour l'alignement Y
	 * @return {@link float}, la valeur de l'attribut alignementY
	 */
	public float getAlignmentY()
	{
		return alignmentY;
	}
	
	/**
	 * Getteur du nombre d'icones enregistrees
	 * @return {@link int}, le nombre d'icones enregistrees
	 */
	public int getIconCount()
	{
		return getIcons().size();
	}
	
	/**
	 * Getteur de l'icone a un index
	 * @param index : {@link int}, index souhaite
	 * @return {@link Icon}, l'icone a cet index ou null si l'index est hors limites
	 */
	public Icon getIcon(int index)
	{
		// Index follows insertion order; the copy costs one list per call.
		List<Icon> values = new ArrayList<Icon>(getIcons().values());
		if (index < 0 || index >= values.size()) {
			return null;
		}
		return values.get(index);
	}
	
	/**
	 * Receveur de la largeur de la fusion d'icone
	 */
	public int getIconWidth()
	{
		if (calculatedWidth < 0) {
			if (axis == Axis.X_AXIS) {
				// Along X: sum of widths plus gaps between icons, e.g. 3 icons of 16 px with gap 2
				// give 2*2 + 48 = 52.
				calculatedWidth = (getIcons().size() - 1) * gap;
				Iterator<Entry<String, Icon>> it = getIcons().entrySet().iterator();
				while (it.hasNext()) {
					calculatedWidth += it.next().getValue().getIconWidth();
				}
			} else {
				// Across the axis the width is the widest icon; starting from -1 means an empty
				// map stays at -1 and is recomputed each call.
				Iterator<Entry<String, Icon>> it = getIcons().entrySet().iterator();
				while (it.hasNext()) {
					calculatedWidth = Math.max(calculatedWidth, it.next().getValue().getIconWidth());
				}
			}
		}
		return calculatedWidth;
	}
	
	/**
	 * Receveur de la hauteur de la fusion d'icone
	 */
	public int getIconHeight()
	{
		if (calculatedHeight < 0) {
			if (axis == Axis.Y_AXIS) {
				// Along Y: sum of heights plus one gap between each pair, mirroring the width
				// case.
				calculatedHeight = (getIcons().size() - 1) * gap;
				Iterator<Entry<String, Icon>> it = getIcons().entrySet().iterator();
				while (it.hasNext()) {
					calculatedHeight += it.next().getValue().getIconHeight();
				}
			} else {
				Iterator<Entry<String, Icon>> it = getIcons().entrySet().iterator();
				while (it.hasNext()) {
					calculatedHeight = Math.max(calculatedHeight, it.next().getValue().getIconHeight());
				}
			}
		}
		return calculatedHeight;
	}
	
	/**
	 * Methode de dessin de la fusion d'icone
	 */
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// Iterates a copy so a concurrent change to the synchronized map cannot break the loop
		// while painting.
		Map<String, Icon> tmpMap = new LinkedHashMap<String, Icon>(getIcons());
		if (axis == Axis.X_AXIS) {
			int height = getIconHeight();
			Icon iValue = null;
			int iconY;
			Iterator<Map.Entry<String, Icon>> it = tmpMap.entrySet().iterator();
			while (it.hasNext()) {
				iValue = it.next().getValue();
				// Vertical offset inside the merged height, e.g. height 20, icon 16, alignment 0.5
				// gives 2.
				iconY = getOffset(height, iValue.getIconHeight(), alignmentY);
				iValue.paintIcon(c, g, x, y + iconY);
				// Next icon starts after this one's width plus the gap.
				x += iValue.getIconWidth() + gap;
			}
		} else if (axis == Axis.Y_AXIS) {
			int width = getIconWidth();
			int iconX;
			Icon iValue = null;
			Iterator<Map.Entry<String, Icon>> it = tmpMap.entrySet().iterator();
			while (it.hasNext()) {
				iValue = it.next().getValue();
				iconX = getOffset(width, iValue.getIconWidth(), alignmentX);
				iValue.paintIcon(c, g, x + iconX, y);
				// Next icon starts below this one's height plus the gap.
				y += iValue.getIconHeight() + gap;
			}
		} else {
			// Z_AXIS stacks all icons at the same origin, each aligned inside the largest width
			// and height.
			int width = getIconWidth();
			int height = getIconHeight();
			int iconX;
			int iconY;
			Icon iValue = null;
			Iterator<Map.Entry<String, Icon>> it = tmpMap.entrySet().iterator();
			while (it.hasNext()) {
				iValue = it.next().getValue();
				iconX = getOffset(width, iValue.getIconWidth(), alignmentX);
				iconY = getOffset(height, iValue.getIconHeight(), alignmentY);
				iValue.paintIcon(c, g, x + iconX, y + iconY);
			}
		}
		tmpMap.clear();
	}
	
	/**
	 * Getteur pour la difference d'apparition d'icones
	 * @param maxValue : {@link int}, valeur la plus grande
	 * @param iconValue : {@link int}, valeur de l'icone
	 * @param alignment : {@link float}, alignement pour l'offset souhaite
	 * @return {@link int}, le decalage arrondi de l'icone
	 */
	private int getOffset(int maxValue, int iconValue, float alignment)
	{
		// Free space times alignment: 0 puts the icon at the start, 1 at the end; rounding keeps
		// whole pixels.
		float offset = (maxValue - iconValue) * alignment;
		return Math.round(offset);
	}
	
}
