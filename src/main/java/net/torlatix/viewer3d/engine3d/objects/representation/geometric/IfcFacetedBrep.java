package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.Canvas3D;

/**
 * Constructeur de faces de Brep à facettes, renseignées dans un tableau d'IfcFace.
 */

public class IfcFacetedBrep extends IfcManifoldSolidBrep
{
	/**
	 * Recupere l'IfcOuter correspondant au Brep.
	 * @param gnFacetedBrep
	 * @param name
	 * @param gid
	 * @param canv
	 * @param id
	 */
	public IfcFacetedBrep(GenericNode gnFacetedBrep,String name, String gid, Object canv, int id)
	//--------------------------------------------------------------------------------------------
	{
		super(gnFacetedBrep, name, gid, (Canvas3D)canv);
		
		this.name=name+"_"+"Brep"+"_"+gid;
		this.setCanvas(canv);
		this.id=id;

		// This value is overwritten on the next line, so drawBackFace is always false.
		drawBackFace = outer.getDrawBackFace();		
		drawBackFace = false;
	}

	/**
	 * calcule le triangleMesh a mettre dans triangleMesh
	 */
	public void buildTriangleMesh()
	//------------------------------
	{
		// Shares the outer shell's mesh and polygon object instead of copying them.
		triangleMesh = outer.getTriangleMesh();
	}

	/**
	 * Construit le polygonalObj.
	 */
	public void buildPolygonalObj()
	//-----------------------------
	{
		polyObj = outer.getPolygonalObj();
	}
	

	/**
	 * Recupere la liste des listes de listes de geometries 2d de l'outer 
	 * et les assemble.
	 */
	public void buildListGeom2d()
	//---------------------------
	{
		outer.buildListGeom2d(); 	
		listGeom2d = outer.getListGeom2d();
		// Styles the outer shell's list in place, since the same object is shared.
		listGeom2d.setStyle(listPresStyleAss);
	}
	
	/**
	 * Elimine les faces de l'outer
	 */
	public void flushIfcPart()
	//------------------------
	{
		super.flushIfcPart();	
	}
}
