/*
 * Intermediate class for flow controllers, fittings, segments, terminals and similar devices; it
 * inherits largeurLigne 1 and reports the DISTRIBUTIONFLOWELEMENT Messages text.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcDistributionFlowElement extends IfcDistributionElement{

	public IfcDistributionFlowElement(Canvas3D canvas, int id, String name) {
		super(canvas, id, name);
	}

	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.DISTRIBUTIONFLOWELEMENT");}
}
