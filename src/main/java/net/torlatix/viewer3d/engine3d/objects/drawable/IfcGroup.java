/*
 * Group element with no geometry of its own; it only reports its localized type label.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcGroup extends Object3D {

    public IfcGroup(Canvas3D canvas, int id, String name) {
        super(canvas, id, name);
    }

    public String getType() {
        return Messages.getString("TableDialogEditColorElementPanel.GROUP");
    }
}
