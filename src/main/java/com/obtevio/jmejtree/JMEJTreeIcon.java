package com.obtevio.jmejtree;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The icons of the scene graph tree, one instance shared by every tree node.
 * The art of these icons is missing: each one is a blank 16x16 placeholder.
 */
public class JMEJTreeIcon {

	private static JMEJTreeIcon instance;

	public final Icon node = blank();
	public final Icon geometry = blank();
	public final Icon controller = blank();
	public final Icon controllerDisabled = blank();
	public final Icon renderState = blank();
	public final Icon renderStateDisabled = blank();

	private JMEJTreeIcon() {
	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized JMEJTreeIcon getIcon() {
		if (instance == null) {
			instance = new JMEJTreeIcon();
		}
		return instance;
	}

	private static Icon blank() {
		// A new ARGB image has every pixel zero, so the icon is fully transparent.
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}
}
