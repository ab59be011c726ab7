/*
 * Builds a composite curve from the CompositeCurveSegment children of its Segments node and joins
 * their points into polylines, starting a new polyline after each segment whose transition is 0
 * (DISCONTINUOUS). compute, run by the constructor, stores the polylines as lists of Vec3 in
 * list_list_Pts, and getVertices returns the first one. buildListGeom2d repeats the same grouping
 * to produce styled Geom2d shapes instead.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.ArrayList;
import java.util.Vector;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.SimplifPolyline;

public class IfcCompositeCurve extends IfcBoundedCurve{

	ArrayList<Object>/*IfcCompositeCurveSegment*/ segments;
	boolean selfIntersect;
	ArrayList<Object> list_list_Pts = new ArrayList<Object>();

	public IfcCompositeCurve(GenericNode gn){
		super(gn);
		loadGenericNode(gn);
		compute();
	}

	/**
	 * charger le generic node
	 */
	protected void loadGenericNode(GenericNode gn){
		String inter = gn.searchAttributeValue("Intersect");
		// Only "T" counts as true; any other value, such as "F", gives false.
		if (inter.equals("T")) selfIntersect = true;
		else selfIntersect = false;

		gn = gn.searchChild("Segments");

		Vector<Object> v = gn.getChilds();
		segments = new ArrayList<Object>();

		for (int i=0; i<v.size(); i++){
			GenericNode gntemp = gn.getChild(i);
			// Children with any other name are skipped.
			if (gntemp.getName().equals("CompositeCurveSegment")){
				segments.add(  new IfcCompositeCurveSegment(gntemp) );
			}
		}
	}

	public String toString(){
		String st = "intersection: "+ selfIntersect + " \nlistCompoCurvedSeg: ";
		for (int i=0; i< segments.size(); i++){
			st = st+"\n       --> "+ segments.get(i).toString();
		}
		return st+"\n";
	}

	public boolean isIntersect() {
		return selfIntersect;
	}

	public void setIntersect(boolean intersect) {
		this.selfIntersect = intersect;
	}

	public ArrayList<Object> getComposedCurvedSegment() {
		return segments;
	}

	public void setComposedCurvedSegment(ArrayList<Object> composedCurvedSegment) {
		this.segments = composedCurvedSegment;
	}

	public Vec3[] getVertices(){

		// Only the first polyline is returned, or null when no segment produced one.
		if (!list_list_Pts.isEmpty()){
			ArrayList<Object> listPts = (ArrayList<Object>) list_list_Pts.get(0);
			return Utils.listToTabVec3(listPts);
		}else{
			return null;
		}
	}

	/**
	 * Remplir la liste list_list_Pts. Cette liste est une arraylist d'arraylists de Vec3
	 */
	public void compute(){
		list_list_Pts = new ArrayList<Object>();
		ArrayList<Object> listPtsCourant = null;

		for (int i=0; i< segments.size(); i++){
			IfcCompositeCurveSegment ccs = (IfcCompositeCurveSegment) segments.get(i);
			Vec3[] tabPtsCourant = ccs.getVertices();
			ArrayList<Object> listPtsSuivant = Utils.tabVec3ToList(tabPtsCourant);
			// The first segment only seeds the current list, since it has no previous transition
			// to check.
			if (i == 0){
				listPtsCourant = listPtsSuivant;
				continue;
			}
			// The transition stored on the previous segment decides whether this one continues its
			// polyline: for segments A (1), B (0), C, the points of A and B merge and C starts a
			// second list.
			int transition = ((IfcCompositeCurveSegment)segments.get(i-1)).getTransition();
			if (transition == 0){
				listPtsCourant = Utils.simplifierListPts( listPtsCourant );
				list_list_Pts.add(listPtsCourant);
				Geom2d geom2d = new Geom2d(Utils.listToTabVec3(listPtsCourant));
				listPtsCourant = listPtsSuivant;
			}else{
				Utils.appendListToList(listPtsSuivant,listPtsCourant);
			}
		}
		// The last polyline is added without simplifierListPts, but SimplifPolyline below still
		// reduces it.
		if (listPtsCourant != null){
			list_list_Pts.add(listPtsCourant);
		}
		
		//Simplifier les listes
		for (int i =0; i<list_list_Pts.size();i++){
			ArrayList listPts = (ArrayList) list_list_Pts.get(i);
			SimplifPolyline sp = new SimplifPolyline(listPts);
			sp.effectuerSimplifications();
			listPts = sp.getListPoints();
			if (listPts!=null){
				// Removing and then adding at the same index keeps the polylines in their original
				// order.
				list_list_Pts.remove(i);
				list_list_Pts.add(i, listPts);
			}
		}
	}

	public void buildListGeom2d() {
		listGeom2d = new ListGeom2d();
		
		ArrayList<Object> listPtsCourant = null;

		for (int i=0; i< segments.size(); i++){
			IfcCompositeCurveSegment ccs = (IfcCompositeCurveSegment) segments.get(i);
			Vec3[] tabPtsCourant = ccs.getVertices();
			ArrayList<Object> listPtsSuivant = Utils.tabVec3ToList(tabPtsCourant);
			if (i == 0){
				listPtsCourant = listPtsSuivant;
				continue;
			}
			int transition = ((IfcCompositeCurveSegment)segments.get(i-1)).getTransition();
			if (transition == 0){
				listPtsCourant = Utils.simplifierListPts( listPtsCourant );
				Geom2d geom2d = new Geom2d(Utils.listToTabVec3(listPtsCourant));
				listGeom2d.add(geom2d);
				listPtsCourant = listPtsSuivant;
			}else{
				Utils.appendListToList(listPtsSuivant,listPtsCourant);
			}
		}
		// Not null whenever there is at least one segment, which keeps the last-index lookup below
		// in range.
		if (listPtsCourant != null){
			listPtsCourant = Utils.simplifierListPts( listPtsCourant );
			Geom2d geom2d = new Geom2d(Utils.listToTabVec3(listPtsCourant));
			//Check if the polyline is closed
			int transition = ((IfcCompositeCurveSegment)segments.get(segments.size()-1)).getTransition();
			// Only CONTINUOUS (1) on the last segment closes the final shape; 2 and 3 leave it
			// open.
			if (transition == 1){
				geom2d.setCloseGeom(true); //forcer la fermeture de la polyline
			}
			listGeom2d.add(geom2d);
		}
		
		
		listGeom2d.setStyle(listPresStyleAss);
		
	}
}
