/*
 * Turns a circle profile into a 16-point outline. The node constructor reads Radius, and
 * buildVertices samples the circle and places it with the inherited origine, refDirection and
 * upDirection. applyCartesianTransformation2D then maps those placed points into a new profile, so
 * it needs buildVertices to have run first.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcCircleProfileDef extends IfcParameterizedProfileDef {
	double radius=0.0;
	
	/**
	 * Builds a profile straight from points that are already computed; radius stays 0.0, so
	 * calling buildVertices on it would replace them with 16 points at radius 0.
	 */
	public IfcCircleProfileDef(String _profileType,Vec3[] _vertices){
		super(_profileType);
		vertices=_vertices;
	}
	
	public IfcCircleProfileDef(GenericNode gnProfile){
		super(gnProfile);
		
		String value = null;
		value = (String)gnProfile.searchAttribute("Radius").getValue();
		radius=Double.parseDouble(value);
	}

	//calcule vertices
	public void buildVertices(){
		// Sixteen samples, one for each entry of the inherited cosine and sine tables, all at z =
		// 0 before placement.
		vertices=new Vec3[16];
		for (int i=0;i<16;i++){
			vertices[i]=new Vec3(radius*cosine[i],radius*sine[i],0.);
		}
		localToGlobal(origine, refDirection, upDirection, vertices);
	}

	public IfcProfileDef applyCartesianTransformation2D(IfcCartesianTransformationOperator2D cartOp2D){
		// A node-built profile has null vertices until buildVertices runs; this case is printed
		// and returns null, which IfcDerivedProfileDef turns into no polygons.
		if (vertices==null){
			System.out.println("Pb quand on veut dériver le profil circleProfileDef");
			return null;
		}
		
		// Each point is first multiplied by the operator's toLocal matrix and then scaled in
		// place; swapping the two steps would scale before the change of frame.
		Vec3[] derivedVertices=new Vec3[vertices.length];
		CoordinateSystem csCartOp = cartOp2D.getCoordinateSystem();
		Mat4 matTransf=csCartOp.toLocal();
		Vec3 scale=cartOp2D.getScale();
		Mat4 matScale=Mat4.scale(scale.x, scale.y, scale.z);
		for (int i=0;i<vertices.length;i++){
			derivedVertices[i] = matTransf.times(vertices[i]);
			matScale.transform(derivedVertices[i]);
		}
		
		return new IfcCircleProfileDef(profileType, derivedVertices);
	}
}
