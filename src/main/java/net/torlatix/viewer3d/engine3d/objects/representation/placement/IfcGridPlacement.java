/*
 * Places an object where grid axes meet. The origin is the intersection point of the location. The
 * X direction points from that origin toward the optional ref-direction intersection and is
 * normalized, Z is fixed at (0,0,1), and the third axis is Z × X.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.placement;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcGridPlacement {
	
	/*
	LOCATION:OPTIONAL IfcVirtualGridIntersection;
	REF_DIRECTION:OPTIONAL IfcVirtualGridIntersection;
	*/
	
	
	IfcVirtualGridIntersection placementLocation;
	/**
	 * Optional; when absent, the X direction stays (1,0,0).
	 */
	IfcVirtualGridIntersection placementRefDirection=null;
	
	public IfcGridPlacement(GenericNode gnGridPlacement) {
		GenericNode gn0 = gnGridPlacement.getChild(0); 
		placementLocation = new IfcVirtualGridIntersection(gn0);			
		// The second child is read only when the node has more than one child.
		GenericNode gn1 = gnGridPlacement.getChilds().size() > 1 ? gnGridPlacement.getChild(1) : null;
		if (gn1 != null) {
			placementRefDirection = new IfcVirtualGridIntersection(gn1);
		}
	}
	
	public CoordinateSystem computeCoordinateSystem() {
		Vec3 origine = placementLocation.getPointIntersection();
		Vec3 refDir = new Vec3(1,0,0);
		if (placementRefDirection!=null) {
			Vec3 ptFormantRefDir = placementRefDirection.getPointIntersection();
			// Example: origin (2,0,0) and reference point (2,3,0) give refDir (0,1,0). The third
			// argument is then (0,0,1) × (0,1,0) = (-1,0,0).
			refDir = ptFormantRefDir.minus(origine);
			refDir.normalize();
		}
		Vec3 zDir = new Vec3(0,0,1);
		return new CoordinateSystem(origine, zDir, zDir.cross(refDir));
	}
	

}
