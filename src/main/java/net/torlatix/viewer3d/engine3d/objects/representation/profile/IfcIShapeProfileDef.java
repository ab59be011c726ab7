/*
 * Builds the outline of a symmetric I-section centred on the origin, from dimensions read from a
 * node or given directly, then places it with localToGlobal. getLocalData lists the lower-left
 * part of the outline, rounding the web-to-flange corner when a fillet radius is set. Utils
 * helpers complete the rest before buildVertices moves it into place.
 * applyCartesianTransformation2D scales the dimensions and returns a new profile whose vertices
 * are built in its constructor.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.QuartDeCercle;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.util.math.Vec2;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcIShapeProfileDef extends IfcParameterizedProfileDef {
	double overallWidth=0;
	double overallDepth=0;
	double webThickness=0;
	double flangeThickness=0;
	double filletRadius=0;
	
	public IfcIShapeProfileDef(GenericNode gnProfile) {		
		super(gnProfile);	
		String value = null;
		value = (String)gnProfile.searchAttribute("OverallWidth").getValue();
		overallWidth = Double.parseDouble(value);
		value = (String)gnProfile.searchAttribute("OverallDepth").getValue();
		overallDepth = Double.parseDouble(value);		
		value = (String)gnProfile.searchAttribute("WebThickness").getValue();
		webThickness = Double.parseDouble(value);
		value = (String)gnProfile.searchAttribute("FlangeThickness").getValue();
		flangeThickness = Double.parseDouble(value);
		// FilletRadius is optional: any failure reading or parsing it leaves the radius at 0,
		// which selects the sharp corner in getLocalData.
		try{
			value = (String)gnProfile.searchAttribute("FilletRadius").getValue();		
			filletRadius = Double.parseDouble(value);
		}catch(Exception e){}
	}
	
	public IfcIShapeProfileDef(String _profileType,
							   Vec2 _origine, Vec2 _refDirection,Vec2 _upDirection,
			                   double _overallWidth, double _overallDepth, 
			                   double _webThickness, double _flangeThickness) {
		super(_profileType);
		origine = _origine;
		refDirection=_refDirection;
		upDirection=_upDirection;
		overallWidth =_overallWidth;
		overallDepth =_overallDepth;
		webThickness=_webThickness;
		flangeThickness=_flangeThickness;
		// Building here means vertices is already set, so getVertices returns it as placed and
		// skips its simplification pass.
		buildVertices();
	}
	
	@Override
	public void buildVertices() {
		vertices = getLocalData();
		localToGlobal(origine,refDirection,upDirection,vertices);
	}

	public Vec3[] getLocalData()
	{
		ArrayList<Object> listPts = new ArrayList<Object>();
		// Starts at the bottom-left corner; with width 200, depth 300 and flange 10 the first two
		// points are (-100,-150) and (-100,-140).
		listPts.add(new Vec3(-overallWidth/2.0,-overallDepth/2.0,0));
		listPts.add(new Vec3(-overallWidth/2.0,-overallDepth/2.0+flangeThickness,0));

		if(filletRadius==0)
			listPts.add(new Vec3(-webThickness/2.0,-overallDepth/2.0+flangeThickness,0));
		else{
			// The arc centre sits one radius left of the web face and one radius above the flange
			// top, so with web 6 and radius 12 it is at (-15,-128) for the example above.
			Vec3 orig = new Vec3(-webThickness/2.0-filletRadius,-overallDepth/2.0+flangeThickness+filletRadius,0); 
			Vec3[] pts = QuartDeCercle.getListPointFromQuart(3,orig,filletRadius);
			Utils.appendTabVec3ToList(pts,listPts);
		}
					
		// The listed points cover only the lower-left part of the outline; these two calls, in
		// this order, extend the list to the full section.
		Utils.completeListPtsWithProjAxeX(listPts);
		Utils.completeListPtsWithProjAxeY(listPts);
				
		Vec3[] data = Utils.listToTabVec3(listPts);
		
		return data;
	}

	@Override
	public IfcProfileDef applyCartesianTransformation2D(IfcCartesianTransformationOperator2D cartOp2D) {
		// Widths scale with the x factor and depths with the y factor, so flange thickness follows
		// y and web thickness follows x.
		double derivedOverallWidth = overallWidth* cartOp2D.getScale().x;
		double derivedOverallDepth = overallDepth*cartOp2D.getScale().y;
		double derivedWebThickness = webThickness* cartOp2D.getScale().x;
		double derivedFlangeThickness = flangeThickness*cartOp2D.getScale().y;
		Vec2 localOrigin = new Vec2(cartOp2D.getLocalOrigin().x,cartOp2D.getLocalOrigin().y);
		Vec2 derivedOrigine = origine.plus(localOrigin);
		Vec2 derivedRefDirection =new Vec2(cartOp2D.getAxis1().x,cartOp2D.getAxis1().y);
		Vec2 derivedUpDirection = new Vec2(cartOp2D.getAxis2().x,cartOp2D.getAxis2().y);
		IfcIShapeProfileDef iProfil = new IfcIShapeProfileDef(profileType,derivedOrigine,
														    derivedRefDirection,derivedUpDirection, 
														    derivedOverallWidth, derivedOverallDepth,
															derivedWebThickness, derivedFlangeThickness);
		return iProfil;
	}
}
