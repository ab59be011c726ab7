/*
 * Cuts one extruded opening through a list of polygons and builds the resulting triangle mesh.
 * compute registers the polygons on the canvas and computes their bounding boxes, then builds an
 * Ouverture from the solid and attaches it to each polygon whose box overlaps it.
 * calculerNouveauxPolygones meshes the restricted outer faces, adds the interior faces of the
 * opening, and fuses everything into one mesh. The list may hold only Polygone instances, because
 * each element is cast. getTriangleMesh returns null until compute has run.
 */
package net.torlatix.viewer3d.engine3d.util.tools;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.geometry.Ouverture;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcExtrudedAreaSolid;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;



public class VoidsOnListPolygonsWithEAS {

	ArrayList<Object> 	listPolygons;
	IfcExtrudedAreaSolid itemOpening;
	Canvas3D canvas;
	TriangleMesh triangleMesh;
	Ouverture	 ouverture;
	
	public VoidsOnListPolygonsWithEAS(ArrayList<Object> _listPolygons, IfcExtrudedAreaSolid _itemOpening,Canvas3D _canvas3D){
		listPolygons = _listPolygons;
		itemOpening = _itemOpening;
		canvas = _canvas3D;
	}
	
	public void compute(){
		canvas.clearListPolygones(); 
		for(int i=0; i < listPolygons.size(); i++){
			canvas.addPolygone((Polygone)listPolygons.get(i));
		}
		// Must run before attribuerOuverturesAuxPolygones, which reads each polygon's bounding
		// box.
		calculerBoundingBoxesPolygones();
		
		ouverture = new Ouverture(itemOpening,0);
		attribuerOuverturesAuxPolygones();
		
		canvas.addListPolygones(listPolygons);
		triangleMesh = calculerNouveauxPolygones();
	}
	
	public void calculerBoundingBoxesPolygones(){
		for(int i=0; i < listPolygons.size(); i++){
			Polygone poly = (Polygone)listPolygons.get(i);
			poly.calculerBoundingBox();
		}
	}
	
	public void attribuerOuverturesAuxPolygones(){
		for(int i=0; i < listPolygons.size(); i++){
			Polygone poly = (Polygone)listPolygons.get(i);
			BoundingBox bbPoly = poly.getBoundingBox();
			BoundingBox bbOuv = ouverture.getBoundingBox();
			
			// Only a box overlap is tested, so a polygon that merely lies near the opening also
			// receives it.
			if(bbPoly.intersects(bbOuv)){
				poly.addOuverture(ouverture);
			}
		}
	}

	/**
	 * Restricted contours are computed for every polygon before any of them is promoted, and then
	 * each polygon is meshed. Null meshes are skipped.
	 */
	public TriangleMesh calculerNouveauxPolygones(){
		TriangleMesh nouveauMaillage = null, unMaillage = null;
		ArrayList<Object> listMaillagesExt = new ArrayList<Object>();
		ArrayList<Object> listMaillagesInt = new ArrayList<Object>();
		
		for(int i=0; i < listPolygons.size(); i++){
			Polygone poly = (Polygone)listPolygons.get(i);
			poly.calculerContoursRestreints();
		}
		mettrePolyRestreintsEnPrincipaux();
		for(int i=0; i < listPolygons.size(); i++){
			Polygone poly = (Polygone)listPolygons.get(i);
			unMaillage = poly.calculerMaillage();
			if(unMaillage != null){
				listMaillagesExt.add(unMaillage);
			}
		}
		TriangleMesh maillageExt = TriangleMesh.meshFusion(listMaillagesExt);
		
		// The interior faces come from the opening itself and are joined with listPolygons. Each
		// one has its main contours copied to restricted ones before fragmentation.
		ArrayList<Object> listPolyInter = ouverture.calculerMaillageInterieur(canvas);
		Utils.appendListToList(listPolyInter,listPolygons);
		for(int j=0; j < listPolyInter.size(); j++){
			Polygone polyInt = (Polygone)listPolyInter.get(j);
			polyInt.mettrePrincipauxEnRestreints();
			unMaillage = Fragmenteur.Fragmentation(polyInt);
			if(unMaillage!=null){
				listMaillagesInt.add(unMaillage);
			}
		}
		
		TriangleMesh maillageInt = TriangleMesh.meshFusion(listMaillagesInt);
		ArrayList<Object> listDesMaillages = new ArrayList<Object>();
		listDesMaillages.add(maillageExt);
		listDesMaillages.add(maillageInt);
		// The outer and interior meshes are fused into a single mesh.
		nouveauMaillage = TriangleMesh.meshFusion(listDesMaillages);
		return nouveauMaillage;
	}
	
	public void mettrePolyRestreintsEnPrincipaux(){
		for(int i=0; i < listPolygons.size(); i++){
			Polygone poly = (Polygone)listPolygons.get(i);
			poly.mettreRestreintsEnPrincipaux();
		}		
	}
	
	public ArrayList<Object> getListPolygons(){
		return listPolygons;
	}
	
	public TriangleMesh getTriangleMesh(){
		return triangleMesh;
	}
	
}
