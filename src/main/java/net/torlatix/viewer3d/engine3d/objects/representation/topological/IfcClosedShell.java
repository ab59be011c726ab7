/*
 * Builds a closed shell exactly as a connected face set, adding no state or behavior of its own.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.topological;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcClosedShell extends IfcConnectedFaceSet
{
	public IfcClosedShell(GenericNode gnConnectedFaceSet, Canvas3D canvas) 
	{
		super(gnConnectedFaceSet,canvas);
	}

}
