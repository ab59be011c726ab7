/*
 * Locates a point where two grid axes cross. The axes are read from the first two children of the
 * "IntersectingAxes" child, and up to three offsets are parsed from the comma-separated
 * "OffsetDistances" attribute into the three offset fields. getPointIntersection asks the first
 * axis for its intersection with the second.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.placement;

import java.util.StringTokenizer;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcGridAxis;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcVirtualGridIntersection {
	/*
	    IntersectingAxes		:	LIST [2:2] OF IfcGridAxis;
	    OffsetDistances			:	LIST [1:3] OF IfcLengthMeasure;
	*/
	
	IfcGridAxis intersectingAxe1;
	IfcGridAxis intersectingAxe2;
	
	/**
	 * Offsets default to 0 when the attribute is absent or a value is not given.
	 */
	double offsetDistance1 = 0;
	double offsetDistance2 = 0;
	double offsetDistance3 = 0;
			
	public IfcVirtualGridIntersection (GenericNode gn) {
		String value;
		StringTokenizer st;
		try {
			// Example: "0.5,1.2" gives offsets 0.5, 1.2 and 0. A missing attribute triggers a
			// NullPointerException that is swallowed, leaving all three at 0. A non-numeric value
			// throws NumberFormatException out of the constructor.
			value = (String)gn.searchAttribute("OffsetDistances").getValue();
			st = new StringTokenizer(value, ",");
			offsetDistance1 = Double.parseDouble((String)st.nextElement());
			if (st.hasMoreElements())
				offsetDistance2 = Double.parseDouble((String)st.nextElement());
			if (st.hasMoreElements())
				offsetDistance3= Double.parseDouble((String)st.nextElement());
		} catch (NullPointerException e) {
		}
		
		GenericNode gnIntersectingAxes = gn.searchChild("IntersectingAxes");
		// Without this child both axes stay null, so getPointIntersection must not be called on
		// such an instance.
		if (gnIntersectingAxes != null) {
			intersectingAxe1 = new IfcGridAxis(gnIntersectingAxes.getChild(0));
			intersectingAxe2 = new IfcGridAxis(gnIntersectingAxes.getChild(1));
		} else {
			System.out.println("Pb, on n'a pas les axes d'intersection : IfcVirtualGridIntersection");
		}
	}

	public Vec3 getPointIntersection() {
		// When the axes do not meet, a message is printed and null is returned to the caller.
		Vec3 ptIntersect = intersectingAxe1.getIntersectionWith(intersectingAxe2);
		if (ptIntersect == null) {
			System.out.println("Pb on n'a pas trouvé l'intersection entre les deux axes : IfcVirtualGridIntersection");
		}
		return ptIntersect;
	}
	
	
}
