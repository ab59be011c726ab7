/*
 * Builds the closed outline of a crane rail F-shape section in the same way as the A-shape. The
 * constructors fill the dimension fields, getLocalData walks one side of the section with optional
 * quarter-circle fillets, and buildVertices places the result using origine, refDirection and
 * upDirection. applyCartesianTransformation2D produces a scaled copy with the operator's
 * placement, whose vertices are built in its constructor. Unlike the A-shape, headWidth also fixes
 * the width at the base, and there are no baseWidth fields.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.QuartDeCercle;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.util.math.Vec2;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcCraneRailFShapeProfileDef extends IfcParameterizedProfileDef {
/**
 * centreOfGravityInY is read and scaled but never used when building points.
 */
double overallHeight=0.0;
double headWidth=0.0;
double radius=0.0;
double headDepth2=0.0;
double headDepth3=0.0;
double webThickness=0.0;
double baseDepth1=0.0;
double baseDepth2=0.0;

double centreOfGravityInY=0.0;

	public IfcCraneRailFShapeProfileDef(GenericNode gnProfile){
		super(gnProfile);
		
		String value = null;
		
		value = (String)gnProfile.searchAttribute("OverallHeight").getValue();
		overallHeight=Double.parseDouble(value);
		value = (String)gnProfile.searchAttribute("HeadWidth").getValue();
		headWidth=Double.parseDouble(value);
		// Radius, and CentreOfGravityInY below, are optional: any exception while reading them is
		// swallowed and the field keeps 0.0; every other attribute must be present and parsable.
		try{
			value = (String)gnProfile.searchAttribute("Radius").getValue();
			radius=Double.parseDouble(value);
		}
		catch (Exception e){			
		}

		value = (String)gnProfile.searchAttribute("HeadDepth2").getValue();
		headDepth2=Double.parseDouble(value);
		value = (String)gnProfile.searchAttribute("HeadDepth3").getValue();
		headDepth3=Double.parseDouble(value);
		value = (String)gnProfile.searchAttribute("WebThickness").getValue();
		webThickness=Double.parseDouble(value);
		value = (String)gnProfile.searchAttribute("BaseDepth1").getValue();
		baseDepth1=Double.parseDouble(value);
		value = (String)gnProfile.searchAttribute("BaseDepth2").getValue();
		baseDepth2=Double.parseDouble(value);
	
		try{
			value = (String)gnProfile.searchAttribute("CentreOfGravityInY").getValue();
			centreOfGravityInY=Double.parseDouble(value);
		}
		catch (Exception e){			
		}
	}

	/**
	 * The parameter order differs from the A-shape, with headWidth before radius;
	 * applyCartesianTransformation2D passes its values in this order.
	 */
	public IfcCraneRailFShapeProfileDef(String _profileType,Vec2 _origine, Vec2 _refDirection, Vec2 _upDirection,
			double _overallHeight,  double _headWidth, double _radius, double _headDepth2, double _headDepth3,
			double _webThickness,double _baseDepth1, double _baseDepth2, double _centreOfGravityInY){
		super(_profileType);
		origine=_origine;
		refDirection=_refDirection;
		upDirection=_upDirection;
		overallHeight=_overallHeight;
		radius=_radius;
		headWidth=_headWidth;
		headDepth2=_headDepth2;
		headDepth3=_headDepth3;
		webThickness=_webThickness;
		baseDepth1=_baseDepth1;
		baseDepth2=_baseDepth2;
		centreOfGravityInY=_centreOfGravityInY;

		buildVertices();
	}

	//calcule vertices
	public void buildVertices(){
		vertices=getLocalData();
		localToGlobal(origine, refDirection, upDirection, vertices);
	}

	public Vec3[] getLocalData(){
		ArrayList<Object> listPts=new ArrayList<Object>();
		
		// The walk starts at the bottom corner x = -headWidth/2, y = -overallHeight/2; with radius
		// r, the corner becomes a quarter-2 arc centred at (x + r, y + r).
		Vec3 ptCoin=new Vec3(-headWidth/2.0,-overallHeight/2.0,0.0);
		if (radius==0.0){
			listPts.add(ptCoin);	
		}
		else{
			Vec3 orig=new Vec3(ptCoin.x+radius,ptCoin.y+radius,0.0);
			Vec3[] pts=QuartDeCercle.getListPointFromQuart(2, orig, radius);			
			pts=Utils.invertTabVec3(pts);
			Utils.appendTabVec3ToList(pts,listPts);
		}
		
		
		// This corner is raised by radius so the fillet centre at (x + r, y - r) sits exactly
		// baseDepth1 above the bottom. With overallHeight 100, baseDepth1 15 and radius 4, the
		// corner is at y = -31 and the centre at y = -35.
		ptCoin=new Vec3(-headWidth/2.0,-overallHeight/2.0+baseDepth1+radius,0.0);
		if (radius==0.0){
			listPts.add(ptCoin);	
		}
		else{
			Vec3 orig=new Vec3(ptCoin.x+radius,ptCoin.y-radius,0.0);
			Vec3[] pts=QuartDeCercle.getListPointFromQuart(1, orig, radius);			
			pts=Utils.invertTabVec3(pts);
			Utils.appendTabVec3ToList(pts,listPts);
		}
		
		// In the web fillets the lower corner drops by radius and the upper one rises by radius.
		// Their centres therefore land at baseDepth2 from the bottom and headDepth2 from the top,
		// both offset sideways by radius outside the web.
		ptCoin=new Vec3(-webThickness/2.0,-overallHeight/2.0+baseDepth2-radius,0.0);
		if (radius==0.0){
			listPts.add(ptCoin);	
		}
		else{
			Vec3 orig=new Vec3(ptCoin.x-radius,ptCoin.y+radius,0.0);
			Vec3[] pts=QuartDeCercle.getListPointFromQuart(3, orig, radius);			
			Utils.appendTabVec3ToList(pts,listPts);			
		}

		ptCoin=new Vec3(-webThickness/2.0,overallHeight/2.0-headDepth2+radius,0.0);
		if (radius==0.0){
			listPts.add(ptCoin);	
		}
		else{
			Vec3 orig=new Vec3(ptCoin.x-radius,ptCoin.y-radius,0.0);
			Vec3[] pts=QuartDeCercle.getListPointFromQuart(0, orig, radius);			
			Utils.appendTabVec3ToList(pts,listPts);			
		}
		
		// The head underside corner is lowered by radius so its quarter-2 centre comes back to
		// overallHeight/2 - headDepth3.
		ptCoin=new Vec3(-headWidth/2.0,overallHeight/2.0-headDepth3-radius,0.0);
		if (radius==0.0){
			listPts.add(ptCoin);	
		}
		else{
			Vec3 orig=new Vec3(ptCoin.x+radius,ptCoin.y+radius,0.0);
			Vec3[] pts=QuartDeCercle.getListPointFromQuart(2, orig, radius);			
			pts=Utils.invertTabVec3(pts);
			Utils.appendTabVec3ToList(pts,listPts);
		}

		ptCoin=new Vec3(-headWidth/2.0,overallHeight/2.0,0.0);
		if (radius==0.0){
			listPts.add(ptCoin);	
		}
		else{
			Vec3 orig=new Vec3(ptCoin.x+radius,ptCoin.y-radius,0.0);
			Vec3[] pts=QuartDeCercle.getListPointFromQuart(1, orig, radius);			
			pts=Utils.invertTabVec3(pts);
			Utils.appendTabVec3ToList(pts,listPts);
		}

		// Only negative-x points exist at this stage; Utils.completeListPtsWithProjAxeY is applied
		// before they are turned into the returned array.
		Utils.completeListPtsWithProjAxeY(listPts);
		Vec3[] data=Utils.listToTabVec3(listPts);

		return data;
	}
	
	
	public IfcProfileDef applyCartesianTransformation2D(IfcCartesianTransformationOperator2D cartOp2D){
		// Horizontal lengths and radius scale with scale.x, vertical ones with scale.y. For
		// example, scale (2, 0.5) turns headWidth 60 into 120 and overallHeight 100 into 50.
		double derivedoverallHeight=overallHeight*cartOp2D.getScale().y;
		double derivedradius=radius*cartOp2D.getScale().x;
		double derivedheadWidth=headWidth*cartOp2D.getScale().x;
		double derivedheadDepth2=headDepth2*cartOp2D.getScale().y;
		double derivedheadDepth3=headDepth3*cartOp2D.getScale().y;
		double derivedwebThickness=webThickness*cartOp2D.getScale().x;
		double derivedbaseDepth1=baseDepth1*cartOp2D.getScale().y;
		double derivedbaseDepth2=baseDepth2*cartOp2D.getScale().y;
		double derivedcentreOfGravityInY=centreOfGravityInY*cartOp2D.getScale().y;
		Vec2 localOrigin=new Vec2(cartOp2D.getLocalOrigin().x,cartOp2D.getLocalOrigin().y);
		// The new origin is the old one shifted by the operator's local origin; the two directions
		// are taken directly from the operator's axes.
		Vec2 derivedOrigine = origine.plus(localOrigin);				
		Vec2 derivedRefDirection=new Vec2(cartOp2D.getAxis1().x,cartOp2D.getAxis1().y);
		Vec2 derivedUpDirection=new Vec2(cartOp2D.getAxis2().x,cartOp2D.getAxis2().y);		
		
		IfcCraneRailFShapeProfileDef craneRailFProfil = new IfcCraneRailFShapeProfileDef(profileType,derivedOrigine,derivedRefDirection,derivedUpDirection,
				derivedoverallHeight, derivedheadWidth,  derivedradius,  derivedheadDepth2, derivedheadDepth3,
				 derivedwebThickness, derivedbaseDepth1,  derivedbaseDepth2,
				 derivedcentreOfGravityInY);			
		return craneRailFProfil;
	}
}
