package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.topological.IfcConnectedFaceSet;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;

/**
 * IfcFaceBasedSurfaceModel represente un ensemble de surfaces definies a partir d'IfcConnectedFaceSet
 */

public class IfcFaceBasedSurfaceModel extends IfcGeometricRepresentationItem
{
	/**
	 * Holds IfcConnectedFaceSet objects; it is null after flushIfcPart, and the build methods then
	 * fail.
	 */
	ArrayList<Object> fbsmFaces;
	String type;

	public IfcFaceBasedSurfaceModel(GenericNode gnFBSM,String name, String gid, Object canv, int id)
	//--------------------------------------------------------------------------------------------------
	{
		super(gnFBSM);	
		this.name=name+"_"+"FaceBasedSurfaceModel"+"_"+gid;
		this.setCanvas(canv);
		this.id=id;
		type=name;
	
		IfcConnectedFaceSet cfs;
		GenericNode gnCFS;
		fbsmFaces = new ArrayList<Object>();
		
		// Only the first child's children are read as connected face sets.
		gnFBSM = gnFBSM.getChild(0);
		
		for(int l=0;l<gnFBSM.getChilds().size();l++)
		{	
			gnCFS = gnFBSM.getChild(l);
			cfs = new IfcConnectedFaceSet(gnCFS, (Canvas3D) canv);
			fbsmFaces.add(cfs);
		}
		
		// With no face sets, drawBackFace keeps the value it had before.
		if ( fbsmFaces.size()>0 )
		{
			// On recupere l'attribut drawBackFace de la premiere faceSet
			drawBackFace = ((IfcConnectedFaceSet)fbsmFaces.get(0)).getDrawBackFace();
		}		
	}
	
	/**
	 * Remplit le triangleMesh en fusionnant ceux des faceSet
	 */
	public void buildTriangleMesh()
	//--------------------------------
	{
		if(fbsmFaces.size()>0)
		{
			ArrayList<Object> listMesh = new ArrayList<Object>();
			for(int i=0;i<fbsmFaces.size();i++)
			{
				listMesh.add((((IfcConnectedFaceSet) fbsmFaces.get(i))).getTriangleMesh());
			}
			// Left unchanged when there are no face sets.
			triangleMesh = TriangleMesh.meshFusion(listMesh);
		}

	}

	public void buildPolygonalObj()
	//-----------------------------
{
		if(fbsmFaces.size()>0)
		{
			polyObj=new PolygonalObj();
			for(int i=0;i<fbsmFaces.size();i++)
			{
				// appel de la méthode sans tester la presence des vertices 
				polyObj.combineWithoutTestingPoints((((IfcConnectedFaceSet) fbsmFaces.get(i))).getPolygonalObj());
			}
		}
		
		// Correction des normales pour certains types d'objets
		String ifcType = type;
		// If there are no face sets, polyObj is never set here, so a null polyObj fails on these
		// four types.
		if(ifcType.equalsIgnoreCase("Ouverture") 
		|| ifcType.equalsIgnoreCase("Mur") 
		|| ifcType.equalsIgnoreCase("Escalier")
		|| ifcType.equalsIgnoreCase("Dalle"))
		{
			polyObj.correctNormalRouteTree();
		}
		
	}
	
	/**
	 * Recupere la liste des listes de listes de geometries 2d pour chaque face 
	 * et les assemble.
	 */
	public void buildListGeom2d()
	//---------------------------
	{
		if(fbsmFaces.size()>0)
		{
			listGeom2d = new ListGeom2d();
			
			for(int i=0;i<fbsmFaces.size();i++)
			{
				IfcConnectedFaceSet cfs = (IfcConnectedFaceSet) fbsmFaces.get(i);
				cfs.buildListGeom2d();
				
				// Insertion dans une liste sans style.
				Utils.appendListToList( cfs.getListGeom2d().getListWithoutStyle(), listGeom2d.getListWithoutStyle() );
			}
			// Il reste a appliquer le style a la liste sans style.
			listGeom2d.setStyle(listPresStyleAss);
		}
	}
	
	/**
	 * Elimine les faces.
	 */
	public void flushIfcPart()
	//------------------------
	{
		if (fbsmFaces!=null)
		{
			fbsmFaces.clear();
			fbsmFaces=null;
		}
	}
}
