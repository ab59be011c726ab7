/*
 * Builds the points of a full circle around a given origin and radius by joining four quarter arcs
 * from QuartDeCercle, each sampled with a quarter of the requested point count.
 */
package net.torlatix.viewer3d.engine3d.objects.geometry;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class Cercle {
	
	public static final int NB_POINTS_DE_CERCLE = 16 ;
	
	public static Vec3[] getListPointFromCercle(Vec3 origine, double rayon){
		return getListPointFromCercle(origine, rayon, NB_POINTS_DE_CERCLE);
	}
	/**
	 * Requests for fewer than four points return null after a console message. Otherwise nbPoints
	 * is split by integer division, so 16 and 18 both give 4 points per quarter.
	 */
	public static Vec3[] getListPointFromCercle(Vec3 origine, double rayon, int nbPoints){
		if( nbPoints<4 ){
			System.out.println("LE CERCLE est demandé avec moins de quatre points --> Problème : Cercle");
			return null ;
		}
		int nbPointsChaqueQuart = nbPoints/4 ;
		Vec3 tabPts[] = null ;
		ArrayList<Object> listPts = new ArrayList<Object>() ;
		
		// Each quarter's last point is the next quarter's first, so it is dropped
		tabPts = QuartDeCercle.getListPointFromQuart(0, origine, rayon, nbPointsChaqueQuart) ;
		Utils.appendTabVec3ToList(tabPts, listPts);
		listPts.remove(listPts.size()-1);
		tabPts = QuartDeCercle.getListPointFromQuart(1, origine, rayon, nbPointsChaqueQuart) ;
		Utils.appendTabVec3ToList(tabPts, listPts);
		listPts.remove(listPts.size()-1);
		tabPts = QuartDeCercle.getListPointFromQuart(2, origine, rayon, nbPointsChaqueQuart) ;
		Utils.appendTabVec3ToList(tabPts, listPts);
		listPts.remove(listPts.size()-1);
		tabPts = QuartDeCercle.getListPointFromQuart(3, origine, rayon, nbPointsChaqueQuart) ;
		Utils.appendTabVec3ToList(tabPts, listPts);
		// The fourth quarter also loses its last point, so the array ends just before where that
		// arc finishes.
		listPts.remove(listPts.size()-1);
		
		return Utils.listToTabVec3(listPts);
	}
}
