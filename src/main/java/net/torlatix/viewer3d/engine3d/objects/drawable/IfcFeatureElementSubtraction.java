/*
 * Subclass of IfcFeatureElement that keeps the parent constructor and reports its type as the
 * Messages text for FEATUREELEMENTSUBTRACTION.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcFeatureElementSubtraction extends IfcFeatureElement{

	public IfcFeatureElementSubtraction(Canvas3D canvas, int id, String name) {
		super(canvas, id, name);
	}

	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.FEATUREELEMENTSUBTRACTION");}
}
