/*
 * Rectangle of full width x and full height y, centred on its local origin. It is built either
 * from an IFC node's XDim and YDim attributes or directly from values when a transformed copy is
 * derived. buildVertices lays out the four corners and maps them through localToGlobal.
 * applyCartesianTransformation2D scales the dimensions and returns a new rectangle at the shifted
 * origin, using the operator's axes.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.util.math.Vec2;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcRectangleProfileDef extends IfcParameterizedProfileDef {

	/**
	 * These are full extents, not half-extents, so corners sit at plus or minus x/2 and y/2;
	 * subclasses read them too.
	 */
	double x = 0.0;
	double y = 0.0;


	public IfcRectangleProfileDef(GenericNode gnProfile) {
		super(gnProfile);

		String value = null;

		// Both dimensions are required; a missing attribute or non-numeric text throws from the
		// constructor.
		value = (String) gnProfile.searchAttribute("XDim").getValue();
		x = Double.parseDouble(value);
		
		value = (String) gnProfile.searchAttribute("YDim").getValue();
		y = Double.parseDouble(value);

	}
	
	
	//for derivedProfileD
	public IfcRectangleProfileDef( String _profileType,
								   Vec2   _origine , 
								   Vec2   _refDirection ,
								   Vec2   _upDirection,								   
								   double _x , 
								   double _y) {

		super(_profileType);
		 origine = _origine;
		 refDirection = _refDirection;
		 upDirection = _upDirection;
		 x = _x;
		 y = _y;
		 
		 // The placement and dimensions must be assigned first, because buildVertices reads all of
		 // them.
		 buildVertices();
		
	}

	@Override
	public void buildVertices(){
		
		// Corners run top-right, bottom-right, bottom-left, top-left; for x = 4 and y = 2 they are
		// (2,1), (2,-1), (-2,-1), (-2,1).
		vertices = new Vec3[4];
		vertices[0] = new Vec3( x/2.0,   y/2.0, 0.0);
		vertices[1] = new Vec3( x/2.0,  -y/2.0, 0.0);
		vertices[2] = new Vec3(-x/2.0,  -y/2.0, 0.0);
		vertices[3] = new Vec3(-x/2.0,   y/2.0, 0.0);

		localToGlobal(origine, refDirection, upDirection, vertices);
	}
	
	
	@Override
	public  IfcProfileDef applyCartesianTransformation2D( IfcCartesianTransformationOperator2D cartOp2D ){
		
		
		// Each dimension scales by its own axis factor. The origin is offset by the operator's
		// local origin, while refDirection and upDirection are replaced by its axes rather than
		// combined with them.
		double derivedX =  x * cartOp2D.getScale().x;
		double derivedY =  y * cartOp2D.getScale().y;

		Vec2   localOrigin = new Vec2( cartOp2D.getLocalOrigin().x , cartOp2D.getLocalOrigin().y);
		Vec2   derivedOrigine = origine.plus(localOrigin);
		Vec2   derivedRefDirection = new Vec2( cartOp2D.getAxis1().x , cartOp2D.getAxis1().y);
		Vec2   derivedUpDirection =  new Vec2( cartOp2D.getAxis2().x , cartOp2D.getAxis2().y);
		
		IfcRectangleProfileDef rectProfil = new IfcRectangleProfileDef(
				                                                        profileType,
				                                                        derivedOrigine,
																		derivedRefDirection,
																		derivedUpDirection,
																		derivedX,
																		derivedY);
		
		return rectProfil ;
	}	
	

}
