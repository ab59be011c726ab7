/*
 * Holds the placement shared by parameterized profiles: an origin and two in-plane axes, which
 * default to the x and y axes and which subclasses pass to localToGlobal. The node constructor
 * parses them from comma-separated strings. The base transformation returns null, and subclasses
 * build their own transformed copies.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import java.util.StringTokenizer;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.util.math.Vec2;


public class IfcParameterizedProfileDef extends IfcProfileDef {
	
	Vec2  origine = new Vec2(0,0);
	Vec2  refDirection 			  = new Vec2(1,0);
	Vec2  upDirection				  = new Vec2(0,1);
	
	public IfcParameterizedProfileDef(String _profileType) {
		super(_profileType);
	}
	public IfcParameterizedProfileDef(GenericNode gnProfile) {
		super(gnProfile);	
		StringTokenizer st = null;
		String value = null;
		// Origine is required and must hold at least two comma-separated numbers, x first.
		value = (String)gnProfile.searchAttribute("Origine").getValue();
		st = new StringTokenizer(value,",");
		origine.x = Double.parseDouble((String)st.nextElement());
		origine.y = Double.parseDouble((String)st.nextElement());
		try {
			value = (String)gnProfile.searchAttribute("RefDirection").getValue();
			st = new StringTokenizer(value,",");
			refDirection.x = Double.parseDouble((String)st.nextElement());
			refDirection.y = Double.parseDouble((String)st.nextElement());
		} catch (NullPointerException e) {
			// RefDirection absente : on garde la direction par défaut (1,0)
		}

		// upDirection is refDirection turned a quarter turn counterclockwise; refDirection (0,1)
		// gives (-1,0).
		upDirection.x = -refDirection.y;
		upDirection.y =  refDirection.x;
	}
	
	@Override
	public IfcProfileDef applyCartesianTransformation2D(IfcCartesianTransformationOperator2D cartOp2D) {
		return null; }

	
}
