/*
 * Base for beams, columns, doors, coverings and similar parts; it extends IfcElement unchanged
 * except that getType returns the BUILDINGELEMENT Messages text.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcBuildingElement extends IfcElement {
	
	public IfcBuildingElement(Canvas3D canvas, int id, String name) {
		super(canvas, id, name);
	}

	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.BUILDINGELEMENT");}
}
