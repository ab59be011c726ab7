/*
 * Reads the placement shared by conic curves, an origin and a reference direction, from optional
 * Repere2D and Repere3D children; axeZ stays (0, 0, 1) here.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.StringTokenizer;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public abstract class IfcConic extends IfcCurve {

	/**
	 * Defaults used when neither frame node is present: origin at zero, direction along X.
	 */
	protected Vec3 origine = new Vec3(0,0,0);
	protected Vec3 axeZ = new Vec3(0,0,1);
	protected Vec3 direction = new Vec3(1,0,0);

	public IfcConic(GenericNode gn){
		super(gn);

		GenericNode gn2D = gn.searchChild("Repere2D");
		// 2D values get z = 0, and each 2D attribute is checked for null before parsing; the
		// direction is normalized.
		if (gn2D != null){
			Attribute attOrig = gn2D.searchAttribute("Origine");
			if (attOrig != null){
				String origineValue = gn2D.searchAttributeValue("Origine");
				StringTokenizer st = new StringTokenizer(origineValue, ",");
				origine = new Vec3(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()), 0);
			}

			Attribute attRefDir = gn2D.searchAttribute("RefDirection");
			if (attRefDir != null	){
				String refD2D = gn2D.searchAttributeValue("RefDirection");
				StringTokenizer st = new StringTokenizer(refD2D, ",");
				direction = new Vec3(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()), 0);
				direction.normalize();
			}
		}

		// Read after the 2D frame, so when both nodes exist the 3D origin and direction replace
		// the 2D ones.
		GenericNode gn3D = gn.searchChild("Repere3D");
		if (gn3D != null){
			String origineValue = gn3D.searchAttributeValue("Origine");
			StringTokenizer st = new StringTokenizer(origineValue, ",");
			origine = new Vec3(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()),
					Double.parseDouble(st.nextToken()));

			String refD = gn3D.searchAttributeValue("RefDirection");
			st = new StringTokenizer(refD, ",");
			direction = new Vec3(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()),
					Double.parseDouble(st.nextToken()));
		}
	}

}
