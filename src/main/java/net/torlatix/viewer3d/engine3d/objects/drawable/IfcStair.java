/*
 * Building element that sets largeurLigne to 1 in its constructor and returns its own localized
 * type label.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

public class IfcStair extends IfcBuildingElement {

    public IfcStair(Canvas3D canvas, int id, String name) {
        super(canvas, id, name);
        this.largeurLigne = 1;
    }

    public String getType() {
        return Messages.getString("TableDialogEditColorElementPanel.STAIR");
    }
}
