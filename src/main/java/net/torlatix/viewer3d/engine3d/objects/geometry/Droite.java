package net.torlatix.viewer3d.engine3d.objects.geometry;

import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Droite du plan XY, donnee par un point et un vecteur directeur.
 */
public class Droite {

	private Vec3 point;
	private Vec3 direction;

	public Droite(Vec3 point, Vec3 direction) {
		this.point = point;
		this.direction = direction;
	}

	/** Le point commun des deux droites dans le plan XY, null si elles sont paralleles. */
	public Vec3 getPointIntersection(Droite d) {
		// den is the z part of the cross product of the two directions. It is tested against
		// EPSILON squared, so only x and y matter.
		double den = direction.x * d.direction.y - direction.y * d.direction.x;
		if (Math.abs(den) < Utils.EPSILON * Utils.EPSILON)
			return null;
		double t = ((d.point.x - point.x) * d.direction.y - (d.point.y - point.y) * d.direction.x) / den;
		// t is the parameter on this line. For example, the lines (0,0)+t(1,0) and (2,5)+s(0,1)
		// give den = 1 and t = 2, which is the point (2,0). The z of the result is this line's
		// point.z.
		return new Vec3(point.x + t * direction.x, point.y + t * direction.y, point.z);
	}
}
