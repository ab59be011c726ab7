/*
 * Caches Font objects in a static map, keyed by the name, style and size joined together. A font
 * can be requested directly or by a coded "name_style_size" string, which is split on underscores
 * and parsed.
 */
package net.torlatix.client;

import java.awt.Font;
import java.util.HashMap;
import java.util.StringTokenizer;

public class FontFactory {
	private static HashMap<String, Font> hmFont = new HashMap<String, Font>(12);

	public static final String ARIAL_ITALIC_10 = "arial_2_10"; // attention : le
																// 2 utilise la
																// valeur de
																// Font.ITALIC

	/**
	 * Classe non instantiable
	 */
	private FontFactory() {

	}

	public static Font getFontInstance(String name, int style, int size) {

		// For ARIAL_ITALIC_10 the key is "arial210"; makeInstance stores new fonts under this same
		// concatenation.
		String value = new String(name + style + size);

		if (exist(value)) {
			return hmFont.get(value);
		} else {
			return makeInstance(name, style, size);
		}
	}

	public static Font getFontInstance(String codedName) {
		StringTokenizer stCodedName = new StringTokenizer(codedName, "_");

		// The first token is used as the font name as is; the second must be the numeric Font
		// style constant, not a word such as "italic".
		return getFontInstance(stCodedName.nextToken(), Integer.parseInt(stCodedName.nextToken()),
				Integer.parseInt(stCodedName.nextToken()));
	}

	private static Font makeInstance(String name, int style, int size) {
		Font font = new Font(name, style, size);

		hmFont.put(new String(name + style + size), font);

		return font;
	}

	private static boolean exist(String font) {
		return hmFont.containsKey(font);
	}
}
