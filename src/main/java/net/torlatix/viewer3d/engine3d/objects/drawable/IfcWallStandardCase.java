/*
 * Wall subtype that adds nothing and inherits the wall type label.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcWallStandardCase extends IfcWall {

	public IfcWallStandardCase(Canvas3D canvas, int id, String name)
	{
		super(canvas, id, name);
	}
}
