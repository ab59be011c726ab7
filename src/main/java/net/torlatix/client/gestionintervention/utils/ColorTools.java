package net.torlatix.client.gestionintervention.utils;

import java.awt.Color;

public class ColorTools {

	/**
	 * Colour of a hexadecimal RGB string without '#', e.g. "FF0000" gives red.
	 */
	public static Color ConvertHexStringToColor(String hex) {
		// A '#' prefix, or eight digits such as "FF000000", throws NumberFormatException.
		return new Color(Integer.parseInt(hex, 16));
	}
}
