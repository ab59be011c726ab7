/*
 * Building element that, after the parent constructor has run, sets the inherited largeurLigne to
 * 1 and reports its type through the BUILDINGELEMENTPROXY Messages key.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcBuildingElementProxy extends IfcBuildingElement {
	
	public IfcBuildingElementProxy(Canvas3D canvas, int id, String name) {
		super(canvas, id, name);
		largeurLigne = 1;
	}
	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.BUILDINGELEMENTPROXY");}
}
