package net.torlatix.viewer3d.engine3d.util.math;

/**
 * Local frame: an origin, the Z direction and the up (Y) direction; the X axis is up x Z.
 */
public class CoordinateSystem {

	private Vec3 origin;
	private Vec3 zDirection;
	private Vec3 upDirection;

	/** The world frame: origin at zero, Z (0,0,1), up (0,1,0). */
	public CoordinateSystem() {
		this(new Vec3(0, 0, 0), new Vec3(0, 0, 1), new Vec3(0, 1, 0));
	}

	public CoordinateSystem(Vec3 origin, Vec3 zDirection, Vec3 upDirection) {
		// The vectors are stored as given, not copied; duplicate makes independent copies.
		this.origin = origin;
		this.zDirection = zDirection;
		this.upDirection = upDirection;
	}

	public Vec3 getOrigin() {
		return origin;
	}

	public void setOrigin(Vec3 origin) {
		this.origin = origin;
	}

	public Vec3 getZDirection() {
		return zDirection;
	}

	public Vec3 getUpDirection() {
		return upDirection;
	}

	public CoordinateSystem duplicate() {
		return new CoordinateSystem(new Vec3(origin), new Vec3(zDirection), new Vec3(upDirection));
	}

	/** Matrix from this frame's coordinates to its parent's: columns X, up, Z and the origin. */
	public Mat4 fromLocal() {
		// X is up x Z: with up (0,1,0) and Z (0,0,1) it is (1,0,0). Nothing here normalizes up or
		// Z or makes them perpendicular.
		Vec3 x = upDirection.cross(zDirection);
		return new Mat4(x.x, upDirection.x, zDirection.x, origin.x,
				x.y, upDirection.y, zDirection.y, origin.y,
				x.z, upDirection.z, zDirection.z, origin.z,
				0, 0, 0, 1);
	}

	/** Matrix from the parent's coordinates to this frame's. */
	public Mat4 toLocal() {
		// getInvertMat returns null for a singular frame, e.g. up parallel to Z, so this can
		// return null.
		return fromLocal().getInvertMat();
	}

	/** The frame child, given in pere's coordinates, expressed in the coordinates pere is given in. */
	public static CoordinateSystem changeBase(CoordinateSystem pere, CoordinateSystem child) {
		Mat4 m = pere.fromLocal();
		// Directions go through timesDirection so the parent's origin does not shift them.
		return new CoordinateSystem(m.times(child.origin), m.timesDirection(child.zDirection), m.timesDirection(child.upDirection));
	}
}
