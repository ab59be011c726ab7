/*
 * Approximates an ellipse profile by a closed polygon of SEGMENTS points. It takes the semi-axes
 * from a parsed node or directly from the caller, and localToGlobal places the polygon using
 * origine, refDirection and upDirection. applyCartesianTransformation2D returns a new ellipse
 * rather than changing this one, and its vertices are built later, on the first getVertices call.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.util.math.Vec2;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcEllipseProfileDef extends IfcParameterizedProfileDef {
	double semiAxis1=0;
	double semiAxis2=0;
	
	public IfcEllipseProfileDef(String _profileType, Vec2 _origine, Vec2 _refDirection,Vec2 _upDirection, double _semiAxis1, double _semiAxis2) {
		super(_profileType);
		origine = _origine;
		refDirection=_refDirection;
		upDirection=_upDirection;
		semiAxis1=_semiAxis1;
		semiAxis2=_semiAxis2;
	}	


	public IfcEllipseProfileDef(GenericNode gnProfile) {
		super(gnProfile);			
		// SemiAxis1 and SemiAxis2 are required: they are read with no fallback, so a missing or
		// non-numeric value throws.
		String value  = (String)gnProfile.searchAttribute("SemiAxis1").getValue();
		semiAxis1 = Double.parseDouble(value);
		value  = (String)gnProfile.searchAttribute("SemiAxis2").getValue();
		semiAxis2 = Double.parseDouble(value);
	}

	@Override
	public void buildVertices() {
		vertices= new Vec3[SEGMENTS];
		for(int i=0;i<SEGMENTS;i++)
		{
			 // Uses the shared angle tables, so point i sits at angle 2πi/16; for semi-axes 2 and
			 // 1, i=4 gives (0, 1, 0).
			 vertices[i] = new Vec3(semiAxis1*cosine[i],semiAxis2*sine[i],0);
		}
		localToGlobal(origine,refDirection,upDirection,vertices);
	}
	
	@Override
	public IfcProfileDef applyCartesianTransformation2D(IfcCartesianTransformationOperator2D cartOp2D) {
		// Each semi-axis is scaled by its own factor, so scale (2, 0.5) turns semi-axes 4 and 2
		// into 8 and 1.
		double derivedAxis1 = semiAxis1*cartOp2D.getScale().x;
		double derivedAxis2 = semiAxis2*cartOp2D.getScale().y;
		Vec2 localOrigin = new Vec2(cartOp2D.getLocalOrigin().x,cartOp2D.getLocalOrigin().y);
		Vec2 derivedOrigine = origine.plus(localOrigin);
		Vec2 derivedRefDirection =new Vec2(cartOp2D.getAxis1().x,cartOp2D.getAxis1().y);
		Vec2 derivedUpDirection = new Vec2(cartOp2D.getAxis2().x,cartOp2D.getAxis2().y);
		
		return new IfcEllipseProfileDef(profileType,derivedOrigine, derivedRefDirection,derivedUpDirection, derivedAxis1, derivedAxis2);
	}
	
}
