/*
 * Kind of IfcElementComponent that only overrides getType, returning the Messages text stored
 * under the FASTENER key.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcFastener extends IfcElementComponent{

	public IfcFastener(Canvas3D canvas, int id, String name) {
		super(canvas, id, name);
	}

	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.FASTENER");}
}
