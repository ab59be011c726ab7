/*
 * A 3D operator that adds a third axis from the Axis3 attribute and applies its origin, axes and
 * uniform scale to drawable objects or triangle meshes.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.StringTokenizer;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Operateur de transformation cartesien 3D
 */
public class IfcCartesianTransformationOperator3D extends IfcCartesianTransformationOperator{
	protected Vec3 axis3 = new Vec3(0, 0, 1); 

	/**
	 * Runs after the base constructor, so scale, origin and the first two axes are already read; a
	 * malformed Axis3 keeps (0, 0, 1) or whatever components parsed before the failure.
	 */
	public IfcCartesianTransformationOperator3D(GenericNode gnCartTrans) {
		super(gnCartTrans);
		
		try{
			String value = (String) gnCartTrans.searchAttribute("Axis3").getValue();
			StringTokenizer st = new StringTokenizer(value, ",");
			axis3.x = Double.parseDouble((String) st.nextElement());
			axis3.y = Double.parseDouble((String) st.nextElement());
			axis3.z = Double.parseDouble((String) st.nextElement());
		}catch (Exception e){
		}
	}

	/**
	 * L'objet subit les transformations d'un operateur 3D
	 */
	public void applyTransform(Object3D obj){
		obj.setCoordinateSystem(new CoordinateSystem(localOrigin, axis3, axis2));
		// Multiplies the object's current scale, so repeated calls compound: scale 2 on a scaleX
		// of 1.5 gives 3.
		obj.setScale(obj.scaleX*scale, obj.scaleY*scale, obj.scaleZ*scale);
	}

	public void applyTransform(TriangleMesh tm){
		// The mesh gets the same frame as an Object3D plus a uniform scale matrix.
		tm.localToFather(new CoordinateSystem(localOrigin, axis3, axis2), Mat4.scale(scale, scale, scale));
	}

	/**
	 *  Get the coordinate system of the operator
	 */
	public CoordinateSystem getCoordinateSystem(){
		// Uses axis3 where the base class uses axis1 crossed with axis2.
		return new CoordinateSystem(localOrigin, axis3, axis2);
	}

	public Vec3 getAxis3(){
		return axis3;
	}

}
