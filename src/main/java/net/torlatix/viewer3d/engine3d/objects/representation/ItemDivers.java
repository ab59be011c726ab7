/*
 * Item whose 2D list and polygonal object are set from outside rather than built, and whose flush
 * also releases the 2D list. The name repeats name, so A gives A_ItemDiversA_gidvide.
 */
package net.torlatix.viewer3d.engine3d.objects.representation;

import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;


public class ItemDivers extends IfcRepresentationItem {
	
	public ItemDivers(String name , Object canv, int id){
		super();
		String nom = name+"_"+"ItemDivers"+name+"_"+"gidvide";
		this.name = nom;
		setCanvas(canv);
		this.id = id;
	}
	
	public void setLG2D(ListGeom2d _lg2d){
		this.listGeom2d = _lg2d;
	}
	
	public void setPolygonalObj(PolygonalObj po){
		this.polyObj = po;
	}

	public void flush(){
		super.flush();
		flushListGeom2D();
	}
}
