/*
 * Building element whose only own behaviour is returning its localized type label.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcPile extends IfcBuildingElement {

	public IfcPile(Canvas3D canvas, int id, String name)
	{
		super(canvas, id, name);
	}

	public String getType() {
		return Messages.getString("TableDialogEditColorElementPanel.PILE");
	}
}
