package net.torlatix.viewer3d.engine3d.util.math;

/**
 * 4x4 matrix of the 3D engine, row by row: mRC is row R, column C. A point p is transformed as the
 * column (p.x, p.y, p.z, 1), so the translation stands in m14, m24, m34.
 */
public class Mat4 {

	public double m11, m12, m13, m14;
	public double m21, m22, m23, m24;
	public double m31, m32, m33, m34;
	public double m41, m42, m43, m44;

	/** The identity matrix. */
	public Mat4() {
		m11 = m22 = m33 = m44 = 1;
	}

	public Mat4(double m11, double m12, double m13, double m14,
			double m21, double m22, double m23, double m24,
			double m31, double m32, double m33, double m34,
			double m41, double m42, double m43, double m44) {
		this.m11 = m11; this.m12 = m12; this.m13 = m13; this.m14 = m14;
		this.m21 = m21; this.m22 = m22; this.m23 = m23; this.m24 = m24;
		this.m31 = m31; this.m32 = m32; this.m33 = m33; this.m34 = m34;
		this.m41 = m41; this.m42 = m42; this.m43 = m43; this.m44 = m44;
	}

	private Mat4(double[] t) {
		this(t[0], t[1], t[2], t[3], t[4], t[5], t[6], t[7], t[8], t[9], t[10], t[11], t[12], t[13], t[14], t[15]);
	}

	public static Mat4 identity() {
		return new Mat4();
	}

	public static Mat4 scale(double sx, double sy, double sz) {
		return new Mat4(sx, 0, 0, 0, 0, sy, 0, 0, 0, 0, sz, 0, 0, 0, 0, 1);
	}

	/** The 16 values row by row. */
	public double[] getTabDouble() {
		return new double[] { m11, m12, m13, m14, m21, m22, m23, m24, m31, m32, m33, m34, m41, m42, m43, m44 };
	}

	public boolean isIdentity() {
		double[] t = getTabDouble();
		for (int i = 0; i < 16; i++) {
			// The diagonal sits at indices 0, 5, 10 and 15, the multiples of 5 below 16. The
			// comparison is exact, so a rounding error makes it not the identity.
			if (t[i] != (i % 5 == 0 ? 1 : 0)) {
				return false;
			}
		}
		return true;
	}

	/** This matrix times m (m is applied first). */
	public Mat4 times(Mat4 m) {
		double[] a = getTabDouble();
		double[] b = m.getTabDouble();
		double[] r = new double[16];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				double s = 0;
				for (int k = 0; k < 4; k++) {
					s += a[i * 4 + k] * b[k * 4 + j];
				}
				r[i * 4 + j] = s;
			}
		}
		return new Mat4(r);
	}

	/** The transformed point, as a new vector. */
	public Vec3 times(Vec3 p) {
		// w is the fourth row applied to (p, 1). For an affine matrix it is 1 and no division
		// happens.
		double w = m41 * p.x + m42 * p.y + m43 * p.z + m44;
		Vec3 r = new Vec3(m11 * p.x + m12 * p.y + m13 * p.z + m14,
				m21 * p.x + m22 * p.y + m23 * p.z + m24,
				m31 * p.x + m32 * p.y + m33 * p.z + m34);
		// When w is 0 the point is left undivided. Example: w = 2 halves every coordinate.
		if (w != 1 && w != 0) {
			r.scale(1 / w);
		}
		return r;
	}

	/** The transformed direction (translation left out), as a new vector. */
	public Vec3 timesDirection(Vec3 d) {
		return new Vec3(m11 * d.x + m12 * d.y + m13 * d.z,
				m21 * d.x + m22 * d.y + m23 * d.z,
				m31 * d.x + m32 * d.y + m33 * d.z);
	}

	/** Transforms the point in place. */
	public void transform(Vec3 p) {
		p.set(times(p));
	}

	/** Transforms the direction in place. */
	public void transformDirection(Vec3 d) {
		d.set(timesDirection(d));
	}

	/** The inverse matrix (Gauss-Jordan); null when the matrix is singular. */
	public Mat4 getInvertMat() {
		double[] a = getTabDouble();
		double[] inv = identity().getTabDouble();
		for (int c = 0; c < 4; c++) {
			int piv = c;
			for (int r = c + 1; r < 4; r++) {
				// Partial pivoting: the row with the largest absolute value in column c is swapped
				// up, which limits rounding error.
				if (Math.abs(a[r * 4 + c]) > Math.abs(a[piv * 4 + c])) {
					piv = r;
				}
			}
			// The threshold is absolute, so a uniform scale of 1e-13 is treated as singular.
			if (Math.abs(a[piv * 4 + c]) < 1e-12) {
				return null;
			}
			for (int k = 0; k < 4; k++) {
				// Rows are swapped in both arrays so inv goes through the same row operations as
				// a.
				double t = a[c * 4 + k]; a[c * 4 + k] = a[piv * 4 + k]; a[piv * 4 + k] = t;
				t = inv[c * 4 + k]; inv[c * 4 + k] = inv[piv * 4 + k]; inv[piv * 4 + k] = t;
			}
			double p = a[c * 4 + c];
			for (int k = 0; k < 4; k++) {
				a[c * 4 + k] /= p;
				inv[c * 4 + k] /= p;
			}
			// Clearing column c in every other row, above and below, turns a into the identity,
			// leaving inv as the inverse.
			for (int r = 0; r < 4; r++) {
				if (r != c) {
					double f = a[r * 4 + c];
					for (int k = 0; k < 4; k++) {
						a[r * 4 + k] -= f * a[c * 4 + k];
						inv[r * 4 + k] -= f * inv[c * 4 + k];
					}
				}
			}
		}
		return new Mat4(inv);
	}
}
