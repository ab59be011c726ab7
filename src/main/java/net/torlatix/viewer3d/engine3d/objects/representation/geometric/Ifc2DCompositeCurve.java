/*
 * Builds a composite curve from an IFC node through the parent constructor, then records its name
 * with a type tag and gid, plus its canvas and id.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import net.torlatix.ifc.client.GenericNode;

public class Ifc2DCompositeCurve extends IfcCompositeCurve
{
		
	public Ifc2DCompositeCurve(GenericNode gn, String name, String gid, Object canv, int id)
	{
		super(gn); 
		this.name = name+"_"+"TrimmedCurve"+"_"+gid;
		this.setCanvas(canv);
		this.id = id;
	}
}
