package net.torlatix.utils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Icons loaded once per address and then shared.
 */
public class ImgIconFactory {

	private static final Map<String, ImageIcon> ICONS = new HashMap<String, ImageIcon>();

	/** The icon of the image at url; null for a null url. */
	public static synchronized ImageIcon getImageIcon(URL url) {
		if (url == null) {
			return null;
		}
		// The key is the URL's external form, so two URL objects with the same text share one
		// icon.
		ImageIcon res = ICONS.get(url.toExternalForm());
		if (res == null) {
			res = new ImageIcon(url);
			ICONS.put(url.toExternalForm(), res);
		}
		return res;
	}
}
