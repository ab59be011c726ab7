/*
 * Subclass of IfcBuildingElementComponent that keeps the inherited construction and overrides
 * getType to return the Messages text for BUILDINGELEMENTPART.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcBuildingElementPart extends IfcBuildingElementComponent{

	public IfcBuildingElementPart(Canvas3D canvas, int id, String name) {
		super(canvas, id, name);
	}

	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.BUILDINGELEMENTPART");}
}
