package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcBoundedCurve;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCurve;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.Extrusion;

/**
 *<br> IfcArbitraryOpenProfileDef : profil defini par une courbe ouverte<br> <br>
 *  */ 
public class IfcArbitraryOpenProfileDef extends IfcProfileDef
{
	
	/**
	 * Cast to a bounded curve in the node constructor; a node whose first child makes another
	 * curve kind throws ClassCastException there.
	 */
	IfcBoundedCurve curve;//courbe d'extraction du profile
	
	public IfcArbitraryOpenProfileDef(String _profileType,Vec3[] _vertices)
	{
		super(_profileType);
		vertices=_vertices;
	}
	
	/** constructeur le plus generique */
	public IfcArbitraryOpenProfileDef(GenericNode gnProfile)
	{
		super(gnProfile);
		curve=(IfcBoundedCurve)IfcCurve.create(gnProfile.getChild(0));
	}

	@Override
	public void buildVertices()
	{
		vertices=curve.getVertices();
	}
	
	/**
	 * Returns null when no vertices exist, instead of an empty mesh.
	 */
	public TriangleMesh getTriangleMeshByExtrusion(Vec3 extrudedDirection,double depth)
	{
		TriangleMesh tm=null;//le futur TrianglMesh
		
		Vec3[]lesVertex=getVertices();
		
		if(lesVertex!=null)
		{
			/** On appelle la methode statique de la classe Extrusion... 	*/
			tm=Extrusion.extrudeOpenProfileDef(lesVertex, extrudedDirection, depth);

		}
			
		return tm;
	}
	
	/** retourne une liste de polygones delimitants le profile*/
	@Override
	public ArrayList<Object> getListPolygons(Vec3 extrudedDirection,double depth,double epsilon)
	{
		// Stays null when the profile has no vertices.
		ArrayList<Object> listPoly=null;
		Vec3[]vBase=getVertices();
		//on cree et applique une petite translation pour que les couvercles ne se collent pas
		Vec3 vecAjout=new Vec3(extrudedDirection);
		vecAjout.normalize();
		vecAjout.scale(-1.0);
		vecAjout.scale(epsilon);
		// Runs before the null check on vBase, so the check only guards the polygon call. It
		// shifts the shared vertex array in place, so every call moves the profile again by
		// epsilon.
		Utils.translater(vBase,vecAjout);
		if(vBase!=null)
		{
			// Base moved back by epsilon and height grown by 2*epsilon: extruding depth 3.0 with
			// epsilon 0.01 spans from -0.01 to 3.01 along the direction. The false flag asks for
			// the sides without caps.
			listPoly=Extrusion.getPolygonsTour(vBase, extrudedDirection, depth+2*epsilon, false);
		}
		return listPoly;
	}
	
	/** derive le profil en lui appliquant une operation de transformation 2d*/
	@Override
	public IfcProfileDef applyCartesianTransformation2D(IfcCartesianTransformationOperator2D cartOp2D)
	{
		if(vertices==null)
		{
			System.out.println("Pb quand on veut dériver le profil arbitraryOpenProfileDef");
			return null;
		}
		
		// Same transform order as the closed profile: operator frame first, then scale.
		Vec3 []derivedVertices=new Vec3[vertices.length];
		CoordinateSystem csCartOp=cartOp2D.getCoordinateSystem();
		Mat4 matTransf=csCartOp.toLocal();
		//on effectue la scale
		Vec3 scale=cartOp2D.getScale();
		Mat4 matScale=Mat4.scale(scale.x, scale.y, scale.z);
		for(int i=0;i<vertices.length;i++)
		{
			derivedVertices[i]=matTransf.times(vertices[i]);
			matScale.transform(derivedVertices[i]);
		}
		return new IfcArbitraryOpenProfileDef(profileType,derivedVertices);
	}

	
}
