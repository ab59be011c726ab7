package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.StringTokenizer;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Renvoie un plan defini par sa position et son orientation. Lui-meme defini par un systeme de coordonnees 
 */

public abstract class IfcElementarySurface extends IfcSurface
{
	protected Vec3 origine;
	protected Vec3 axeZ;
	protected Vec3 direction;

	public IfcElementarySurface(GenericNode gnSurface)
	//--------------------------
	{
		// The placement is read from the first child; a missing child or a missing "Origine"
		// attribute is not caught and fails the constructor.
		super(gnSurface);
				
		// Recuperation du repere
		GenericNode gnRepere = gnSurface.getChild(0);
		
		// Recuperation de l'origine
		String value = (String)gnRepere.searchAttribute("Origine").getValue();
		StringTokenizer st = new StringTokenizer(value, ",");
		// Exactly three comma-separated numbers are expected; fewer throw, and extra tokens are
		// ignored.
		origine = new Vec3(Double.parseDouble((String)st.nextElement()),Double.parseDouble((String)st.nextElement()),Double.parseDouble((String)st.nextElement()));
		
		// Recuperation de la normale
		try 
		{
			// Any failure here (missing attribute, bad number, too few values) falls back to +Z
			// instead of stopping construction.
			value = (String)gnRepere.searchAttribute("AxisZ").getValue();
			st = new StringTokenizer(value, ",");
			axeZ = new Vec3(Double.parseDouble((String)st.nextElement()),Double.parseDouble((String)st.nextElement()),Double.parseDouble((String)st.nextElement()));
			axeZ.normalize();
		}
		catch (Exception e) 
		{
			// Aucune direction specifiee : valeur par defaut.
			axeZ = new Vec3(0,0,1);			
		}
		
		// Recuperation de la refDirection
		try 
		{
			// Same fallback rule: any read or parse failure gives +X.
			value = (String)gnRepere.searchAttribute("RefDirection").getValue();
			st = new StringTokenizer(value, ",");
			direction = new Vec3(Double.parseDouble((String)st.nextElement()),Double.parseDouble((String)st.nextElement()),Double.parseDouble((String)st.nextElement()));
			direction.normalize();
		}
		catch (Exception e) 
		{
			// Aucune direction specifiee : valeur par defaut. 
			direction = new Vec3(1,0,0);
		}
	}
	
	// Renvoie le systeme de coordonnees.
	public CoordinateSystem getCoordinateSystem() 
	//--------------------------------------------
	{
		// The second axis is Z cross refDirection, so refDirection is assumed not parallel to
		// axeZ; a parallel pair gives a zero axis.
		return new CoordinateSystem(origine, axeZ, axeZ.cross(direction));
	}	

	public Vec3 getNormale() 
	//---------------------------
	{
		return axeZ;
	}
	
	public Vec3 getTangente() 
	//---------------------------
	{
		return direction;
	}
}
