/*
 * Cuts extruded openings through a polygonal object in the simple case where an opening crosses
 * exactly two of its convex contours, such as the two faces of a wall.
 * fragmenterPolyObjParListEASCasSimple first calls trouverLes2ContoursIntersectes, which stores in
 * cc1 and cc2 the two contours crossed by the first matching opening. Those contours become poly1
 * and poly2, and traiterEASSurPolyObj adds each fitting opening's projected outline to both as a
 * hole. If any hole was added, both faces are triangulated and replace cc1 and cc2 in the object.
 * The instance fields carry state between these calls, so cc1 and cc2 must be set before
 * traiterEASSurPolyObj runs.
 */
package net.torlatix.viewer3d.engine3d.util.tools;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItem;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcExtrudedAreaSolid;
import net.torlatix.viewer3d.engine3d.objects.representation.profile.IfcProfileDef;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.ConvexContour;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.DebugCSG;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class SimplifierFragmentationCasSimple {

	/**
	 * Static, so it is shared by all instances; each call to fragmenterPolyObjParListEASCasSimple
	 * replaces it and registers it with the canvas.
	 */
	static DebugCSG debug;
	
	/**
	 * Set by easIntersecte2Contours; traiterEASSurPolyObj compares contours with these by
	 * identity, not by value.
	 */
	ConvexContour cc1 = null, cc2 = null;
	/**
	 * Faces built from cc1 and cc2, with cc1 as their first contour; they collect the hole
	 * contours.
	 */
	Polygone poly1 = null, poly2 = null;
	
	public SimplifierFragmentationCasSimple(){
		
	}
	
	public PolygonalObj fragmenterPolyObjParListEASCasSimple(PolygonalObj polyObj, ArrayList<Object3D> listVoids){
		if(polyObj == null)return null;
		
		debug = new DebugCSG(polyObj,null);
		Scene.getCanvasStatic().setDebugCSG(debug);
		
		trouverLes2ContoursIntersectes(polyObj, listVoids);
		
		// No opening crosses exactly two contours, so the object is returned without changes.
		if(cc1 == null || cc2 == null)return polyObj;
		
		Contour c1 = cc1.createContour();
		poly1 = new Polygone(c1);
		Contour c2 = cc2.createContour();
		poly2 = new Polygone(c2);
		
		
		boolean contourProjetesAjoutes = false;
		
		// An opening that is handled is removed from the caller's list, and i-- makes the loop
		// visit the element that moved into slot i. For example, removing index 2 of 5 moves the
		// former index 3 to index 2.
		for(int i=0; i < listVoids.size(); i++){
			IfcRepresentationItem itemOpening = recupItem(i,listVoids);
			if(itemOpening instanceof IfcExtrudedAreaSolid){
				contourProjetesAjoutes = traiterEASSurPolyObj(polyObj,(IfcExtrudedAreaSolid)itemOpening);
				if(contourProjetesAjoutes){
					listVoids.remove(i);
					i--;
				}
			}
		}
		
		// Holes are always added to both faces together, so checking poly1 is enough: more than
		// one contour means the outer contour plus at least one hole.
		if(poly1.getListContours().size() > 1){
			poly1.setListContoursRestreints(poly1.getListContours());
			poly2.setListContoursRestreints(poly2.getListContours());
			// The original contours are removed before the triangulated meshes are added, so each
			// face is not present twice.
			polyObj.getListContours().remove(cc1);	
			polyObj.getListContours().remove(cc2);
			
			TriangleMesh tm1 = FragmenteurTriangulationContours.Fragmentation(poly1);
			tm1.SAjouteAuPolygonalObj(polyObj);
			
			TriangleMesh tm2 = FragmenteurTriangulationContours.Fragmentation(poly2);
			tm2.SAjouteAuPolygonalObj(polyObj);
		}
		
		return polyObj;
	}
	
	/**
	 * Scans the voids in order and stops at the first extruded solid that crosses exactly two
	 * contours; other item types are skipped. If nothing matches, cc1 and cc2 keep the values they
	 * already had.
	 */
	public void trouverLes2ContoursIntersectes(PolygonalObj polyObj, ArrayList<Object3D> listVoids){
		boolean arret;
		arret = false;
		int cpt = 0;
		while(!arret){
			if(cpt >= listVoids.size()){
				arret = true;
				continue;
			}
			IfcRepresentationItem itemOpeningCourant = recupItem(cpt,listVoids);
			if(itemOpeningCourant instanceof IfcExtrudedAreaSolid){
				if(easIntersecte2Contours(polyObj,(IfcExtrudedAreaSolid)itemOpeningCourant)){
					arret = true;
				}else{
					cpt++;
				}
			}else{
				cpt++;
			}
		}
	}
	/**
	 * Only the first item of the best representation is examined, and any other items are ignored.
	 */
	public IfcRepresentationItem recupItem(int ind, ArrayList<Object3D> listVoids){
		Object3D objOpening = listVoids.get(ind);
		IfcRepresentation repOpening = objOpening.getBestRepresentation();
		return repOpening.getItem(0);
	}
	
	/**
	 * Projects every profile vertex along the world extrusion direction. Each contour hit at
	 * either end of the extrusion, or between them, counts as crossed. The result is true
	 * only when exactly two distinct contours are crossed.
	 */
	public boolean easIntersecte2Contours(PolygonalObj polyObj, IfcExtrudedAreaSolid eas) {
		boolean easIntersecte2Contours = false;
		ConvexContour cTmp1 = null, cTmp2 = null;

		double depth = eas.getDepth();
		Vec3 extrudedDir = new Vec3( eas.getExtrudedDirection() );
		extrudedDir.normalize();
		// Extrusion vector in local coordinates. For example, depth 0.2 with direction (0,0,2)
		// normalizes to (0,0,1), giving (0,0,0.2), which is added to each base vertex to get its
		// top vertex.
		Vec3 vAjout = extrudedDir.times( depth );

		IfcProfileDef profileDef = eas.getProfileDef();
		// Profiles that have voids are rejected.
		if( profileDef.getWithVoids() )return false;
		
		Vec3[] vBase = profileDef.getVertices();
		vBase = Utils.cloneTabVec3( vBase );
		Vec3[] vBaseUp = new Vec3[vBase.length];
		for( int j = 0; j < vBase.length; j++ ) {
			vBaseUp[j] = vBase[j].plus( vAjout );
		}

		Mat4 mat = eas.getMatLocalToWorld();
		Utils.applyMatrixToTabVec3( vBase, mat );
		Utils.applyMatrixToTabVec3( vBaseUp, mat );

		// Only the direction part of the matrix is applied, and the result is normalized again so
		// it stays unit length even if the matrix scales.
		extrudedDir = mat.timesDirection( extrudedDir );
		extrudedDir.normalize();

		double refLongueur = vBaseUp[0].minus( vBase[0] ).length();

		for( int i = 0; i < vBase.length; i++ ) {
			Vec3 ptBase = vBase[i];
			Vec3 ptBaseUp = vBaseUp[i];
			
			ArrayList<ConvexContour> listCCPolyObj = polyObj.getListContours();
			for( int j = 0; j < listCCPolyObj.size(); j++ ) {
				ConvexContour ccPolyObjCourant = listCCPolyObj.get( j );
				// A ray is cast from each world base vertex along the extrusion direction against
				// each contour of the object.
				Vec3 ptIntersect = ccPolyObjCourant.intersects( ptBase, extrudedDir );
				if( ptIntersect != null && (ptIntersect.tresProche(ptBase) 
						|| ptIntersect.tresProche(ptBaseUp)
						|| ptIntersect.minus( ptBase ).length2() <= ptBaseUp.minus( ptBase ).length2() ) ) {
					// The first contour hit goes to cTmp1 and the next distinct one to cTmp2;
					// repeated hits on either of them are ignored.
					if( cTmp1 == null ) {
						cTmp1 = ccPolyObjCourant;
					} else if( cTmp2 == null && ccPolyObjCourant != cTmp1 ) {
						cTmp2 = ccPolyObjCourant;
					} else if( cTmp1 != ccPolyObjCourant && cTmp2 != ccPolyObjCourant ) {
						// a third contour is crossed: not a simple case
						cc2 = null;
						// Both fields are cleared so that a previously found pair is not reused.
						cc1 = null;
						return false;
					}
				}
			}
		}


		// A single crossed contour, or none, gives false and leaves cc1 and cc2 as they were.
		if( cTmp1 != null && cTmp2 != null ) {
			cc1 = cTmp1;
			cc2 = cTmp2;
			easIntersecte2Contours = true;
		} else {
			easIntersecte2Contours = false;
		}

		return easIntersecte2Contours;

	}
	
	/**
	 * Uses the same projection as easIntersecte2Contours, but builds two outlines point by point:
	 * the hit on cc1 goes into c1 and the hit on cc2 into c2, whichever end of the extrusion each
	 * lies at. It fails if any other contour is hit or if a vertex misses either contour. Only
	 * then are the outlines added to poly1 and poly2.
	 */
	public boolean traiterEASSurPolyObj(PolygonalObj polyObj, IfcExtrudedAreaSolid eas){
		Contour c1 = new Contour();
		Contour c2 = new Contour();
		
		double depth = eas.getDepth();
		Vec3 extrudedDir = new Vec3( eas.getExtrudedDirection() );
		extrudedDir.normalize();
		Vec3 vAjout = extrudedDir.times( depth );

		IfcProfileDef profileDef = eas.getProfileDef();
		if( profileDef.getWithVoids() )return false;
		
		Vec3[] vBase = profileDef.getVertices();
		vBase = Utils.cloneTabVec3( vBase );
		Vec3[] vBaseUp = new Vec3[vBase.length];
		for( int j = 0; j < vBase.length; j++ ) {
			vBaseUp[j] = vBase[j].plus( vAjout );
		}

		Mat4 mat = eas.getMatLocalToWorld();
		Utils.applyMatrixToTabVec3( vBase, mat );
		Utils.applyMatrixToTabVec3( vBaseUp, mat );

		extrudedDir = mat.timesDirection( extrudedDir );
		extrudedDir.normalize();

		double refLongueur = vBaseUp[0].minus( vBase[0] ).length();

		Vec3[] vBaseIntersect = new Vec3[vBase.length];
		Vec3[] vBaseUpIntersect = new Vec3[vBase.length];
		
		for( int i = 0; i < vBase.length; i++ ) {
			Vec3 ptBase = vBase[i];
			Vec3 ptBaseUp = vBaseUp[i];
			
			boolean cc1Intersecte = false, cc2Intersecte = false;
			
			ArrayList<ConvexContour> listCCPolyObj = polyObj.getListContours();
			for( int j = 0; j < listCCPolyObj.size(); j++ ) {
				ConvexContour ccPolyObjCourant = listCCPolyObj.get( j );
				Vec3 ptIntersect = ccPolyObjCourant.intersects( ptBase, extrudedDir );
				if( ptIntersect != null && (ptIntersect.tresProche(ptBase) 
						|| ptIntersect.tresProche(ptBaseUp)
						|| ptIntersect.minus( ptBase ).length2() <= ptBaseUp.minus( ptBase ).length2() ) ) {
					// Compared by identity with the pair chosen earlier, so this method needs
					// trouverLes2ContoursIntersectes to have found a pair.
					if( ccPolyObjCourant == cc1 ) {
						cc1Intersecte = true;
						vBaseIntersect[i] = ptIntersect;
					} else if( ccPolyObjCourant == cc2 ) {
						cc2Intersecte = true;
						vBaseUpIntersect[i] = ptIntersect;
					} else {
						return false;
					}
				}
			}
			
			// Every profile vertex must hit both contours, so c1 and c2 end up with one point per
			// vertex, in the profile's order.
			if(! (cc1Intersecte && cc2Intersecte) )return false;
			
			c1.addPoint(vBaseIntersect[i]);
			c2.addPoint(vBaseUpIntersect[i]);				
		}		
		
		
		boolean ajout1Possible = ajoutPossibleContourAuPoly(c1, poly1);
		boolean ajout2Possible = ajoutPossibleContourAuPoly(c2,poly2);
		
		// Both checks must pass, so poly1 and poly2 always receive holes in matching pairs.
		if(ajout1Possible && ajout2Possible){

			poly1.addContour(c1);
			poly1.dernierContourInvPremier();
			
			poly2.addContour(c2);
			poly2.dernierContourInvPremier();
			
			return true;
		}else{
			return false;
		}
		
	}

	/**
	 * Refuses a new hole whose slightly enlarged bounding box overlaps the box of an existing
	 * hole. Index 0, the outer contour, is skipped, so the first hole is always accepted.
	 */
	public boolean ajoutPossibleContourAuPoly(Contour c, Polygone poly){
		boolean ajoutPossible = true;
		
		ArrayList listContours = poly.getListContours();
		Contour cExterne = (Contour)listContours.get(0);
		cExterne.getListPointIdent();
		
		// 10E-6 equals 1.0e-5; that margin makes boxes that only touch count as overlapping.
		BoundingBox bbC = c.getBoundingBox().increase(10E-6);
		
		for(int i=1; i < listContours.size(); i++){
			
			Contour contourIntCourant = (Contour)listContours.get(i);
			
			
			if( contourIntCourant.getBoundingBox().intersects(bbC) ){
				return false;
			}
		}
		
		return ajoutPossible;
	}

}
