/*
 * T-section: a flange of width flangeWidth and thickness flangeThickness sits on top of a web of
 * thickness webThickness, with overall height depth, centred on the local origin. The node
 * constructor requires the four main dimensions and treats the radii, slopes and centre of gravity
 * as optional. getLocalData traces the side at positive x from the top flange corner down to the
 * web foot, inserting QuartDeCercle arcs where a radius is non-zero and shifting points by the
 * slopes. Utils.completeListPtsWithProjAxeY then finishes the outline, and buildVertices places it
 * with localToGlobal.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.geometry.QuartDeCercle;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.util.math.Vec2;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcTShapeProfileDef extends IfcParameterizedProfileDef{


	/**
	 * Section height, spanning y from -depth/2 to depth/2; it is separate from any extrusion
	 * length.
	 */
	double depth;
	double flangeWidth=0.0;
	double webThickness=0.0;
	double flangeThickness=0.0;
	double filletRadius=0.0;
	double flangeEdgeRadius=0.0;
	double webEdgeRadius=0.0;
	double webSlope = 0.0;
	double flangeSlope = 0.0;
	double centreOfGravityInY = 0.0;




	public IfcTShapeProfileDef(GenericNode gnProfile) {
		super(gnProfile);

		String value = null;

	    // These four dimensions have no try block, so a missing or non-numeric one throws from the
	    // constructor.
	    value = (String) gnProfile.searchAttribute("Depth").getValue();
		depth = Double.parseDouble(value);

		value = (String) gnProfile.searchAttribute("FlangeWidth").getValue();
		flangeWidth = Double.parseDouble(value);
		
		value = (String) gnProfile.searchAttribute("WebThickness").getValue();
		webThickness = Double.parseDouble(value);
		
		value = (String) gnProfile.searchAttribute("FlangeThickness").getValue();
		flangeThickness = Double.parseDouble(value);

		// Each optional value has its own try block, so one absent attribute leaves only that
		// field at 0.0.
		try {
			value = (String) gnProfile.searchAttribute("FilletRadius").getValue();
			filletRadius = Double.parseDouble(value);
		}
		catch (Exception e) {
		}

		try {
			value = (String) gnProfile.searchAttribute("FlangeEdgeRadius").getValue();
			flangeEdgeRadius = Double.parseDouble(value);
		}
		catch (Exception e) {
		}
		
		try {
			value = (String) gnProfile.searchAttribute("WebEdgeRadius").getValue();
			webEdgeRadius = Double.parseDouble(value);
		}
		catch (Exception e) {
		}
		
		try {
			value = (String) gnProfile.searchAttribute("WebSlope").getValue();
			webSlope = Double.parseDouble(value);
		}
		catch (Exception e) {
		}
		
		try {
			value = (String) gnProfile.searchAttribute("FlangeSlope").getValue();
			flangeSlope = Double.parseDouble(value);
		}
		catch (Exception e) {
		}
		
		try {
			value = (String) gnProfile.searchAttribute("CentreOfGravityInY").getValue();
			centreOfGravityInY = Double.parseDouble(value);
		}
		catch (Exception e) {
		}
		
		
	}
	
	
	//for derivedProfileD
	public IfcTShapeProfileDef(String _profileType,
				Vec2   _origine, 
				Vec2   _refDirection, 
				Vec2   _upDirection,
				double _depth,
				double _flangeWidth,
				double _webThickness,
				double _flangeThickness){

		// Only the main dimensions are taken, so the radii, slopes and centre of gravity of a
		// derived profile keep their 0.0 defaults.
		super(_profileType);

		origine = _origine;
		refDirection = _refDirection;
		upDirection = _upDirection;
		depth = _depth;
		flangeWidth = _flangeWidth;
		webThickness = _webThickness;
		flangeThickness = _flangeThickness;

		buildVertices();
		
	}
	

	@Override
	public void buildVertices(){
		
		vertices = getLocalData();
		localToGlobal(origine, refDirection, upDirection, vertices);

	}



	public Vec3[] getLocalData(){


		ArrayList<Object> listPts = new ArrayList<Object>();

		// Starts at the top outer flange corner, for example (50, 100) for flangeWidth 100 and
		// depth 200.
		listPts.add( new Vec3(  flangeWidth/2.0   ,  depth/2.0                     , 0.0) );

		// The underside of the flange at its outer edge is either a sharp point at y = depth/2 -
		// flangeThickness or a quarter-3 arc centred flangeEdgeRadius inside that corner.
		if(flangeEdgeRadius == 0.0) {
			listPts.add( new Vec3(  flangeWidth/2.0   ,  depth/2 - flangeThickness , 0.0) );
		}
		else {
			Vec3 orig = new Vec3( flangeWidth/2.0 - flangeEdgeRadius,  depth/2.0 - flangeThickness + flangeEdgeRadius, 0.0);
			Vec3[] pts = QuartDeCercle.getListPointFromQuart(3, orig, flangeEdgeRadius);

			pts =  Utils.invertTabVec3(pts);
			Utils.appendTabVec3ToList(pts, listPts);
			
		}

		// unit 0 means the slope is given in degrees
		double angleA = flangeSlope;
		if( Scene.getUnitAngle() == 0) {
			angleA = Math.toRadians(angleA);
		}
		
		// This is the horizontal run of the flange underside between the edge arc and the fillet;
		// decY is how far the slope lowers its inner end. Example: flangeWidth 100, webThickness
		// 10, no radii and a slope of 0.1 rad give a run of 45 and decY = tan(0.1)*45, about 4.52.
		double coteAdjacent = Math.abs( flangeWidth/2.0 - webThickness/2.0 - flangeEdgeRadius - filletRadius );
		double decY = Math.tan(angleA) * coteAdjacent ;
		

		// At the flange-web junction, the quarter-1 fillet arc is centred filletRadius outside the
		// web face and below the sloped underside. Its points are appended without inverting,
		// unlike the other arcs.
		if(filletRadius == 0.0) {
			listPts.add( new Vec3( webThickness/2.0   ,  depth/2 - flangeThickness - decY , 0.0) );
		}
		else {
			Vec3 orig = new Vec3( webThickness/2.0 + filletRadius , depth/2.0 - flangeThickness - decY - filletRadius, 0.0);
			Vec3[] pts = QuartDeCercle.getListPointFromQuart(1, orig, filletRadius);
		    Utils.appendTabVec3ToList(pts, listPts);
			
		}

		angleA = webSlope;
		if( Scene.getUnitAngle() == 0 ) {
			angleA = Math.toRadians(angleA);
		}
		
		// This is the vertical run of the web below the flange. decX pulls the web foot towards
		// the axis, so a positive slope narrows the web towards y = -depth/2.
		coteAdjacent = Math.abs(  depth - flangeThickness  - filletRadius - webEdgeRadius);
		double decX = Math.tan(angleA) * coteAdjacent ;
		

		// The web foot on the bottom edge is either a sharp point or a quarter-3 arc centred
		// webEdgeRadius inward from and above it.
		if(webEdgeRadius == 0.0) {
			listPts.add( new Vec3(  webThickness/2.0 - decX  ,  -depth/2.0 , 0.0) );
		}
		else {
			Vec3 orig = new Vec3( webThickness/2.0 - decX - webEdgeRadius,  -depth/2.0   +  webEdgeRadius, 0.0);
			Vec3[] pts = QuartDeCercle.getListPointFromQuart(3, orig, webEdgeRadius);

			pts =  Utils.invertTabVec3(pts);
			Utils.appendTabVec3ToList(pts, listPts);
		}

		// Only the positive-x side has been built; this call completes the outline.
		Utils.completeListPtsWithProjAxeY(listPts);
		Vec3[] data = Utils.listToTabVec3(listPts);


		return data;

	}



	@Override
	public  IfcProfileDef  applyCartesianTransformation2D( IfcCartesianTransformationOperator2D cartOp2D ){


		// Vertical measures (depth, flangeThickness) take the y scale and horizontal ones
		// (flangeWidth, webThickness) the x scale. The origin is offset and the axes replaced, as
		// in the other profiles.
		double derivedDepth =  depth * cartOp2D.getScale().y;
		double derivedFlangeWidth = flangeWidth * cartOp2D.getScale().x;
		double derivedWebThickness = webThickness * cartOp2D.getScale().x;
		double derivedFlangeThickness = flangeThickness * cartOp2D.getScale().y;

		
		
		Vec2   localOrigin = new Vec2( cartOp2D.getLocalOrigin().x , cartOp2D.getLocalOrigin().y);
		Vec2   derivedOrigine = origine.plus(localOrigin);
		Vec2   derivedRefDirection = new Vec2( cartOp2D.getAxis1().x , cartOp2D.getAxis1().y);
		Vec2   derivedUpDirection =  new Vec2( cartOp2D.getAxis2().x , cartOp2D.getAxis2().y);
		
        
		IfcTShapeProfileDef tProfil = new IfcTShapeProfileDef( profileType,
		    										        derivedOrigine,
		                                                    derivedRefDirection,
		                                                    derivedUpDirection,
		                                                    derivedDepth,
		                                       				derivedFlangeWidth,
		                                       				derivedWebThickness,
		                                       				derivedFlangeThickness);

		
		
	
	
		return tProfil ;
		
	}	
	

}
