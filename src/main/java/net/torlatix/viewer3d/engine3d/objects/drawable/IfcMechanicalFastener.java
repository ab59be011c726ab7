/*
 * Fastener subtype that changes only the localized type label returned by getType.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcMechanicalFastener extends IfcFastener{

	public IfcMechanicalFastener(Canvas3D canvas, int id, String name)
	{
		super(canvas, id, name);
	}

	public String getType() {
		return Messages.getString("TableDialogEditColorElementPanel.MECHANICALFASTENER");
	}
}
