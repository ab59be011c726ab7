/*
 * Item whose geometry comes from a list of polygons, named name_LISTPOLYGONES_gid. Both build
 * methods read the same list. buildTriangleMesh converts it into a mesh through Utils, and
 * buildPolygonalObj wraps it in a PolygonalObj, so setListPolygons must come before them to take
 * effect.
 */
package net.torlatix.viewer3d.engine3d.objects.representation;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;


public class IfcRepresentationItemPolygones extends IfcRepresentationItem {

	ArrayList <Polygone> listPolygons ;
	
	public IfcRepresentationItemPolygones(ArrayList <Polygone> _listPolygons, String name, String gid, Object canv, int id){
		super();
		String nom = name+"_"+"LISTPOLYGONES"+"_"+gid;
		this.name = nom;
		setCanvas(canv);
		this.id = id;
		listPolygons = _listPolygons;
	}
	
	public void setListPolygons(ArrayList <Polygone> _listPolygons){
		this.listPolygons = _listPolygons;
	}
	
	public void buildTriangleMesh(){
		
		triangleMesh = Utils.buildTriangleMeshFromListPolygons(listPolygons);
		
	}
	
	public void buildPolygonalObj(){
		polyObj = new PolygonalObj(listPolygons);
	}
	
}
