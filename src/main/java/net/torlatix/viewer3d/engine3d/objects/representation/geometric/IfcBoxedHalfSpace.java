/*
 * Builds a half-space solid through the parent, then reads the node's second child as an
 * IfcBoundingBox enclosure with the same name, gid, canvas and id.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import net.torlatix.ifc.client.GenericNode;

public class IfcBoxedHalfSpace extends IfcHalfSpaceSolid 
{

	IfcBoundingBox enclosure;
	
	public IfcBoxedHalfSpace(GenericNode gnBHS, String name, String gid, Object canv, int id) 
	{
		super(gnBHS, canv);
		this.name = name+"_"+"BoxedHalfSpaceSolid"+"_"+gid;
		this.setCanvas(canv);
		this.id = id;
		
		//BoundedBox d'enveloppe de la cloture (celle-ci doit contenir la forme Ifc...HalfSpaceSolid)
		GenericNode gnBox = gnBHS.getChild(1);
		enclosure = new IfcBoundingBox(gnBox, name, gid, canv, id);
	}

}
