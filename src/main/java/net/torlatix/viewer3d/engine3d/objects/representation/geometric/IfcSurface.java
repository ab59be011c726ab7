/*
 * Builds surface objects from parsed nodes: the static factory turns a node named "Plane" into an
 * IfcPlane and returns null for any other name. Subclasses inherit a fixed normal (0,0,1) and
 * tangent (1,0,0).
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public abstract class IfcSurface extends IfcGeometricRepresentationItem {

	public IfcSurface(GenericNode gn) {
		super(gn);
	}
	
	public static IfcSurface create(GenericNode gnSurface)  {
		if (gnSurface.getName().equals("Plane")) {
			return new IfcPlane(gnSurface);
		} else {
			System.out.println("\n******************\nAttention IfcSurface non créée\n");
			return null;
		}
	}
	
	
	public Vec3 getNormale() {
		return new Vec3(0,0,1);
	}
	public Vec3 getTangente() {
		return new Vec3(1, 0, 0);
	}

}
