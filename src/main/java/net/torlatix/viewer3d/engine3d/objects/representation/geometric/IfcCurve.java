package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec2;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Cette classe abstraite
 *   - definit les categories de courbes
 *   - definit les proprietes des courbes
 *   - sert en outre a creer une nouvelle courbe generique.
 * 
 */

public abstract class IfcCurve extends IfcGeometricRepresentationItem
{
	/**
	 * Memorise le curveNode retourne par le constructeur.
	 * 
	 * @param gn
	 */
	public IfcCurve(GenericNode gn)
	//--------------------------------------
	{ 
		super(gn);	
	}

	/**
	 * Cree une nouvelle courbe, selon le type fourni par le curveNode en parametre.
	 * @param gnCurve
	 * @return Une courbe
	 */
	public static IfcCurve create(GenericNode gnCurve)
	//--------------------------------------------------
	{
		// Stays null when the node name matches none of the six types or when construction throws,
		// so callers must handle a null curve.
		IfcCurve curve = null;
		try 
		{
			if (gnCurve.getName().equals("Polyline"))
			{
				curve = new IfcPolyline(gnCurve);
			}
			else if (gnCurve.getName().equals("CompositeCurve"))
			{
				curve = new IfcCompositeCurve(gnCurve);
			}
			else if (gnCurve.getName().equals("TrimmedCurve"))
			{
				curve = new IfcTrimmedCurve(gnCurve);
			}
			else if (gnCurve.getName().equals("Circle"))
			{
				curve = new IfcCircle(gnCurve);
			}
			else if (gnCurve.getName().equals("Line"))
			{
				curve = new IfcLine(gnCurve);
			}
			else if (gnCurve.getName().equals("Ellipse"))
			{
				curve = new IfcEllipse(gnCurve);
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// Failures are only printed here; the caller gets null rather than an exception.
			System.out.println("\nProbleme dans la creation d'une courbe générique");
		}			
		return curve;
	}

	/**
	 * Renvoie les points composant la courbe, dans un tableau d'objets de type
	 * Vec3.
	 * Methode specifique a chaque courbe
	 * 
	 * @return les points de la courbe
	 */
	abstract public Vec3[] getVertices();

	/**
	 * Renvoie les points composant la courbe entre deux points, dans un tableau
	 * d'objets de type Vec3.
	 * Methode specifique a chaque courbe
	 * To be overridden
	 * 
	 * @param trim1
	 * @param trim2
	 * @param senseAgreement
	 * @param masterRepresentation
	 * @param cp1
	 * @param cp2
	 * @return
	 */
	public Vec3[] getSubVertices(
			String trim1, String trim2, boolean senseAgreement, int masterRepresentation, Vec3 cp1, Vec3 cp2) 
	//--------------------------------------------------------------------------------------------------------
	{
		// Default for curves with no trimming support: callers get null unless a subclass
		// overrides this.
		return null;
	}

	/**
	 * Places 2D local points into the plane z = 0, with refDir as the local X axis; the array is
	 * changed in place and the z of the input points passes through the local frame.
	 */
	public void localToGlobal(Vec2 origine, Vec2 refDir, Vec3[] vBase)
	//----------------------------------------------------------------
	{
		Vec3 origine3D = new Vec3(origine.x, origine.y, 0);
		Vec3 refDir3D  = new Vec3(refDir.x, refDir.y, 0);
		Vec3 zDir = new Vec3(0, 0, 1);
		// Z cross refDir gives the in-plane axis at right angles to refDir, e.g. refDir (1,0,0)
		// gives (0,1,0).
		Vec3 upDir = zDir.cross(refDir3D);
		CoordinateSystem cs = new CoordinateSystem(origine3D, zDir, upDir);
		Mat4 matLocalToGlobal = cs.fromLocal();

		// Every element is replaced, so callers that still hold the old Vec3 objects keep the
		// untransformed values.
		for (int i=0; i<vBase.length; i++)
		{
			vBase[i] = matLocalToGlobal.times(vBase[i]);
		}
	}
}
