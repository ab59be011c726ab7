/*
 * Builds a hollow circular profile as two 16-point rings that share the inherited centre and axes:
 * an outer ring at radius and an inner one at radius minus wallThickness. localToGlobal places
 * both rings in global coordinates. The rings go to Extrusion.getPolygonsWithVoids as the outer
 * contour and a single void, and withVoids marks the profile as having a hole.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.Extrusion;

/**
 * <br> IfcCircleHollowProfileDef : profil circulaire creux <br> <br>
 */
public class IfcCircleHollowProfileDef extends IfcCircleProfileDef
{
	double wallThickness=0.0;

	/** constructeur le plus general */
	public IfcCircleHollowProfileDef(GenericNode gnProfile)
	{
		super(gnProfile);
		String value=null;// valeur des attributs
		value=(String)gnProfile.searchAttribute("WallThickness").getValue();
		// A WallThickness value that doesn't parse as a double makes Double.parseDouble throw, so
		// construction fails.
		wallThickness=Double.parseDouble(value);
		withVoids=true;
	}

	@Override
	public Vec3[] getOuterVertices()
	{
		Vec3[] outerVertices=new Vec3[16];
		for(int i=0;i<16;i++)
			outerVertices[i]=new Vec3(radius*cosine[i],radius*sine[i],0.0);
		localToGlobal(origine,refDirection,upDirection,outerVertices);
		return outerVertices;
	}

	@Override
	public ArrayList<Object> getInnerListVertices()
	{
		ArrayList<Object> listInnerVertices=new ArrayList<>(1);

		Vec3[] innerVertices=new Vec3[16];
		// The inner radius is radius minus wallThickness: radius 0.1 with thickness 0.01 gives
		// 0.09, and a thickness equal to radius collapses the ring onto the centre.
		for(int i=0;i<16;i++)
			innerVertices[i]=new Vec3((radius-wallThickness)*cosine[i],
					(radius-wallThickness)*sine[i],0.0);
		localToGlobal(origine,refDirection,upDirection,innerVertices);

		listInnerVertices.add(innerVertices);

		return listInnerVertices;
	}

	/** retourne une liste de polygones delimitants le profile */
	@Override
	public ArrayList<Object> getListPolygons(Vec3 extrudedDirection,double depth,double epsilon)
	{
		ArrayList<Object> listPoly=null;

		Vec3[] outerCurvePts=getOuterVertices();
		ArrayList<Object> listInnerCurvesPoints=getInnerListVertices();
		// epsilon is not applied here, so the polygons start at the profile plane itself.
		listPoly=Extrusion.getPolygonsWithVoids(outerCurvePts,listInnerCurvesPoints,
				extrudedDirection,depth);

		return listPoly;
	}

	/** derive le profil en lui appliquant une operation de transformation 2d */
	@Override
	public IfcProfileDef applyCartesianTransformation2D(IfcCartesianTransformationOperator2D cartOp2D)
	{
		System.out.println("Cas non traité : on dérive un profil en lui appliquant une opération de transformation 2d");
		return null;
	}

}
