/*
 * Shape representation that adds nothing to IfcRepresentation; the constructor passes the node,
 * name, gid and canvas straight through.
 */
package net.torlatix.viewer3d.engine3d.objects.representation;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.Canvas3D;


public class IfcShapeRepresentation extends IfcRepresentation {
	public IfcShapeRepresentation(GenericNode gnShapeRep, String name, String gid, Canvas3D canv){
		super(gnShapeRep,name,gid,canv);	
	}
}
