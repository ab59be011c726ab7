/*
 * Subclass of IfcSystem that keeps the parent constructor and reports its type as the Messages
 * text for ELECTRICALCIRCUIT.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcElectricalCircuit extends IfcSystem {
	
	public IfcElectricalCircuit(Canvas3D canvas, int id, String name) {
		super(canvas, id, name);
	}
	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.ELECTRICALCIRCUIT");}
}
