/*
 * A 2D operator whose Y scale comes from the separate Scale2 attribute, which stays 1 when absent
 * or unparseable.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Operateur de transformation cartesien 2D non uniforme
 */
public class IfcCartesianTransformationOperator2DnonUniform extends IfcCartesianTransformationOperator2D{
   double scale2 = 1;
	
	public IfcCartesianTransformationOperator2DnonUniform(GenericNode gnCartTrans) {
		super(gnCartTrans);

		try{
			String value = (String) gnCartTrans.searchAttribute("Scale2").getValue();
			scale2 = Double.parseDouble(value);
		}catch (Exception e){
		}
	}

	/**
	 * Z scale is fixed at 1, e.g. Scale 2 and Scale2 3 give (2, 3, 1).
	 */
	public Vec3 getScale(){
		return new Vec3(scale, scale2, 1);
	}

}
