/*
 * Builds the closed outline of a crane rail A-shape section from its IFC dimensions. Both
 * constructors fill the same length fields. getLocalData walks the left side of the section from
 * base to head and inserts quarter-circle fillets when radius is not zero, and buildVertices
 * places that outline with origine, refDirection and upDirection. applyCartesianTransformation2D
 * scales the dimensions, takes the operator's placement and builds a new profile whose constructor
 * computes vertices at once; the node constructor does not call buildVertices itself.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.QuartDeCercle;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.util.math.Vec2;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcCraneRailAShapeProfileDef extends IfcParameterizedProfileDef {
/**
 * Section lengths named after their IFC attributes; centreOfGravityInY is read and scaled, but
 * getLocalData never uses it.
 */
double overallHeight=0.0;
double baseWidth2=0.0;
double radius=0.0;
double headWidth=0.0;
double headDepth2=0.0;
double headDepth3=0.0;
double webThickness=0.0;
double baseWidth4=0.0;
double baseDepth1=0.0;
double baseDepth2=0.0;
double baseDepth3=0.0;
double centreOfGravityInY=0.0;

	public IfcCraneRailAShapeProfileDef(GenericNode gnProfile){
		super(gnProfile);
		
		String value = null;
		
		value = (String)gnProfile.searchAttribute("OverallHeight").getValue();
		overallHeight=Double.parseDouble(value);
		value = (String)gnProfile.searchAttribute("BaseWidth2").getValue();
		baseWidth2=Double.parseDouble(value);
		// Radius is optional: a missing attribute or a value that cannot be parsed is swallowed
		// and radius stays 0.0, so getLocalData uses sharp corners. Every attribute outside the
		// two try blocks is required and throws from the constructor if absent.
		try{
			value = (String)gnProfile.searchAttribute("Radius").getValue();
			radius=Double.parseDouble(value);
		}
		catch (Exception e){			
		}
		value = (String)gnProfile.searchAttribute("HeadWidth").getValue();
		headWidth=Double.parseDouble(value);
		value = (String)gnProfile.searchAttribute("HeadDepth2").getValue();
		headDepth2=Double.parseDouble(value);
		value = (String)gnProfile.searchAttribute("HeadDepth3").getValue();
		headDepth3=Double.parseDouble(value);
		value = (String)gnProfile.searchAttribute("WebThickness").getValue();
		webThickness=Double.parseDouble(value);
		value = (String)gnProfile.searchAttribute("BaseWidth4").getValue();
		baseWidth4=Double.parseDouble(value);
		value = (String)gnProfile.searchAttribute("BaseDepth1").getValue();
		baseDepth1=Double.parseDouble(value);
		value = (String)gnProfile.searchAttribute("BaseDepth2").getValue();
		baseDepth2=Double.parseDouble(value);
		value = (String)gnProfile.searchAttribute("BaseDepth3").getValue();
		baseDepth3=Double.parseDouble(value);
		try{
			value = (String)gnProfile.searchAttribute("CentreOfGravityInY").getValue();
			centreOfGravityInY=Double.parseDouble(value);
		}
		catch (Exception e){			
		}
	}

	public IfcCraneRailAShapeProfileDef(String _profileType,Vec2 _origine, Vec2 _refDirection, Vec2 _upDirection,
			double _overallHeight, double _baseWidth2, double _radius, double _headWidth, double _headDepth2, double _headDepth3,
			double _webThickness,double _baseWidth4, double _baseDepth1, double _baseDepth2, double _baseDepth3, double _centreOfGravityInY){
		super(_profileType);
		origine=_origine;
		refDirection=_refDirection;
		upDirection=_upDirection;
		overallHeight=_overallHeight;
		baseWidth2=_baseWidth2;
		radius=_radius;
		headWidth=_headWidth;
		headDepth2=_headDepth2;
		headDepth3=_headDepth3;
		webThickness=_webThickness;
		baseWidth4=_baseWidth4;
		baseDepth1=_baseDepth1;
		baseDepth2=_baseDepth2;
		baseDepth3=_baseDepth3;
		centreOfGravityInY=_centreOfGravityInY;

		// Vertices are built here, so a profile produced by applyCartesianTransformation2D is
		// ready to use.
		buildVertices();
	}

	//calcule vertices
	public void buildVertices(){
		vertices=getLocalData();
		localToGlobal(origine, refDirection, upDirection, vertices);
	}

	/**
	 * Coordinates are centred: y runs from -overallHeight/2 at the base to +overallHeight/2 at the
	 * top of the head, and x is negative throughout this side. With overallHeight 100 and
	 * baseDepth1 10, the walk starts at (-baseWidth2/2, -50) and the first corner sits at y = -40.
	 */
	public Vec3[] getLocalData(){
		ArrayList<Object> listPts=new ArrayList<Object>();
		
		listPts.add(new Vec3(-baseWidth2/2.0,-overallHeight/2.0,0.0));
		Vec3 ptCoin=new Vec3(-baseWidth2/2.0,-overallHeight/2.0 + baseDepth1,0.0);
		// With radius 0 a corner is a single point; otherwise it is replaced by the points of one
		// quarter circle whose centre is offset by radius from the corner, and the quarter index
		// picks the arc.
		if (radius==0.0){
			listPts.add(ptCoin);	
		}
		else{
			Vec3 orig=new Vec3(ptCoin.x+radius,ptCoin.y-radius,0.0);
			Vec3[] pts=QuartDeCercle.getListPointFromQuart(1, orig, radius);			
			// Arcs from quarters 1 and 2 pass through Utils.invertTabVec3 before they are
			// appended, while quarters 0 and 3 go in as returned; changing this alters the order
			// of points along the outline.
			pts=Utils.invertTabVec3(pts);
			Utils.appendTabVec3ToList(pts,listPts);
		}
		listPts.add(new Vec3(-baseWidth4/2.0,-overallHeight/2.0+baseDepth3,0.0));
		
		// The web corner is lowered by radius so that the fillet centre lands at height
		// baseDepth2. With overallHeight 100, baseDepth2 30, webThickness 20 and radius 5, ptCoin
		// is (-10, -25) and the centre is (-15, -20).
		ptCoin=new Vec3(-webThickness/2.0,-overallHeight/2.0+baseDepth2-radius,0.0);
		if (radius==0.0){
			listPts.add(ptCoin);	
		}
		else{
			Vec3 orig=new Vec3(ptCoin.x-radius,ptCoin.y+radius,0.0);
			Vec3[] pts=QuartDeCercle.getListPointFromQuart(3, orig, radius);			
			Utils.appendTabVec3ToList(pts,listPts);			
		}

		// Mirrors the base fillet at the head: the corner is raised by radius, so the centre sits
		// back at overallHeight/2 - headDepth2.
		ptCoin=new Vec3(-webThickness/2.0,overallHeight/2.0-headDepth2+radius,0.0);
		if (radius==0.0){
			listPts.add(ptCoin);	
		}
		else{
			Vec3 orig=new Vec3(ptCoin.x-radius,ptCoin.y-radius,0.0);
			Vec3[] pts=QuartDeCercle.getListPointFromQuart(0, orig, radius);			
			Utils.appendTabVec3ToList(pts,listPts);			
		}
		
		ptCoin=new Vec3(-headWidth/2.0,overallHeight/2.0-headDepth3,0.0);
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

		// The list, all at negative x so far, goes through Utils.completeListPtsWithProjAxeY
		// before it is turned into the returned array.
		Utils.completeListPtsWithProjAxeY(listPts);
		Vec3[] data=Utils.listToTabVec3(listPts);
		
		return data;
	}
	
	public IfcProfileDef applyCartesianTransformation2D(IfcCartesianTransformationOperator2D cartOp2D){
		// Lengths across the section scale with scale.x, heights with scale.y, and radius follows
		// scale.x only. With scale (2, 3), baseWidth2 50 becomes 100 and overallHeight 100 becomes
		// 300.
		double derivedoverallHeight=overallHeight*cartOp2D.getScale().y;
		double derivedbaseWidth2=baseWidth2*cartOp2D.getScale().x;
		double derivedradius=radius*cartOp2D.getScale().x;
		double derivedheadWidth=headWidth*cartOp2D.getScale().x;
		double derivedheadDepth2=headDepth2*cartOp2D.getScale().y;
		double derivedheadDepth3=headDepth3*cartOp2D.getScale().y;
		double derivedwebThickness=webThickness*cartOp2D.getScale().x;
		double derivedbaseWidth4=baseWidth4*cartOp2D.getScale().x;
		double derivedbaseDepth1=baseDepth1*cartOp2D.getScale().y;
		double derivedbaseDepth2=baseDepth2*cartOp2D.getScale().y;
		double derivedbaseDepth3=baseDepth3*cartOp2D.getScale().y;
		double derivedcentreOfGravityInY=centreOfGravityInY*cartOp2D.getScale().y;
		Vec2 localOrigin=new Vec2(cartOp2D.getLocalOrigin().x,cartOp2D.getLocalOrigin().y);
		// The operator's local origin is added to the current origine, while both directions are
		// replaced outright by the operator's axes.
		Vec2 derivedOrigine = origine.plus(localOrigin);				
		Vec2 derivedRefDirection=new Vec2(cartOp2D.getAxis1().x,cartOp2D.getAxis1().y);
		Vec2 derivedUpDirection=new Vec2(cartOp2D.getAxis2().x,cartOp2D.getAxis2().y);		
		
		IfcCraneRailAShapeProfileDef craneRailAProfil = new IfcCraneRailAShapeProfileDef(profileType,derivedOrigine,derivedRefDirection,derivedUpDirection,
				derivedoverallHeight,  derivedbaseWidth2,  derivedradius,  derivedheadWidth,  derivedheadDepth2,
				 derivedheadDepth3,  derivedwebThickness, derivedbaseWidth4,  derivedbaseDepth1,  derivedbaseDepth2,
				 derivedbaseDepth3,  derivedcentreOfGravityInY);			
		return craneRailAProfil;
	}
}
