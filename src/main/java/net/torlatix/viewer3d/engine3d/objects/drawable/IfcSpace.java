package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

/**
 * A IfcSpace is an IfcSpatialStructureElement which is used to represent
 * the discription of a room inside a facility.
 *
 */
public class IfcSpace extends IfcSpatialStructureElement{

	public IfcSpace(Canvas3D canvas, int id, String name)
	{
		super(canvas, id, name);
		// Spaces are outlined with a line width of 2, thicker than the default.
		this.largeurLigne = 2;
	}

	public String getType() {
		return Messages.getString("TableDialogEditColorElementPanel.SPACE");
	}
}
