package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.StringTokenizer;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.profile.IfcProfileDef;
import net.torlatix.viewer3d.engine3d.objects.representation.profile.Profile;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcSweptSurface extends IfcSurface {
	
	/** la courbe suivant laquelle se fait l'extrusion */
	protected IfcProfileDef sweptCurve;
	/*
				 * pour une extrusion linéaire : origine d'où se fait l'extrusion,
				 * vecteur suivant axeX, vecteur suivant axeZ
				 */
	protected Vec3 origine = new Vec3(0, 0, 0);
	protected Vec3 axeZ = new Vec3(0, 0, 1);
	protected Vec3 direction = new Vec3(1, 0, 0);

	/**
	 * Unlike IfcSweptAreaSolid, the placement is read only from this node's attributes and never
	 * from a Repere3D child.
	 */
	public IfcSweptSurface(GenericNode gn) {
		super(gn);
		String value = null;
		StringTokenizer st = null;

		/*
		 * NOTE :
		 * si ces attributs ne sont pas précisés dans le fichier ifc
		 * on prendra les valeurs par défaut spécifier en variable d'instance
		 */

		try {
			// Coordinates are comma-separated "x,y,z"; a missing attribute is caught as a
			// NullPointerException, but too few values or non-numeric text are not caught.
			value = (String) gn.searchAttribute("Origine").getValue();
			st = new StringTokenizer(value, ",");
			origine.x = Double.parseDouble((String) st.nextElement());
			origine.y = Double.parseDouble((String) st.nextElement());
			origine.z = Double.parseDouble((String) st.nextElement());
		}
		catch (NullPointerException e) {
			// valeur optionnelle, si absente, on prend la valeur pas défaut
		}

		try {
			value = (String) gn.searchAttribute("AxisZ").getValue();
			st = new StringTokenizer(value, ",");
			axeZ.x = Double.parseDouble((String) st.nextElement());
			axeZ.y = Double.parseDouble((String) st.nextElement());
			axeZ.z = Double.parseDouble((String) st.nextElement());
		}
		catch (NullPointerException e) {
			// valeur optionnelle, si absente, on prend la valeur pas défaut
		}

		try {
			value = (String) gn.searchAttribute("RefDirection").getValue();
			st = new StringTokenizer(value, ",");
			direction.x = Double.parseDouble((String) st.nextElement());
			direction.y = Double.parseDouble((String) st.nextElement());
			direction.z = Double.parseDouble((String) st.nextElement());
		}
		catch (NullPointerException e) {
			// valeur optionnelle, si absente, on prend la valeur pas défaut
		}

		// The swept profile is always child 0 of this node.
		sweptCurve = Profile.create(gn.getChild(0)); // One Graphic Rep Item only
	}
	
}
