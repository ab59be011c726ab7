package net.torlatix.shared.constants.system;

import java.awt.Color;

/**
 * Holds fixed color values shared across the program, built once at class load time.
 */
public class A3DColorConstants {


	/**
	 * la couleur Orange fixe
	 */
	public final static Color A3D_OBJ_COLOR_FIXED_RGB = new Color(227, 91, 1);

}
