/*
 * Builds the six vertices of a small flat arrow in the z = 0 plane, pointing in one of four
 * directions, as a shaft followed by a triangular head. The caller picks the direction with one of
 * the constants. The returned array starts at the tail, reaches the head base, goes round the head
 * and comes back to the head base.
 */
package net.torlatix.viewer3d.engine3d.objects.geometry;

import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Classe pour facilites la creation de petites fleches
 */

public class Fleche{

	/**
	 * Direction codes accepted by getListPointFromFleche; any other value makes it return null.
	 */
	public final static int FLECHE_HAUT = 0;
	public final static int FLECHE_BAS = 1;
	public final static int FLECHE_GAUCHE = 2;
	public final static int FLECHE_DROITE = 3;


	/**
	 * lg1 is the shaft length, lg2 the head length beyond the shaft and lg3 the full head width;
	 * only origine.x and origine.y are read. For FLECHE_HAUT, origin (0,0), lg1=2, lg2=1 and
	 * lg3=1, the result is (0,0), (0,2), (-0.5,2), (0,3), (0.5,2), (0,2).
	 */
	public static Vec3[] getListPointFromFleche(int fleche,Vec3 origine,double lg1,double lg2,double lg3){
		Vec3 tabPts[] = null;
		// on cree une fleche verticale vers le haut
		if(fleche==FLECHE_HAUT){
			tabPts = new Vec3[6];
			tabPts[0] = new Vec3(origine.x,origine.y,0.0);
			tabPts[1] = new Vec3(origine.x,origine.y+lg1,0.0);
			tabPts[2] = new Vec3(origine.x-lg3/2.0,origine.y+lg1,0.0);
			tabPts[3] = new Vec3(origine.x,origine.y+lg1+lg2,0.0);
			tabPts[4] = new Vec3(origine.x+lg3/2.0,origine.y+lg1,0.0);
			tabPts[5] = new Vec3(origine.x,origine.y+lg1,0.0);
		}
		// on cree une fleche verticale vers le bas
		else if(fleche==FLECHE_BAS){
			tabPts = new Vec3[6];
			tabPts[0] = new Vec3(origine.x,origine.y,0.0);
			tabPts[1] = new Vec3(origine.x,origine.y-lg1,0.0);
			tabPts[2] = new Vec3(origine.x-lg3/2.0,origine.y-lg1,0.0);
			tabPts[3] = new Vec3(origine.x,origine.y-lg1-lg2,0.0);
			tabPts[4] = new Vec3(origine.x+lg3/2.0,origine.y-lg1,0.0);
			tabPts[5] = new Vec3(origine.x,origine.y-lg1,0.0);
		}
		// on cree une fleche horizontale vers la droite
		else if(fleche == FLECHE_DROITE){
			tabPts = new Vec3[6];
			tabPts[0] = new Vec3(origine.x,origine.y,0.0);
			tabPts[1] = new Vec3(origine.x+lg1,origine.y,0.0);
			tabPts[2] = new Vec3(origine.x+lg1,origine.y-lg3/2,0.0);
			tabPts[3] = new Vec3(origine.x+lg1+lg2,origine.y,0.0);
			tabPts[4] = new Vec3(origine.x+lg1,origine.y+lg3/2,0.0);
			tabPts[5] = new Vec3(origine.x+lg1,origine.y,0.0);
		}
		// on cree une fleche horizontale vers la gauche
		else if(fleche == FLECHE_GAUCHE){
			tabPts = new Vec3[6];
			tabPts[0] = new Vec3(origine.x,origine.y,0.0);
			tabPts[1] = new Vec3(origine.x-lg1,origine.y,0.0);
			tabPts[2] = new Vec3(origine.x-lg1,origine.y+lg3/2,0.0);
			tabPts[3] = new Vec3(origine.x-lg1-lg2,origine.y,0.0);
			tabPts[4] = new Vec3(origine.x-lg1,origine.y-lg3/2,0.0);
			tabPts[5] = new Vec3(origine.x-lg1,origine.y,0.0);
		}
		return tabPts; 
	}
};
