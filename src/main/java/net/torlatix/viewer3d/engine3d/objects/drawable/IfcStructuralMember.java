/*
 * Abstract structural item subtype that only replaces the inherited type label with its own
 * localized one.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public abstract class IfcStructuralMember extends IfcStructuralItem{

	public IfcStructuralMember(Canvas3D canvas, int id, String name)
	{
		super(canvas, id, name);
	}

	public String getType() {
		return Messages.getString("TableDialogEditColorElementPanel.STRUCTURALMEMBER");
	}
}
