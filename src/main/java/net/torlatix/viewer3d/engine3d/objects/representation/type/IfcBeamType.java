/*
 * Beam type whose constructor ignores its canvas, sequence and name arguments and stores nothing.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.type;

import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcBeamType extends IfcBuildingElementType
{

	public IfcBeamType( Canvas3D canvas, int anElementSequence, String anElementName )
	{

	}

}
