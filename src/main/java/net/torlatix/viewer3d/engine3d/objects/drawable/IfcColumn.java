/*
 * Column kind of IfcBuildingElement: construction is inherited unchanged and getType returns the
 * Messages text for the COLUMN key.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcColumn extends IfcBuildingElement{

	public IfcColumn(Canvas3D canvas, int id, String name) {
		super(canvas, id, name);
	}

	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.COLUMN");}
}
