/*
 * Extends the 3D operator with separate Y and Z scales from Scale2 and Scale3, each 1 when absent,
 * and applies the three scales per axis.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Operateur de transformation cartesien 3D non uniforme
 */
public class IfcCartesianTransformationOperator3DnonUniform extends IfcCartesianTransformationOperator3D{

	double scale2 = 1;
	double scale3 = 1;

	public IfcCartesianTransformationOperator3DnonUniform(GenericNode gnCartTrans) {
		super(gnCartTrans);

		try{
			String value = (String) gnCartTrans.searchAttribute("Scale2").getValue();
			scale2 = Double.parseDouble(value);
		}catch (Exception e){
		}

		try{
			String value = (String) gnCartTrans.searchAttribute("Scale3").getValue();
			scale3 = Double.parseDouble(value);
		}catch (Exception e){
		}
	}

	/**
	 * L'objet subit les transformations d'un operateur 3D non uniforme
	 */
	public void applyTransform(Object3D obj){
		// Multiplies each current scale by its own factor, e.g. scale 2, scale2 3 and scale3 1
		// turn (1, 1, 1) into (2, 3, 1); the frame is the one the 3D parent builds.
		obj.setScale(obj.scaleX*scale, obj.scaleY*scale2, obj.scaleZ*scale3);
		obj.setCoordinateSystem(new CoordinateSystem(localOrigin, axis3, axis2));
	}
	
	public void applyTransform(TriangleMesh tm){
		// Same frame as the parent, with a non-uniform scale matrix in place of the uniform one.
		tm.localToFather(new CoordinateSystem(localOrigin, axis3, axis2), Mat4.scale(scale, scale2, scale3));
	}
	
	public Vec3 getScale(){
		return new Vec3(scale, scale2, scale3);
	}
}
