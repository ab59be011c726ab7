/*
 * Passes canvas, id and name unchanged to Object3D and reports its type as the Messages text for
 * key TableDialogEditColorElementPanel.ANNOTATION.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcAnnotation extends Object3D {
	
	public IfcAnnotation (Canvas3D canvas, int id, String name) {
		super (canvas, id, name);
	}
	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.ANNOTATION");}
}
