/*
 * Rectangle with all four corners rounded by one radius. The rectangle parent handles XDim and
 * YDim parsing and the derived placement. getLocalData builds the outline: the two left corners,
 * each a sharp point when roundingRadius is 0.0 or a QuartDeCercle arc otherwise, are completed by
 * Utils.completeListPtsWithProjAxeY. buildVertices places that outline with localToGlobal, and
 * applyCartesianTransformation2D returns a new scaled and re-placed profile.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.QuartDeCercle;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.util.math.Vec2;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcRoundedRectangleProfileDef extends IfcRectangleProfileDef{

	/**
	 * Required; a missing or non-numeric RoundingRadius attribute throws from the constructor.
	 */
	double roundingRadius;

	public IfcRoundedRectangleProfileDef(GenericNode gnProfile) {
		super(gnProfile);

		String value = null;
		value = (String) gnProfile.searchAttribute("RoundingRadius").getValue();
		roundingRadius = Double.parseDouble(value);

	}


	//for derivedProfileD
	public IfcRoundedRectangleProfileDef(String _profileType,
									    Vec2   _origine , 
									    Vec2   _refDirection ,
									    Vec2   _upDirection,								   
									    double _x , 
									    double _y,
									    double _roundingRadius) {

		// The parent constructor already calls buildVertices, which dispatches to the override
		// here while roundingRadius is still 0.0, giving sharp corners. The call below rebuilds
		// the outline with the real radius.
		super(_profileType,_origine,_refDirection,_upDirection,_x,_y);
		roundingRadius = _roundingRadius;
		 
		buildVertices(); 
		 
	}



	@Override
	public void buildVertices(){

		// Replaces the parent's four-corner layout with the rounded outline before placement.
		vertices = getLocalData();
		localToGlobal(origine, refDirection, upDirection, vertices);
	}


	public Vec3[] getLocalData(){


		ArrayList<Object> listPts = new ArrayList<Object>();

		// Example: x = 40, y = 20 and roundingRadius = 5 give the corner (-20, -10) and arc centre
		// (-15, -5).
		Vec3 ptCoin = new Vec3( -x/2.0 , -y/2.0 , 0.0 );
		if(roundingRadius == 0.0) {
			listPts.add( ptCoin );
		}
		else { 
			Vec3 orig = new Vec3(ptCoin.x + roundingRadius , ptCoin.y + roundingRadius , 0.0);
			Vec3[] pts = QuartDeCercle.getListPointFromQuart(2, orig, roundingRadius);
		    
			pts =  Utils.invertTabVec3(pts);
			Utils.appendTabVec3ToList(pts, listPts);

		}

		ptCoin = new Vec3( -x/2.0 ,  y/2.0  , 0.0 );
		if(roundingRadius == 0.0) {
			listPts.add( ptCoin );
		}
		else { 
			// At the top-left corner the centre drops by the radius and quarter 1 is used instead
			// of 2.
			Vec3 orig = new Vec3(ptCoin.x + roundingRadius , ptCoin.y - roundingRadius , 0.0);
			Vec3[] pts = QuartDeCercle.getListPointFromQuart(1, orig, roundingRadius);

			pts =  Utils.invertTabVec3(pts);
			Utils.appendTabVec3ToList(pts, listPts);

		}

		Utils.completeListPtsWithProjAxeY(listPts);
		Vec3[] data = Utils.listToTabVec3(listPts);

		return data;

	}


	@Override
	public  IfcProfileDef applyCartesianTransformation2D( IfcCartesianTransformationOperator2D cartOp2D ){


		// The single radius follows the x factor alone, so with different x and y factors it does
		// not track the height.
		double derivedX =  x * cartOp2D.getScale().x;
		double derivedY =  y * cartOp2D.getScale().y;
		double derivedRoundedRadius =  roundingRadius * cartOp2D.getScale().x;
		

		Vec2   localOrigin = new Vec2( cartOp2D.getLocalOrigin().x , cartOp2D.getLocalOrigin().y);
		Vec2   derivedOrigine = origine.plus(localOrigin);
		Vec2   derivedRefDirection = new Vec2( cartOp2D.getAxis1().x , cartOp2D.getAxis1().y);
		Vec2   derivedUpDirection =  new Vec2( cartOp2D.getAxis2().x , cartOp2D.getAxis2().y);
		
		IfcRoundedRectangleProfileDef roundrectProfil = new IfcRoundedRectangleProfileDef(profileType,
				                                            derivedOrigine,
															derivedRefDirection,
															derivedUpDirection,
															derivedX,
															derivedY,
															derivedRoundedRadius);
		
		return roundrectProfil;



	}	



}
