package net.torlatix.viewer3d.engine3d.objects.representation.style.surface;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.style.IfcPresentationStyle;

/**
 * Surface style: only its name is read; every getter keeps the base "not set" value.
 */
public class IfcSurfaceStyle extends IfcPresentationStyle {

	/**
	 * No attribute of gnUnStyle is read in this class; IfcPresentationStyle does all the reading.
	 */
	public IfcSurfaceStyle(GenericNode gnUnStyle) {
		super(gnUnStyle);
	}
}
