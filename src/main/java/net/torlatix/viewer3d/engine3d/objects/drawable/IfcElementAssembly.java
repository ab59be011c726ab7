/*
 * Subclass of IfcElement that keeps the inherited construction and overrides getType to return the
 * Messages text for ELEMENTASSEMBLY.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcElementAssembly extends IfcElement{

	public IfcElementAssembly(Canvas3D canvas, int id, String name) {
		super(canvas, id, name);
	}

	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.ELEMENTASSEMBLY");}
}
