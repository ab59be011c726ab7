/*
 * Distribution flow element that keeps the parent constructor, so largeurLigne is 1, and reports
 * the FLOWTREATMENTDEVICE Messages text.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcFlowTreatmentDevice extends IfcDistributionFlowElement{

	public IfcFlowTreatmentDevice(Canvas3D canvas, int id, String name) {
		super(canvas, id, name);
	}

	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.FLOWTREATMENTDEVICE");}
}
