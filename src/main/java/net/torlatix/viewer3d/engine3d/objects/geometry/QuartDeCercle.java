package net.torlatix.viewer3d.engine3d.objects.geometry;

import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class QuartDeCercle {
	public static final int NB_POINTS_QUART_DE_CERCLE=4;
	
	public static final int QUART_NORD_EST=0;
	public static final int QUART_NORD_OUEST=1;
	public static final int QUART_SUD_OUEST=2;
	public static final int QUART_SUD_EST=3;
	

	/**
	 * Obtenir les points d'un quart de cercle à partir du point origine et du rayon du cercle
	 * @param quart QUART_NORD_EST, QUART_NORD_OUEST, QUART_SUD_OUEST ou QUART_SUD_EST selon le quart de cercle que l'on veut obtenir
	 * @param origine Point origine de l'arc de cercle
	 * @param rayon Rayon de l'arc de cercle
	 * @return Points de l'arc de cercle
	 */
	public static Vec3[] getListPointFromQuart(int quart,Vec3 origine,double rayon) {
		return getListPointFromQuart( quart, origine, rayon, NB_POINTS_QUART_DE_CERCLE );
	}

	/**
	 * Obtenir les points d'un quart de cercle à partir du point origine, du rayon et du nombre de points du cercle
	 * @param quart QUART_NORD_EST, QUART_NORD_OUEST, QUART_SUD_OUEST ou QUART_SUD_EST selon le quart de cercle que l'on veut obtenir
	 * @param origine Point origine de l'arc de cercle
	 * @param rayon Rayon de l'arc de cercle
	 * @param nbPoints Nombre de points du cercle
	 * @return Points de l'arc de cercle
	 */
	public static Vec3[] getListPointFromQuart(int quart,Vec3 origine,double rayon,int nbPoints) {
		Vec3[] tabPts=null;
		// Fewer than two points cannot form an arc, so null is returned instead of an array;
		// callers must check for null.
		if( nbPoints < 2 ) {
			System.out.println("LE QUART DE CERCLE est demandé avec moins de deux points --> Problème : QuartDeCercle");
			return null;
		}
		// Each quarter is the arc between two multiples of 90 degrees in the plane spanned by X
		// (1,0,0) and Y (0,1,0): north-east runs 0 to 90, north-west 90 to 180, south-west 180 to
		// 270, south-east 270 to 360.
		if (quart==QUART_NORD_EST) {
			tabPts=Utils.getArcDeCercle(
					Math.toRadians(0), Math.toRadians(90), nbPoints, true,
					origine, rayon, 
					new Vec3(1,0,0) , new Vec3(0,1,0));			
		}else if(quart==QUART_NORD_OUEST) {
			tabPts=Utils.getArcDeCercle(
					Math.toRadians(90), Math.toRadians(180), nbPoints, true,
					origine, rayon, 
					new Vec3(1,0,0) , new Vec3(0,1,0));						
		}else if(quart==QUART_SUD_OUEST) {
			tabPts=Utils.getArcDeCercle(
					Math.toRadians(180), Math.toRadians(270), nbPoints, true,
					origine, rayon, 
					new Vec3(1,0,0) , new Vec3(0,1,0));						
		}else if(quart==QUART_SUD_EST) {
			tabPts=Utils.getArcDeCercle(
					Math.toRadians(270), Math.toRadians(360), nbPoints, true,
					origine, rayon, 
					new Vec3(1,0,0) , new Vec3(0,1,0));									
		}		
		// Still null when quart is none of the four constants.
		return tabPts;
	}
	
	
}
