/*
 * Common parent of the building, distribution, feature and furnishing elements here; it adds only
 * a getType returning the ELEMENT Messages text.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcElement extends Object3D {

	public IfcElement(Canvas3D canvas, int id, String name) {
		super(canvas, id, name);
	}
	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.ELEMENT");}
}
