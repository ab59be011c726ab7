package net.torlatix.viewer3d.printing;

/**
 * Sizes are in metres or in printing points, where a point is 1/72 inch.
 */
public class PrintingConstants {

	// Rapport pour transformer les points d'impression en metres
	public static final double RAPPORT_PT_METRE = 0.0003527778472222222;
	
	// Tailles des papiers en metres
	public static final double A4_TAILLE_METRE_X = 0.210;
	public static final double A4_TAILLE_METRE_Y = 0.297;
	public static final double A3_TAILLE_METRE_X = 0.297;
	public static final double A3_TAILLE_METRE_Y = 0.420;

	// Taille des papiers en points
	public static final double A4_NB_POINTS_X = 451;
	public static final double A4_NB_POINTS_Y = 697;
	public static final double A3_NB_POINTS_X = 697;
	public static final double A3_NB_POINTS_Y = 1046;
	

}
