package net.torlatix.viewer3d.engine3d.util.math;

/**
 * Point or vector of the plane, in double precision.
 */
public class Vec2 {

	public double x;
	public double y;

	public Vec2() {
	}

	public Vec2(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Vec2 plus(Vec2 v) {
		// Returns a new point and leaves this one unchanged.
		return new Vec2(x + v.x, y + v.y);
	}
}
