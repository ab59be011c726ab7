package net.torlatix.viewer3d.engine3d.util.math;

/**
 * Point or vector of the 3D engine, in double precision. plus, minus, times and cross give a new
 * vector; set, add, scale, normalize and arrondirNChiffresApresVirgule change this one in place.
 */
public class Vec3 {

	/** Default tolerance of tresProche. */
	public static final double TOLERANCE = 1e-6;

	public double x;
	public double y;
	public double z;

	public Vec3() {
	}

	public Vec3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vec3(Vec3 v) {
		this(v.x, v.y, v.z);
	}

	/** The point (x, y) of the plane z = 0. */
	public Vec3(javax.vecmath.Tuple2f v) {
		// The float coordinates are widened to double.
		this(v.x, v.y, 0);
	}

	public void set(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(Vec3 v) {
		set(v.x, v.y, v.z);
	}

	public void setY(double y) {
		this.y = y;
	}

	public Vec3 plus(Vec3 v) {
		return new Vec3(x + v.x, y + v.y, z + v.z);
	}

	public Vec3 minus(Vec3 v) {
		return new Vec3(x - v.x, y - v.y, z - v.z);
	}

	public Vec3 times(double d) {
		return new Vec3(x * d, y * d, z * d);
	}

	public void add(Vec3 v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public void scale(double d) {
		x *= d;
		y *= d;
		z *= d;
	}

	public double dot(Vec3 v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public Vec3 cross(Vec3 v) {
		return new Vec3(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	public double length2() {
		return dot(this);
	}

	public double length() {
		return Math.sqrt(length2());
	}

	public double distance2(Vec3 v) {
		// The squared distance avoids the square root when only comparisons are needed.
		return minus(v).length2();
	}

	public double distance(Vec3 v) {
		return Math.sqrt(distance2(v));
	}

	/** Makes this vector of unit length; a null vector stays null. */
	public void normalize() {
		double l = length();
		if (l > 0) {
			scale(1.0 / l);
		}
	}

	public boolean tresProche(Vec3 v, double tol) {
		// The tolerance applies per axis (a box, not a sphere), and both bounds are included.
		return Math.abs(x - v.x) <= tol && Math.abs(y - v.y) <= tol && Math.abs(z - v.z) <= tol;
	}

	public boolean tresProche(Vec3 v) {
		return tresProche(v, TOLERANCE);
	}

	/** True when both vectors lie on one line, in the same or the opposite direction. */
	public boolean isColinear(Vec3 v) {
		// The tolerance grows with the lengths once their product exceeds 1. A null vector is
		// colinear with every vector.
		return cross(v).length() <= TOLERANCE * Math.max(1.0, length() * v.length());
	}

	/** Rounds each coordinate to n digits after the decimal point. */
	public void arrondirNChiffresApresVirgule(int n) {
		double f = Math.pow(10, n);
		// Math.round rounds halves upward: with n = 1, -0.25 becomes -0.2.
		x = Math.round(x * f) / f;
		y = Math.round(y * f) / f;
		z = Math.round(z * f) / f;
	}

	public String toString() {
		return x + "," + y + "," + z;
	}
}
