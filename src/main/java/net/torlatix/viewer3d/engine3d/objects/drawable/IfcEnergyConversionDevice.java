/*
 * Distribution flow element, so largeurLigne starts at 1, whose getType returns the Messages text
 * for the ENERGYCONVERSIONDEVICE key.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcEnergyConversionDevice extends IfcDistributionFlowElement{

	public IfcEnergyConversionDevice(Canvas3D canvas, int id, String name) {
		super(canvas, id, name);
	}

	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.ENERGYCONVERSIONDEVICE");}
}
