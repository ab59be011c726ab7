/*
 * Reads the scale, origin and two axes of a Cartesian transformation operator from a GenericNode,
 * and create picks the concrete 2D, 3D or non-uniform subclass from the node's IFC name.
 * Subclasses call this constructor first and then read their own extra attributes, so these fields
 * are already filled when they run. Callers then apply the operator to an Object3D or
 * TriangleMesh, or read its coordinate system, scale and axes.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.StringTokenizer;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public abstract class IfcCartesianTransformationOperator extends IfcGeometricRepresentationItem {
	/**
	 * These defaults remain for any attribute that is missing or fails to parse, so the axes fall
	 * back to the X and Y unit vectors.
	 */
	Vec3 axis1 = new Vec3(1, 0, 0);
	Vec3 axis2 = new Vec3(0, 1, 0);
	Vec3 localOrigin = new Vec3(0, 0, 0);
	double scale = 1;

	public IfcCartesianTransformationOperator(GenericNode gnCartTrans) {
		String value;

		// A missing or non-numeric Scale leaves scale at 1, and the other attributes are still
		// read.
		try{
			value = (String) gnCartTrans.searchAttribute("Scale").getValue();
			scale = Double.parseDouble(value);
		}catch (Exception e){
		}

		// Each vector has its own try block, so one bad value does not stop the others; a value
		// with only two components, such as "2.0,3.0", sets x and y and leaves z at its default.
		try{
			value = (String) gnCartTrans.searchAttribute("Origin").getValue();
			StringTokenizer st = new StringTokenizer(value, ",");
			localOrigin.x = Double.parseDouble((String) st.nextElement());
			localOrigin.y = Double.parseDouble((String) st.nextElement());
			localOrigin.z = Double.parseDouble((String) st.nextElement());
		}catch (Exception e){
		}

		try{
			value = (String) gnCartTrans.searchAttribute("Axis1").getValue();
			StringTokenizer st = new StringTokenizer(value, ",");
			axis1.x = Double.parseDouble((String) st.nextElement());
			axis1.y = Double.parseDouble((String) st.nextElement());
			axis1.z = Double.parseDouble((String) st.nextElement());
		}catch (Exception e){
		}

		try{
			value = (String) gnCartTrans.searchAttribute("Axis2").getValue();
			StringTokenizer st = new StringTokenizer(value, ",");
			axis2.x = Double.parseDouble((String) st.nextElement());
			axis2.y = Double.parseDouble((String) st.nextElement());
			axis2.z = Double.parseDouble((String) st.nextElement());
		}catch (Exception e){
		}

	}

	public Vec3 getLocalOrigin() {
		return localOrigin;
	}

	/**
	 * Returns null when the node name matches none of the four operator types.
	 */
	public static IfcCartesianTransformationOperator create(GenericNode gnCartTrans) {
		IfcCartesianTransformationOperator cartTransform = null;

		if (gnCartTrans.getNameIfc().equals("IFCCARTESIANTRANSFORMATIONOPERATOR3D"))
			return new IfcCartesianTransformationOperator3D(gnCartTrans);

		if (gnCartTrans.getNameIfc().equals("IFCCARTESIANTRANSFORMATIONOPERATOR3DNONUNIFORM"))
			return new IfcCartesianTransformationOperator3DnonUniform(gnCartTrans);

		if (gnCartTrans.getNameIfc().equals("IFCCARTESIANTRANSFORMATIONOPERATOR2D"))
			return new IfcCartesianTransformationOperator2D(gnCartTrans);

		if (gnCartTrans.getNameIfc().equals("IFCCARTESIANTRANSFORMATIONOPERATOR2DNONUNIFORM"))
			return new IfcCartesianTransformationOperator2DnonUniform(gnCartTrans);

		return cartTransform;
	}

	/**
	 * Uniform scale as a new vector, e.g. scale 2 gives (2, 2, 2); the non-uniform subclasses
	 * override it.
	 */
	public Vec3 getScale() {
		return new Vec3(scale, scale, scale);
	}

	public abstract void applyTransform(Object3D o);

	public abstract void applyTransform(TriangleMesh tm);


	/**
	 * Get the coordinate system of the operator
	 */
	public CoordinateSystem getCoordinateSystem() {
		// The system is built from the origin, axis1 crossed with axis2, and axis2; the 3D
		// subclass passes axis3 in place of the cross product.
		return new CoordinateSystem(localOrigin, axis1.cross(axis2), axis2);
	}

	/**
	 * Returns the field itself, so changing the returned vector changes this operator.
	 */
	public Vec3 getAxis1() {
		return axis1;
	}

	public Vec3 getAxis2() {
		return axis2;
	}

	public Vec3 getAxis3() {
		return new Vec3(0, 0, 1);
	}
}
