package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;

/**
 * Operateur de transformation cartesien 2D
 */
public class IfcCartesianTransformationOperator2D extends IfcCartesianTransformationOperator {

	public IfcCartesianTransformationOperator2D(GenericNode gnCartTrans) {
		super(gnCartTrans);
	}

	/**
	 * Aucune transformation n'est appliquee par un operateur 2D
	 */
	public void applyTransform(Object3D o) {
	}

	/**
	 * No-op for meshes too, so 2D operators never change geometry.
	 */
	public void applyTransform(TriangleMesh tm){
	}

}
