/*
 * Describes a rectangular tube section. The rectangle parent reads the outer dimensions, and this
 * constructor adds a wall thickness and optional inner and outer corner radii, then sets the
 * profile as having voids. getOuterVertices and getInnerListVertices follow the same steps for
 * their contour: build the bottom-left and top-left corners as either a sharp point or a
 * QuartDeCercle arc, let Utils.completeListPtsWithProjAxeY complete the list, then map the points
 * through localToGlobal. getListPolygons passes the outer contour and the single inner contour to
 * Extrusion.getPolygonsWithVoids.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.QuartDeCercle;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.Extrusion;

public class IfcRectangleHollowProfileDef extends IfcRectangleProfileDef{

	/**
	 * A radius left at 0.0 selects sharp corners in the vertex builders, so an absent optional
	 * radius gives a plain rectangular tube.
	 */
	double wallThickness = 0.0;
	double innerFilletRadius = 0.0;
	double outerFilletRadius = 0.0;

	
	public IfcRectangleHollowProfileDef(GenericNode gnProfile) {
		super(gnProfile);

		String value = null;

			// WallThickness has no try block, so a missing attribute or non-numeric text throws
			// out of the constructor.
			value = (String) gnProfile.searchAttribute("WallThickness").getValue();
			wallThickness = Double.parseDouble(value);

			// Any exception while reading or parsing an optional radius is swallowed, leaving the
			// field at 0.0.
			try {
				value = (String) gnProfile.searchAttribute("InnerFilletRadius").getValue();
				innerFilletRadius = Double.parseDouble(value);
			}
			catch (Exception e) {
			}

			try {
				value = (String) gnProfile.searchAttribute("OuterFilletRadius").getValue();
				outerFilletRadius = Double.parseDouble(value);
			}
			catch (Exception e) {
			}
			

		
		// Sets the inherited withVoids flag so the profile is treated as having an inner contour.
		this.withVoids = true;
		
	}
	
	


	@Override
	public Vec3[] getOuterVertices() {
		
		
	  ArrayList<Object> listPts = new ArrayList<Object>();
		
		// Example: x = 200 and y = 100 give the corner (-100, -50); with outerFilletRadius 10 the
		// arc centre is (-90, -40).
		Vec3 ptCoin = new Vec3( -x/2.0 , -y/2.0 , 0.0 );
		if(outerFilletRadius == 0.0) {
			listPts.add( ptCoin );
		}
		else { 
			Vec3 orig = new Vec3(ptCoin.x + outerFilletRadius , ptCoin.y + outerFilletRadius , 0.0);
			Vec3[] pts = QuartDeCercle.getListPointFromQuart(2, orig, outerFilletRadius);
			
		    pts =  Utils.invertTabVec3(pts);
		    Utils.appendTabVec3ToList(pts, listPts);

		}
	
		ptCoin = new Vec3( -x/2.0  , y/2.0  , 0.0 );
		if(outerFilletRadius == 0.0) {
			listPts.add( ptCoin );
		}
		else { 
			// At the top-left corner the centre moves down by the radius instead of up, and
			// quarter 1 is used instead of 2.
			Vec3 orig = new Vec3(ptCoin.x + outerFilletRadius , ptCoin.y - outerFilletRadius , 0.0);
			Vec3[] pts = QuartDeCercle.getListPointFromQuart(1, orig, outerFilletRadius);
		    
			pts =  Utils.invertTabVec3(pts);
			Utils.appendTabVec3ToList(pts, listPts);

		}
		

		
		Utils.completeListPtsWithProjAxeY(listPts);
		Vec3[] outerVertices = Utils.listToTabVec3(listPts);
		
	    // Placement is applied only once the whole contour is built, so every point shares the
	    // same transform.
	    localToGlobal( origine , refDirection , upDirection , outerVertices);
	    
	    return outerVertices;
		
	}
	
	
	@Override
	public ArrayList<Object> getInnerListVertices() {
		

		// Holds a single entry because the tube has exactly one void.
		ArrayList<Object> listInnerVertices = new ArrayList<Object>(1);
	
		
		ArrayList<Object> listPts = new ArrayList<Object>();
		
		// The inner corners are inset by wallThickness on both axes; for x = 200, y = 100 and
		// wallThickness = 5 the bottom-left inner corner is (-95, -45).
		Vec3 ptCoin = new Vec3( -x/2.0 + wallThickness , -y/2.0 + wallThickness , 0.0 );
		if(innerFilletRadius == 0.0) {
			listPts.add( ptCoin );
		}
		else { 
			Vec3 orig = new Vec3(ptCoin.x + innerFilletRadius , ptCoin.y + innerFilletRadius , 0.0);
			Vec3[] pts = QuartDeCercle.getListPointFromQuart(2, orig, innerFilletRadius);
			
		    pts =  Utils.invertTabVec3(pts);
		    Utils.appendTabVec3ToList(pts, listPts);

		}
	
		ptCoin = new Vec3( -x/2.0 + wallThickness  , y/2.0 - wallThickness , 0.0 );
		if(innerFilletRadius == 0.0) {
			listPts.add( ptCoin );
		}
		else { 
			Vec3 orig = new Vec3(ptCoin.x + innerFilletRadius , ptCoin.y - innerFilletRadius , 0.0);
			Vec3[] pts = QuartDeCercle.getListPointFromQuart(1, orig, innerFilletRadius);
		    
			pts =  Utils.invertTabVec3(pts);
			Utils.appendTabVec3ToList(pts, listPts);

		}
		// the inner contour runs in the opposite direction to the outer one
		Utils.invertListSens( listPts );
		
		Utils.completeListPtsWithProjAxeY(listPts);
		Vec3[] innerVertices = Utils.listToTabVec3(listPts);
        localToGlobal( origine , refDirection , upDirection , innerVertices);
	

		listInnerVertices.add(innerVertices) ;
		
		return listInnerVertices;
		
	}
	
	
	
	/**
	 * Both contours are recomputed on every call rather than cached.
	 */
	@Override
	public ArrayList<Object> getListPolygons(Vec3 extrudedDirection , double depth , double epsilon) {
		
        ArrayList<Object> listPoly = null;
		
		Vec3[] outerCurvePts = getOuterVertices();
		ArrayList<Object> listInnerCurvesPoints = getInnerListVertices();
		
		listPoly = Extrusion.getPolygonsWithVoids(outerCurvePts, listInnerCurvesPoints, extrudedDirection, depth);

		
		return listPoly;
	}

	/**
	 * Prints a message and returns null, so callers get no derived profile from this class.
	 */
	@Override 
	public  IfcProfileDef applyCartesianTransformation2D( IfcCartesianTransformationOperator2D cartOp2D ) {

		System.out.println( "Cas non traité : on dérive un profil en lui appliquant une opération de transformation 2d");
		
		return null ;
	}

}
