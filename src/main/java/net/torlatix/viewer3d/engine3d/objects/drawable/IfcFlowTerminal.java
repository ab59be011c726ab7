/*
 * Distribution flow element with inherited construction and largeurLigne 1; getType returns the
 * Messages text for the FLOWTERMINAL key.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcFlowTerminal extends IfcDistributionFlowElement{

	public IfcFlowTerminal(Canvas3D canvas, int id, String name) {
		super(canvas, id, name);
	}

	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.FLOWTERMINAL");}
}
