package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.ArrayList;
import java.util.StringTokenizer;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.drawable.IfcOpeningElement;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.Extrusion;

public class IfcExtrudedAreaSolid extends IfcSweptAreaSolid
{
	/**
	 * Default extrusion direction when the attribute is missing; only a NullPointerException
	 * leaves it in place.
	 */
	Vec3 extrudedDirection = new Vec3(0.0,1.0,0.0);
	/**
	 * Stays 0 when "Depth" is missing, which gives a flat extrusion.
	 */
	double depth=0.0;

	// Les donnees pour la creation d'un polyObj
	ArrayList<Object> listPolygons = null;
	ArrayList<Object> pairesPoints = null;
	
	public IfcExtrudedAreaSolid(GenericNode gnExtrudedAreaSolid,String name, String gid, Object canv, int id)
	//---------------------------------------------------
	{
		super(gnExtrudedAreaSolid);
			
		// For example, "Mur" and gid "A1" give "Mur_ExtrudedAreaSolid_A1".
		this.name=name+"_"+"ExtrudedAreaSolid"+"_"+gid;
		this.setCanvas(canv);
		this.id=id;
		
		// Si le profil est de type courbe, le solide est dessine des deux cotes
		try
		{
			// A missing profile or profile type is only logged; drawBackFace then stays unchanged.
			if(profileDef.getProfileType().equals("CURVE"))
			{
				drawBackFace = true; 
			}
		}
		catch(Exception e)
		{
			System.out.println("on n'a pas le type du profil");
		}

		
		String value=null;
		// recuperation de la direction d'extrusion
		try
		{
			// Only NullPointerException is caught; a malformed or short value throws out of the
			// constructor, and a partial parse can leave some components already overwritten.
			value = (String)gnExtrudedAreaSolid.searchAttribute("ExtrudedDirection").getValue();
			StringTokenizer st = new StringTokenizer(value, ",");
			extrudedDirection.x = Double.parseDouble((String)st.nextElement());
			extrudedDirection.y = Double.parseDouble((String)st.nextElement());
			extrudedDirection.z = Double.parseDouble((String)st.nextElement());
		}
		catch (NullPointerException e)
		{ 
		}
			
		// recuperation de la profondeur d'extrusion
		try
		{
			value = (String)gnExtrudedAreaSolid.searchAttribute("Depth").getValue();
			depth = Double.parseDouble(value);
		}
		catch (NullPointerException e)
		{
			System.out.println("Pas de profondeur d'extrusion pour IfcExtrudedAreaSolid!");
		}
	}

	/**
	 * Renvoie le vecteur de la direction d'extrusion.
	 * @return le vecteur de la direction d'extrusion.
	 */
	public Vec3 getExtrudedDirection() 
	//--------------------------------------------------
	{
		return extrudedDirection;
	}

	/**
	 * Renvoie la profondeur de l'extrusion.
	 */
	public double getDepth() 
	//--------------------------------------------------
	{
		return depth;
	}

	public void buildPolygonalObj()
	//-----------------------------
	{
		// Construction polygonalObj pour une utilisation ulterieure
		polyObj = new PolygonalObj(getPolygons());
	}

	public void buildTriangleMesh()
	//-----------------------------
	{
		// Construction triangleMesh pour une utilisation ulterieure
		if (profileDef != null && getPolygons() != null)
		{
			triangleMesh = Utils.buildTriangleMeshFromListPolygons(getPolygons());
		}
	}

	public void localToFatherTM()
	//---------------------------
	{
		CoordinateSystem cs = new CoordinateSystem(origine, axeZ, axeZ.cross(direction));
		// Application de la matrice de transformation sur la triangleMesh 
		if (triangleMesh != null)
		{
			triangleMesh.localToFather(cs);
		}	
	}

	/**
	 * Applique la matrice de transformation locale vers parent sur la liste de geometries 2d.
	 */
	public void localToFatherG2D()
	//----------------------------
	{
		CoordinateSystem cs = new CoordinateSystem(origine, axeZ, axeZ.cross(direction));
		// Application de la matrice de transformation sur la liste de geometries 2d 
		if (listGeom2d != null)
		{
			listGeom2d.localToFather(cs);
		}	
	}

	/**
	 * Renvoie le systeme de coordonnees local de l'extrusion.
	 */
	public CoordinateSystem getCoordinateSystem()
	//-------------------------------------------
	{
		return super.getCoordinateSystem();
	}

	/**
	 * Nettoie une partie de l'extrusion.
	 */
	public void flushIfcPart()
	//------------------------
	{
		super.flushIfcPart();
	}

	/**
	 * Renvoie la liste de polygones qui vont servir a construire
	 * le polygonalObj. 
	 * Si la liste est nulle les polygones sont alors construits.
	 */
	public ArrayList<Object> getPolygons()
	//------------------------------------
	{
		// The list is built only once; it stays null when profileDef is null, and later calls then
		// try again.
		if(listPolygons==null)
		{
			buildListPolygons();
		}
		return listPolygons;
	}
	
	public void buildListPolygons()
	//-----------------------------
	{
		if (profileDef != null)
		{
			// Openings are extruded with a small extra margin, given in model units through
			// Scene.getUnit(), which is assumed nonzero.
			if (father!= null && father.getFather() instanceof IfcOpeningElement)
			{
				// Marge supplementaire pour l'extrusion des ouvertures
				listPolygons = profileDef.getListPolygons(extrudedDirection, depth, 0.00001 / Scene.getUnit());
			}
			else
			{
				listPolygons = profileDef.getListPolygons(extrudedDirection, depth, 0.0);
			}
		}		
	}
	
	public ArrayList<Object> getPairesPoints()
	//---------------------------------------------
	{
		if (pairesPoints == null)
		{
			buildPairesPoints();
		}
		return pairesPoints;
	}

	private void buildPairesPoints()
	//------------------------------
	{
		Vec3[] vBase;
		
		// For profiles with voids, only the outer boundary is extruded into point pairs.
		if (!profileDef.getWithVoids())
		{
			vBase = profileDef.getVertices();
		}
		else
		{
			vBase = profileDef.getOuterVertices();
		}
		
		// pairesPoints stays null when the profile gives no vertices.
		if (vBase != null)
		{
			// Orientation is set before the points are added, so the added points follow the
			// extrusion sense.
			vBase = Utils.orienterProfilEnConcordanceAvecExtDir(vBase,extrudedDirection);
			vBase = Utils.increaseTabPtsXY(vBase);		
			pairesPoints = Extrusion.getPairesPoints(vBase, extrudedDirection, depth, canvas3D);
		}
	}

	/*
	 * On peut setter la liste de polygones proprement calculees.
	 */
	public void setListPolygons(ArrayList<Object> listPoly) 
	//-----------------------------------------------------
	{
		// Replaces the lazily built list and refreshes the 2D geometry right away.
		listPolygons = listPoly;
		buildListGeom2d();
	}
}
