/*
 * Shared integer constants, plus sine and cosine tables for 16 equal steps around one full turn,
 * filled once when the class loads.
 */
package net.torlatix.viewer3d.engine3d.objects.representation;

public final class Constantes {
	
	public final static int	SEGMENTS = 16;
	public static double [] sine = new double[SEGMENTS];
	public static double [] cosine = new double[SEGMENTS];
	
	static {
		// Entry p holds the angle p·2π/SEGMENTS, so each step is 22.5°; p=4 gives π/2, with sine 1
		// and cosine 0 up to double rounding.
		for (int p=0; p<SEGMENTS; p++) {
			sine[p] = Math.sin(p*2d*Math.PI/SEGMENTS);
			cosine[p] = Math.cos(p*2d*Math.PI/SEGMENTS);
		}
	}
	public final static int 	ITEMS_FUSIONNES = 0 ;
	public final static int 	ITEMS_SEPARES = 1 ;
	
	public final static int 	PRIORITE_ELEVEE = 7 ;
	public final static int 	PRIORITE_FAIBLE = 3 ;
	
	public final static int CLEAR_COLOR_R = 0 ;
	public final static int CLEAR_COLOR_G = 0 ;
	public final static int CLEAR_COLOR_B = 0 ;
	public final static int SELECTION_COLOR_R = 218 ;
	public final static int SELECTION_COLOR_G = 41 ;
	public final static int SELECTION_COLOR_B = 77 ;
	public final static int CLEAR_COLOR_A = 0 ;
	
	
	public final static int COTE_POSITIF = 0 ;
	public final static int COTE_NEGATIF = 1 ;
	public final static int DESSUS = 2 ;
	
	public final static int XY = 0 ;
	public final static int YZ = 1 ;
	public final static int XZ = 2 ;
	
	/**
	 * These are the pass values that IfcRepresentationItem.glDraw compares against.
	 */
	public final static int OPAQUE = 0 ;
	public final static int TRANSPARENT = 1 ;
	

}
