/*
 * Holds the "Gid" attribute read from a generic node, and two geometry getters that return null in
 * this class, so callers must treat null as no geometry.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.property;

import java.util.ArrayList;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.type.IfcTypeProduct;

public class IfcPropertySetDefinition {
	protected String gid;
	
	/**
	 * gid stays null when the node has no "Gid" attribute; otherwise the value is cast to String.
	 */
	public IfcPropertySetDefinition (GenericNode gn) {
		Attribute att = gn.searchAttribute("Gid");
		if (att!=null) {
			gid = (String) att.getValue();
		}
	} 
	
	public String getGid() {
		return gid;
	}
	
	/**
	 * Both geometry getters ignore their arguments here and return null.
	 */
	public ArrayList<Polygone> getListPolygons(IfcTypeProduct type, double height, double width) {
		return null;
	}
	
	public ListGeom2d getListGeom2D(IfcTypeProduct type, double height, double width) {
		return null;
	}
}
