/*
 * Abstract base for predefined curve fonts. It passes the node to the predefined-item superclass
 * and takes on the plain curve-font contract.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style.curve;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcPreDefinedItem;

public abstract class IfcPreDefinedCurveFont extends IfcPreDefinedItem implements IfcCurveStyleFontSelect{

	public IfcPreDefinedCurveFont(GenericNode gn) {
		super(gn);
	}

}
