/*
 * Element that sets the inherited largeurLigne to 1 after construction, a value the distribution
 * subclasses shown here inherit, and reports the DISTRIBUTIONELEMENT Messages text.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcDistributionElement extends IfcElement{

	public IfcDistributionElement(Canvas3D canvas, int id, String name) {
		super(canvas, id, name);
		largeurLigne = 1;
	}

	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.DISTRIBUTIONELEMENT");}
}
