package net.brarevik.core.commons.constants;

import java.awt.Color;
import java.awt.Dimension;

/**
 * <p>
 * Contains gui constants used in requesters.
 * </p>
 * 
 */
public class GuiConstants {
	/** background color. */
	public static final Color BACKGROUND_COLOR = Color.white;
	
	/** panel dimensions. */
	public static final Dimension PANEL_DIMENSIONS = new Dimension(800, 300);
	
	/** requester main panel min dimensions. */
	public static final Dimension REQUESTER_PARAM_PANEL_MIN_DIMENSIONS = 
			new Dimension(200, 150);
}
