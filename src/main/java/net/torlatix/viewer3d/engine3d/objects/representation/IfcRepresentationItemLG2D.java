/*
 * Item built around a given 2D list; its name is name_LG2D_gid, so Wall with g1 gives
 * Wall_LG2D_g1.
 */
package net.torlatix.viewer3d.engine3d.objects.representation;

import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;


public class IfcRepresentationItemLG2D extends IfcRepresentationItem {

	public IfcRepresentationItemLG2D(ListGeom2d _lg2d, String name, String gid, Object canv, int id){
		super();
		String nom = name+"_"+"LG2D"+"_"+gid;
		this.name = nom;
		setCanvas(canv);
		this.id = id;
		listGeom2d = _lg2d;
	}
	
	public void setLG2D(ListGeom2d _lg2d){
		this.listGeom2d = _lg2d;
	}
}
