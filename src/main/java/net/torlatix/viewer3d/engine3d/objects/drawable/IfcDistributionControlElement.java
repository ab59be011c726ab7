/*
 * Subclass of IfcDistributionElement, so it starts with largeurLigne set to 1, that overrides
 * getType to return the DISTRIBUTIONCONTROLELEMENT Messages text.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcDistributionControlElement extends IfcDistributionElement{

	public IfcDistributionControlElement(Canvas3D canvas, int id, String name) {
		super(canvas, id, name);
	}

	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.DISTRIBUTIONCONTROLELEMENT");}
}
