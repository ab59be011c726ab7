package net.torlatix.component.a3dtableutils.column;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Empty icon the size of a BevelArrowIcon, so unsorted headers keep their text where sorted ones
 * have it.
 */
public class BlankIcon implements Icon {

	/**
	 * Must equal BevelArrowIcon's size of 11 so switching between the two icons keeps the header
	 * text in place.
	 */
	private static final int SIZE = 11;

	/**
	 * Paints nothing; only the reported size matters.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
	}

	public int getIconWidth() {
		return SIZE;
	}

	public int getIconHeight() {
		return SIZE;
	}
}
