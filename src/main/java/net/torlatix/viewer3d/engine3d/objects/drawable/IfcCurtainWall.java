/*
 * Curtain wall kind of IfcBuildingElement that only overrides getType, returning the Messages text
 * stored under the CURTAINWALL key.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcCurtainWall extends IfcBuildingElement{

	public IfcCurtainWall(Canvas3D canvas, int id, String name) {
		super(canvas, id, name);
	}

	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.CURTAINWALL");}
}
