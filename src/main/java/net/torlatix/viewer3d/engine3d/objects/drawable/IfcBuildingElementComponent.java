/*
 * Subclass of IfcBuildingElement, itself extended by IfcBuildingElementPart, that only overrides
 * getType to return the BUILDINGELEMENTCOMPONENT Messages text.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcBuildingElementComponent extends IfcBuildingElement{

	public IfcBuildingElementComponent(Canvas3D canvas, int id, String name) {
		super(canvas, id, name);
	}

	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.BUILDINGELEMENTCOMPONENT");}
}
