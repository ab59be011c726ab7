package net.jgeom.nurbs.util;

import javax.vecmath.Point3f;

import net.jgeom.nurbs.BasicNurbsCurve;
import net.jgeom.nurbs.NurbsCurve;

/**
 * Stand-in for jgeom's {@code net.jgeom.nurbs.util.NurbsCreator} (jgeom is served by no registry):
 * builds curves from points.
 */
public final class NurbsCreator {

    private NurbsCreator() {
    }

    /**
     * The B-spline curve of that degree through all the points, in order (chord-length parameters, knots
     * by averaging), the first point at parameter 0 and the last at 1.
     */
    public static NurbsCurve globalCurveInterpolation(Point3f[] points, int degree) throws InterpolationException {
        int n = points.length;
        if (n < 2 || degree < 1 || degree >= n) {
            throw new InterpolationException("Cannot interpolate " + n + " points with degree " + degree);
        }
        float[] params = new float[n];
        float total = 0;
        for (int k = 1; k < n; k++) {
            total += points[k].distance(points[k - 1]);
        }
        if (total == 0) {
            throw new InterpolationException("All the points are the same");
        }
        for (int k = 1; k < n; k++) {
            params[k] = params[k - 1] + points[k].distance(points[k - 1]) / total;
        }
        params[n - 1] = 1f;
        float[] knots = new float[n + degree + 1];
        for (int i = 0; i <= degree; i++) {
            knots[knots.length - 1 - i] = 1f;
        }
        for (int j = 1; j < n - degree; j++) {
            float sum = 0;
            for (int i = j; i < j + degree; i++) {
                sum += params[i];
            }
            knots[j + degree] = sum / degree;
        }
        double[][] matrix = new double[n][n + 3];
        for (int k = 0; k < n; k++) {
            float[] basis = BasicNurbsCurve.basisFunctions(knots, degree, n, params[k]);
            for (int i = 0; i < n; i++) {
                matrix[k][i] = basis[i];
            }
            matrix[k][n] = points[k].x;
            matrix[k][n + 1] = points[k].y;
            matrix[k][n + 2] = points[k].z;
        }
        solve(matrix, n);
        Point3f[] control = new Point3f[n];
        for (int i = 0; i < n; i++) {
            control[i] = new Point3f((float) matrix[i][n], (float) matrix[i][n + 1], (float) matrix[i][n + 2]);
        }
        return new BasicNurbsCurve(control, knots, degree);
    }

    /** Gauss-Jordan elimination with partial pivoting of the n x n system and its three right-hand columns. */
    private static void solve(double[][] m, int n) throws InterpolationException {
        for (int col = 0; col < n; col++) {
            int pivot = col;
            for (int r = col + 1; r < n; r++) {
                if (Math.abs(m[r][col]) > Math.abs(m[pivot][col])) {
                    pivot = r;
                }
            }
            if (Math.abs(m[pivot][col]) < 1e-12) {
                throw new InterpolationException("The interpolation system is singular");
            }
            double[] tmp = m[col];
            m[col] = m[pivot];
            m[pivot] = tmp;
            for (int r = 0; r < n; r++) {
                if (r != col) {
                    double f = m[r][col] / m[col][col];
                    for (int c = col; c < n + 3; c++) {
                        m[r][c] -= f * m[col][c];
                    }
                }
            }
        }
        for (int r = 0; r < n; r++) {
            for (int c = n; c < n + 3; c++) {
                m[r][c] /= m[r][r];
            }
        }
    }
}
