package net.torlatix.shared;

import java.awt.Color;
import java.util.regex.Pattern;


/**
 * Colours written as "#RRGGBB", as the settings store them.
 */
public class A3DColorUtils {

	private static final Pattern HEXA = Pattern.compile("^#[0-9A-Fa-f]{6}$");

	public static boolean isHexaValid(String hexa) {
		return hexa != null && HEXA.matcher(hexa.trim()).matches();
	}

	/** The colour of "#RRGGBB"; null when the text is not such a colour. */
	public static Color convertHexaToColor(String hexa) {
		// Color(int) keeps only the low 24 bits, so the colour is opaque. For example, "#FF8000"
		// gives red 255, green 128, blue 0.
		return isHexaValid(hexa) ? new Color(Integer.parseInt(hexa.trim().substring(1), 16)) : null;
	}

	public static String convertColorToHexa(Color color) {
		return color != null ? String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue()) : null;
	}

	/** The colour of the renderer's components r, g, b, a (0 to 1 each). */
	public static Color convertColorRGBAArrayToColor(float[] color) {
		if (color == null) {
			return null;
		}
		// Color(float...) throws outside 0 to 1, hence the clamping. A missing alpha means opaque,
		// and fewer than three components throws.
		return new Color(clamp(color[0]), clamp(color[1]), clamp(color[2]), color.length > 3 ? clamp(color[3]) : 1f);
	}

	private static float clamp(float f) {
		return Math.max(0f, Math.min(1f, f));
	}
}
