package net.torlatix.viewer3d.engine3d.util.bool;

import javax.vecmath.Color3f;

import net.torlatix.viewer3d.engine3d.util.csg.CSGModellerV02;

/**
 * Operations booleennes entre deux solides fermes ; le resultat prend la couleur du premier
 * sommet du premier solide. Le calcul est celui de CSGModellerV02.
 */
public class BooleanModeller {

	private CSGModellerV02 modeller;
	private Color3f color;

	public BooleanModeller(Solid solid1, Solid solid2) {
		modeller = new CSGModellerV02(solid1.toTriangleMesh(), solid2.toTriangleMesh());
		// Without colours, the result is black, since new Color3f() is (0,0,0). The meshes are
		// built once here, and each getter runs its operation again.
		color = (solid1.getColors() != null && solid1.getColors().length > 0) ? solid1.getColors()[0] : new Color3f();
	}

	public Solid getUnion() {
		return Solid.fromTriangleMesh(modeller.getMesh(CSGModellerV02.UNION), color);
	}

	public Solid getDifference() {
		return Solid.fromTriangleMesh(modeller.getMesh(CSGModellerV02.DIFFERENCE), color);
	}
}
