package net.torlatix.viewer3d.engine3d.util.csg;

import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Sommet d'un maillage : sa position r.
 */
public class MeshVertex {

	/**
	 * The point is held by reference, so moving r in place moves it for every holder of the same
	 * Vec3.
	 */
	public Vec3 r;

	public MeshVertex(Vec3 r) {
		// The given Vec3 is stored as is, not copied, so in-place transforms also change the
		// caller's point.
		this.r = r;
	}
}
