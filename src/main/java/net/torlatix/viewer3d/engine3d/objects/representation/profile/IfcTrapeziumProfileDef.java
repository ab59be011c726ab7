/*
 * Trapezium whose bottom edge of width bottomXDim is centred on the local origin. Its top edge, of
 * width topXDim, starts topXOffset to the right of the bottom-left corner, and yDim is the total
 * height. The value constructor used for derivation calls buildVertices, which lays out four
 * corners and maps them through localToGlobal. applyCartesianTransformation2D returns a scaled and
 * re-placed copy.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.util.math.Vec2;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcTrapeziumProfileDef extends IfcParameterizedProfileDef{
	

	/**
	 * topXOffset is measured along x from the bottom-left corner; nothing here restricts its sign
	 * or keeps the top edge within the bottom one.
	 */
	double bottomXDim = 0.0;
	double topXDim    = 0.0;
	double yDim       = 0.0;
	double topXOffset = 0.0;
	
	
	public IfcTrapeziumProfileDef(GenericNode gnProfile) {
		super(gnProfile);

		String value = null;
		
		// All four attributes are required; a missing or non-numeric one throws from the
		// constructor.
		value    = (String) gnProfile.searchAttribute("BottomXDim").getValue();
		bottomXDim = Double.parseDouble(value);
		
		value    = (String) gnProfile.searchAttribute("TopXDim").getValue();
		topXDim    = Double.parseDouble(value);
		
		value        = (String) gnProfile.searchAttribute("YDim").getValue();
		yDim        = Double.parseDouble(value);
		
		value        = (String) gnProfile.searchAttribute("TopXOffset").getValue();
		topXOffset        = Double.parseDouble(value);
		
	}
	
	
	
	//for derivedProfileD
	public IfcTrapeziumProfileDef( String _profileType,
								    Vec2   _origine , 
								    Vec2   _refDirection ,
								    Vec2   _upDirection,								   
								    double _bottomXDim, 
								    double _topXDim,
								    double _yDim,
								    double _topXOffset) {

		super(_profileType);
		
		 origine = _origine;
		 refDirection = _refDirection;
		 upDirection = _upDirection;
		 bottomXDim = _bottomXDim;
		 topXDim = _topXDim;
		 yDim = _yDim;
		 topXOffset = _topXOffset;
		 
		 buildVertices();
		
	}
	

	@Override
	public void buildVertices(){
		
	   vertices    = new Vec3[4];
	   // Corners run bottom-left, bottom-right, top-right, top-left. Example: bottomXDim 10,
	   // topXDim 6, yDim 4 and topXOffset 1 give (-5,-2), (5,-2), (2,2), (-4,2).
	   vertices[0] = new Vec3( -bottomXDim/2.0                   , -yDim/2.0, 0.0);
	   vertices[1] = new Vec3( bottomXDim/2.0                   , -yDim/2.0, 0.0);
	   vertices[2] = new Vec3( -bottomXDim/2.0 + topXOffset + topXDim ,  yDim/2.0, 0.0);
	   vertices[3] = new Vec3( -(bottomXDim/2.0 -  topXOffset)       ,  yDim/2.0, 0.0);
	   

	    localToGlobal(origine, refDirection, upDirection, vertices);
	}
	
	
	@Override
	public  IfcProfileDef applyCartesianTransformation2D( IfcCartesianTransformationOperator2D cartOp2D ){
		
		// All horizontal measures, including topXOffset, scale with x and only yDim scales with y,
		// so the top edge keeps its position relative to the bottom edge under non-uniform
		// scaling.
		double derivedBottomXDim = bottomXDim * cartOp2D.getScale().x;
		double derivedTopXDim = topXDim * cartOp2D.getScale().x;
		double derivedYDim = yDim * cartOp2D.getScale().y;
		double derivedTopXOffset = topXOffset * cartOp2D.getScale().x;

		// The operator's local origin is added to the existing origin, whereas the new directions
		// are copied from the operator's axes unchanged.
		Vec2   localOrigin = new Vec2( cartOp2D.getLocalOrigin().x , cartOp2D.getLocalOrigin().y);
		Vec2   derivedOrigine = origine.plus(localOrigin);
		
		Vec2   derivedRefDirection =  new Vec2( cartOp2D.getAxis1().x , cartOp2D.getAxis1().y);
		Vec2   derivedUpDirection =  new Vec2( cartOp2D.getAxis2().x , cartOp2D.getAxis2().y);

		
		
		IfcTrapeziumProfileDef trapProfil = new IfcTrapeziumProfileDef(
				                                                         profileType,
				                                                         derivedOrigine,
																		 derivedRefDirection,
																		 derivedUpDirection,
																		 derivedBottomXDim,
																		 derivedTopXDim,
																		 derivedYDim,
																		 derivedTopXOffset);
		
		return trapProfil ;
		
	}	
	

}
