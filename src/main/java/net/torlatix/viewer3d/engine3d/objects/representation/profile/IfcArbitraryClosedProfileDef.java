/*
 * Holds a profile outlined by one closed curve read from the first child node and copies that
 * curve's points into vertices on buildVertices. It can also derive a transformed copy whose
 * points are moved into a 2D operator's frame and then scaled. The derived copy carries only its
 * vertex array.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCurve;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 *<br> IfcArbitraryClosedProfileDef : profil defini par une courbe fermee quelconque<br> <br>
 *  */ 
public class IfcArbitraryClosedProfileDef extends IfcProfileDef
{
	
	IfcCurve outerCurve;//courbe exterieure
	
	public IfcArbitraryClosedProfileDef(String _profileType,Vec3[] _vertices)
	{
		super(_profileType);
		vertices=_vertices;
	}
		
	/** constructeur le plus generique */
	public IfcArbitraryClosedProfileDef(GenericNode gnProfile)
	{
		super(gnProfile);
		// Only child 0 is read; vertices is filled from this curve only when buildVertices runs.
		outerCurve=IfcCurve.create(gnProfile.getChild(0));
	}

	@Override
	public void buildVertices()
	{
		vertices=outerCurve.getVertices();
	}
	
	/** derive le profil en lui appliquant une operation de transformation 2d*/
	@Override
	public IfcProfileDef applyCartesianTransformation2D(IfcCartesianTransformationOperator2D cartOp2D)
	{
		// Without vertices, for instance before buildVertices, nothing is derived and null is
		// returned.
		if(vertices==null)
		{
			System.out.println("Pb quand on veut dériver le profil arbitraryClosedProfileDef");
			return null;
		}
		
		Vec3 []derivedVertices=new Vec3[vertices.length];
		CoordinateSystem csCartOp=cartOp2D.getCoordinateSystem();
		Mat4 matTransf=csCartOp.toLocal();
		//on effectue la scale
		Vec3 scale=cartOp2D.getScale();
		Mat4 matScale=Mat4.scale(scale.x, scale.y, scale.z);
		for(int i=0;i<vertices.length;i++)
		{
			// Each point is first moved into the operator's frame and then scaled there, so a
			// scale of (2,1,1) doubles distances along that frame's x axis.
			derivedVertices[i]=matTransf.times(vertices[i]);
			matScale.transform(derivedVertices[i]);
		}
		return new IfcArbitraryClosedProfileDef(profileType,derivedVertices);
	}

}
