/*
 * Describes a profile as another profile moved and scaled by a 2D transformation operator. The
 * constructor reads the parent from the node's first child and the operator from its second, and
 * asks the parent for its transformed copy once. getListPolygons then hands every call to that
 * copy.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcDerivedProfileDef extends IfcProfileDef{
		IfcProfileDef parentProfile;
		IfcCartesianTransformationOperator2D operator;
		IfcProfileDef derivedProfile;
		
		public IfcDerivedProfileDef(GenericNode gnProfile){
			super(gnProfile);
			
			// Child order matters: index 0 must be a profile and index 1 an operator of the 2D
			// kind, or the cast fails.
			parentProfile=Profile.create(gnProfile.getChild(0));
			operator=(IfcCartesianTransformationOperator2D)IfcCartesianTransformationOperator.create(gnProfile.getChild(1));
			derivedProfile=parentProfile.applyCartesianTransformation2D(operator);	
		}

		public ArrayList<Object> getListPolygons(Vec3 extrudedDirection,double depth,double epsilon){
			// the parent profile may not support the transformation
			if (derivedProfile==null)
				return null;
			return derivedProfile.getListPolygons(extrudedDirection, depth, epsilon);
		}

		/**
		 * Deriving from a derived profile is printed to standard output and refused, so nested
		 * derivations produce no polygons.
		 */
		public IfcProfileDef applyCartesianTransformation2D(IfcCartesianTransformationOperator2D cartOp2D){
			System.out.println("Cas non traité : on dérive un profil dérivé en lui appliquant une opération de transformation 2d");
			return null;
		}
}
