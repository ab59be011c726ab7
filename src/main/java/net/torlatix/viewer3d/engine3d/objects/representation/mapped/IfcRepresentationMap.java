/*
 * Reads the placement of a representation map from the first child of its node: "Origine", "AxisZ"
 * and "RefDirection" are each a comma-separated triple. getCoordinateSystem turns them into a
 * CoordinateSystem.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.mapped;

import java.util.StringTokenizer;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcRepresentationMap {

	/**
	 * Defaults stay in place when the matching attribute is missing, because the constructor
	 * swallows that NullPointerException.
	 */
	protected Vec3 origine = new Vec3(0,0,0);
	protected Vec3 axeZ = new Vec3(0,0,1);
	protected Vec3 direction = new Vec3(1,0,0);
	
	IfcRepresentation mappedRepresentation;
	
	public IfcRepresentationMap(GenericNode gnRepMap) {
		GenericNode gnPlacement = gnRepMap.getChild(0);
		String value = null;
		StringTokenizer st = null;
		try {
			// Only NullPointerException is caught. A non-numeric value throws
			// NumberFormatException, and fewer than three values throw NoSuchElementException;
			// both propagate out of the constructor.
			value = (String)gnPlacement.searchAttribute("Origine").getValue();
			st = new StringTokenizer(value, ",");
			origine.x = Double.parseDouble((String)st.nextElement());
			origine.y = Double.parseDouble((String)st.nextElement());
			origine.z = Double.parseDouble((String)st.nextElement());
		} catch (NullPointerException e) {}
		
		try {
			value = (String)gnPlacement.searchAttribute("AxisZ").getValue();
			st = new StringTokenizer(value, ",");
			axeZ.x = Double.parseDouble((String)st.nextElement());
			axeZ.y = Double.parseDouble((String)st.nextElement());
			axeZ.z = Double.parseDouble((String)st.nextElement());
		} catch (NullPointerException e) {}

		try {
			value = (String)gnPlacement.searchAttribute("RefDirection").getValue();
			st = new StringTokenizer(value, ",");
			direction.x = Double.parseDouble((String)st.nextElement());
			direction.y = Double.parseDouble((String)st.nextElement());
			direction.z = Double.parseDouble((String)st.nextElement());
		} catch (NullPointerException e) {}
	}
	
	public CoordinateSystem getCoordinateSystem() {
		// The third argument is Z × RefDirection. With the defaults, (0,0,1) × (1,0,0) = (0,1,0).
		return new CoordinateSystem(origine, axeZ, axeZ.cross(direction));
	}

}
