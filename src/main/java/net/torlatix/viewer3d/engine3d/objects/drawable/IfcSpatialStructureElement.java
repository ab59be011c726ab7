package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

/**
 * A IfcSpatialStructureElement is a element belonging to a spatial structure
 * which is an IfcSpatialStructureElement or an IfcZone etc. It is a project
 * structure which names can be used as aggregating element. This
 * specification is provided as an abstract sub-type of project objects.
 *
 */
public class IfcSpatialStructureElement extends Object3D {

	/**
	 * Base for site, space and similar; its own label keys its palette entry.
	 */
	public IfcSpatialStructureElement(Canvas3D canvas, int id, String name)
	{
		super(canvas, id, name);
	}

	public String getType() {
		return Messages.getString("TableDialogEditColorElementPanel.SPATIALSTRUCTUREELEMENT");
	}
}
