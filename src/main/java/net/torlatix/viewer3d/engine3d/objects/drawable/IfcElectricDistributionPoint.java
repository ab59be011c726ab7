/*
 * Kind of IfcFlowController, hence also carrying largeurLigne 1 from IfcDistributionElement, whose
 * getType returns the ELECTRICDISTRIBUTIONPOINT Messages text.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcElectricDistributionPoint extends IfcFlowController {

	public IfcElectricDistributionPoint(Canvas3D canvas, int id, String name) {
		super(canvas, id, name);
	}
	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.ELECTRICDISTRIBUTIONPOINT");}
}
