/*
 * Beam kind of IfcBuildingElement: construction is inherited unchanged, and getType returns the
 * Messages text for the BEAM key.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcBeam extends IfcBuildingElement{

	public IfcBeam(Canvas3D canvas, int id, String name) {
		super(canvas, id, name);
	}

	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.BEAM");}
}
