package net.torlatix.viewer3d.engine3d.util.math;

/**
 * Single precision vector of the cameras, with static helpers.
 */
public class CVector3 {

	public float x;
	public float y;
	public float z;

	public CVector3() {
	}

	public CVector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static CVector3 Subtract(CVector3 a, CVector3 b) {
		return new CVector3(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	public static CVector3 Cross(CVector3 a, CVector3 b) {
		// Right-handed: Cross((1,0,0),(0,1,0)) gives (0,0,1).
		return new CVector3(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	public static float Magnitude(CVector3 v) {
		// The root is computed in double, then narrowed to float.
		return (float) Math.sqrt(v.x * v.x + v.y * v.y + v.z * v.z);
	}

	/** Normalizes v in place and returns it; a null vector is left as it is. */
	public static CVector3 Normalize(CVector3 v) {
		float m = Magnitude(v);
		if (m > 0) {
			v.x /= m;
			v.y /= m;
			v.z /= m;
		}
		return v;
	}
}
