/*
 * Builds the outline of an angle section from its leg lengths, thickness, optional corner radii
 * and optional leg slope, centred on the middle of its bounding box, then places it with
 * localToGlobal. getLocalData walks the outline from the outer corner up the vertical leg, round
 * the inner corner and along the horizontal leg. It uses quarter-circle arcs where radii are
 * non-zero. applyCartesianTransformation2D returns a new profile built eagerly from scaled
 * dimensions.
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

public class IfcLShapeProfileDef extends IfcParameterizedProfileDef {
	
	double depth;
	double width=0;
	double thickness;
	double filletRadius=0;
	double edgeRadius =0;
	double legSlope=0;
	double centreOfGravityInX = 0;
	double centreOfGravityInY = 0;
	
	public IfcLShapeProfileDef(GenericNode gnProfile) {		
		super(gnProfile);	
		String value = null;
		value = (String)gnProfile.searchAttribute("Depth").getValue();
		depth = Double.parseDouble(value);
		// A missing Width makes the legs equal: any failure here copies depth.
		try{
			value = (String)gnProfile.searchAttribute("Width").getValue();			
			width = Double.parseDouble(value);
		}catch(Exception e){
			width=depth;
		}
		value = (String)gnProfile.searchAttribute("Thickness").getValue();
		thickness = Double.parseDouble(value);		
		// These optional values keep their default of 0 on any failure, which selects square
		// corners and an unsloped inner face in getLocalData.
		try{
			value = (String)gnProfile.searchAttribute("FilletRadius").getValue();
			filletRadius = Double.parseDouble(value);
		}catch(Exception e){}
		try{
			value = (String)gnProfile.searchAttribute("EdgeRadius").getValue();
			edgeRadius = Double.parseDouble(value);
		}catch(Exception e){}		
		
		try{
			value = (String)gnProfile.searchAttribute("LegSlope").getValue();			
			legSlope	= Double.parseDouble(value);
		}catch(Exception e){}
		
		
		try{
			value = (String)gnProfile.searchAttribute("CentreOfGravityInX").getValue();			
			centreOfGravityInX = Double.parseDouble(value);
		}catch(Exception e){}	
		try{
			value = (String)gnProfile.searchAttribute("CentreOfGravityInY").getValue();			
			centreOfGravityInY	= Double.parseDouble(value);
		}catch(Exception e){}		
	}

	public IfcLShapeProfileDef(String _profileType, 
			Vec2 _origine, Vec2 _refDirection,Vec2 _upDirection,
            double _depth, 
            double _width,
            double _thickness) 
	{
		super(_profileType);
		origine = _origine;
		refDirection=_refDirection;
		upDirection=_upDirection;
		depth =_depth;
		width =_width;
		thickness=_thickness;
		// vertices is set here, so getVertices returns it without its simplification pass.
		buildVertices();
	}
	
	public Vec3[] getLocalData()
	{
		ArrayList<Object> listPts = new ArrayList<Object>();
		// The outer corner (-width/2, -depth/2) comes first, then the top of the vertical leg.
		listPts.add(new Vec3(-width/2.0,-depth/2.0,0));
		listPts.add(new Vec3(-width/2.0,depth/2.0,0));
		
		// With no edge radius the tip of the vertical leg is square; otherwise an arc centred one
		// radius inside the tip replaces the corner.
		if(edgeRadius==0)
			listPts.add(new Vec3(-width/2.0+thickness,depth/2.0,0));
		else{
			Vec3 orig = new Vec3(-width/2.0+thickness-edgeRadius,depth/2.0-edgeRadius,0); 
			Vec3[] pts = QuartDeCercle.getListPointFromQuart(0,orig,edgeRadius);
			pts = Utils.invertTabVec3(pts);
			Utils.appendTabVec3ToList(pts,listPts);
		}
			
		double angleA = legSlope;
		// When Scene.getUnitAngle() is 0 the slope is read as degrees and converted to radians;
		// otherwise it is used as given.
		if(Scene.getUnitAngle()==0)
			angleA = Math.toRadians(angleA);
	
   		// Each leg's inner length, less thickness and both radii, times the slope's tangent gives
   		// the inner corner's shift; with depth 100, thickness 10, no radii and slope 0.05 rad,
   		// decX is 90·tan(0.05) ≈ 4.5.
   		double coteAdjacent = Math.abs(depth - thickness - filletRadius -edgeRadius);
		double decX = Math.tan(angleA)*coteAdjacent;
		coteAdjacent = Math.abs(width - thickness - filletRadius -edgeRadius);
		double decY = Math.tan(angleA)*coteAdjacent;
		
		// Without a fillet the inner corner is (-width/2+thickness+decX, -depth/2+thickness+decY);
		// otherwise a fillet arc centred one radius further inside replaces it.
		if(filletRadius==0)
			listPts.add(new Vec3(-width/2.0+thickness+decX,-depth/2.0+thickness+decY,0));
		else{
			Vec3 orig = new Vec3(-width/2.0+thickness+decX+filletRadius, -depth/2.0+thickness+decY+filletRadius,0); 
			Vec3[] pts = QuartDeCercle.getListPointFromQuart(2,orig,filletRadius);
			Utils.appendTabVec3ToList(pts,listPts);
		}
		
		if(edgeRadius==0)
			listPts.add(new Vec3(width/2.0,-depth/2.0+thickness,0));
		else{
			Vec3 orig = new Vec3(width/2.0-edgeRadius,-depth/2.0+thickness-edgeRadius,0); 
			Vec3[] pts = QuartDeCercle.getListPointFromQuart(0,orig,edgeRadius);
			pts = Utils.invertTabVec3(pts);
			Utils.appendTabVec3ToList(pts,listPts);
		}
		
		// Ends at the bottom-right corner without repeating the first point.
		listPts.add(new Vec3(width/2.0,-depth/2.0,0));
		
		Vec3[] data = Utils.listToTabVec3(listPts);
		
		return data;		
	}
	
	
	@Override
	public void buildVertices() 
	{
		vertices = getLocalData();
		localToGlobal(origine,refDirection,upDirection,vertices);
	}
	
	@Override
	public IfcProfileDef applyCartesianTransformation2D(IfcCartesianTransformationOperator2D cartOp2D) {
		// Width and thickness scale with the x factor and depth with the y factor.
		double derivedWidth = width* cartOp2D.getScale().x;
		double derivedDepth = depth*cartOp2D.getScale().y;
		double derivedThickness = thickness* cartOp2D.getScale().x;
		Vec2 localOrigin = new Vec2(cartOp2D.getLocalOrigin().x,cartOp2D.getLocalOrigin().y);
		Vec2 derivedOrigine = origine.plus(localOrigin);
		Vec2 derivedRefDirection =new Vec2(cartOp2D.getAxis1().x,cartOp2D.getAxis1().y);
		Vec2 derivedUpDirection = new Vec2(cartOp2D.getAxis2().x,cartOp2D.getAxis2().y);
		IfcLShapeProfileDef lProfil = new IfcLShapeProfileDef(profileType,derivedOrigine,
															  derivedRefDirection,
															  derivedUpDirection, 
														      derivedDepth, 
														      derivedWidth,
												              derivedThickness);
		return lProfil;
	}
}
