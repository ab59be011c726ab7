package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import java.awt.Polygon;
import java.util.ArrayList;
import java.util.Vector;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCurve;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.Extrusion;

/**
 * <br> IfcArbitraryProfileDefWithVoids : profil ferme avec courbes interieures
 * <br>
 *  */ 
public class IfcArbitraryProfileDefWithVoids extends IfcArbitraryClosedProfileDef
{
	/** Inner curves */
	protected ArrayList<Object> innerCurves;
	
	/**
	 * Inner curves that are not fully inside the outer curve are dropped without notice, so the
	 * mesh can have fewer holes than the source.
	 */
	public IfcArbitraryProfileDefWithVoids(GenericNode gnProfile)
	{
		super(gnProfile);
		withVoids=true;
		innerCurves=new ArrayList<>();
		
		GenericNode gnInner=gnProfile.searchChild("InnerCurves");
		if(gnInner!=null)
		{
			Vector<Object> vector=gnInner.getChilds();
			for(int j=0;j<vector.size();j++)//chaque tour interne
			{
				GenericNode gnt=(GenericNode)vector.get(j);
				IfcCurve courbeInterne=IfcCurve.create(gnt);
			
				if(outerCurveContainsInnerCurve(outerCurve,courbeInterne))//si outerCurve contient innerCurve
				{
					innerCurves.add(courbeInterne);//on ajoute la nouvelle courbe interne
				}
			}
		}
	}
	
	/** retourne les points de la courbe exterieure*/
	@Override
	public Vec3[] getOuterVertices()
	{
		Vec3[]outerVertices=outerCurve.getVertices();
		return outerVertices;
	}
	
	/** retourne la liste de tableaux de points des courbes interieures */
	@Override
	public ArrayList<Object> getInnerListVertices()
	{
		// Curves with no vertices are skipped, so the list can be shorter than innerCurves.
		ArrayList<Object> listInnerVertices=new ArrayList<>(1);
		for(int i=0;i<innerCurves.size();i++)
		{
			IfcCurve innerCurve=(IfcCurve)innerCurves.get(i);
			Vec3[]innerVertices=innerCurve.getVertices();
			if(innerVertices!=null)
				listInnerVertices.add(innerCurve.getVertices());
		}
		return listInnerVertices;
	}
	
	/** verifie si outerCurve contient innerCuve*/
	public boolean outerCurveContainsInnerCurve(IfcCurve outerCurve,IfcCurve innerCuve)
	{
		boolean res=true;
		Vec3[]vertOuter=outerCurve.getVertices();//points du contour externe
		Vec3[]vertInner=innerCuve.getVertices();//points d'un contour interne
		int []outerX=new int[vertOuter.length];
		int []outerY=new int[vertOuter.length];
		for(int i=0;i<vertOuter.length;i++)//remplissage du tabl de coordonnees
		{
			// Coordinates are scaled by 1000 and truncated to int for java.awt.Polygon, so 0.0015
			// becomes 1. Points closer than a thousandth of a unit round together, and boundary
			// points may count as outside.
			outerX[i]=(int)(vertOuter[i].x*1000.0);
			outerY[i]=(int)(vertOuter[i].y*1000.0);
		}
		Polygon outerPoly=new Polygon(outerX,outerY,vertOuter.length);//cree les polygones
		
		int j=0;
		while(j<vertInner.length)//trajet des points du polygone interne
		{
			int valX=(int)(vertInner[j].x*1000.0);//recuperation d'un point int
			int valY=(int)(vertInner[j].y*1000.0);
			// One outside vertex rejects the whole curve; an empty inner curve is always accepted.
			if(outerPoly.contains(valX, valY)==false)//si un point interne est en dehors du externe
					return false;

			j++;
		}
		return res;
	}
	
	public TriangleMesh getTriangleMeshByExtrusion(Vec3 extrudedDirection,double depth)
	{
		TriangleMesh tm=null;//le futur TrianglMesh
		
		Vec3[]outerCurvePts=getOuterVertices();
		ArrayList<Object> listInnerCurvesPoints=getInnerListVertices();
		tm=net.torlatix.viewer3d.engine3d.util.tools.Extrusion.extrudedProfileDefWithVoids(outerCurvePts, listInnerCurvesPoints, extrudedDirection, depth);
			
		return tm;
	}
	
	/** retourne une liste de polygones delimitants le profile*/
	@Override
	public ArrayList<Object> getListPolygons(Vec3 extrudedDirection,double depth,double epsilon)
	{
		ArrayList<Object> listPoly=null;
		
		Vec3[]outerCurvePts=getOuterVertices();
		ArrayList<Object> listInnerCurvesPoints=getInnerListVertices();
		listPoly=Extrusion.getPolygonsWithVoids(outerCurvePts, listInnerCurvesPoints, extrudedDirection, depth);
		
		return listPoly;
	}
	
	/** derive le profil en lui appliquant une operation de transformation 2d*/
	@Override
	public IfcProfileDef applyCartesianTransformation2D(IfcCartesianTransformationOperator2D cartOp2D)
	{
		// The transform is not supported here; callers get null.
		System.out.println("Cas non traité : on dérive un profil en lui appliquant une opération de transformation 2d");
		return null;
	}

}
