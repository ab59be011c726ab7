package net.jgeom.nurbs;

import javax.vecmath.Point3f;

/**
 * Stand-in for jgeom's {@code net.jgeom.nurbs.BasicNurbsCurve} (jgeom is served by no registry): a
 * non-rational B-spline curve given by its control points, knots and degree.
 */
public class BasicNurbsCurve implements NurbsCurve {

    private final Point3f[] controlPoints;
    private final float[] knots;
    private final int degree;

    /** {@code knots} holds controlPoints.length + degree + 1 values from 0 to 1. */
    public BasicNurbsCurve(Point3f[] controlPoints, float[] knots, int degree) {
        this.controlPoints = controlPoints;
        this.knots = knots;
        this.degree = degree;
    }

    public void pointOnCurve(float u, Point3f store) {
        float[] basis = basisFunctions(knots, degree, controlPoints.length, u);
        store.set(0, 0, 0);
        for (int i = 0; i < controlPoints.length; i++) {
            store.x += basis[i] * controlPoints[i].x;
            store.y += basis[i] * controlPoints[i].y;
            store.z += basis[i] * controlPoints[i].z;
        }
    }

    /** Values at {@code u} of the {@code count} B-spline basis functions of that degree (Cox-de Boor). */
    public static float[] basisFunctions(float[] knots, int degree, int count, float u) {
        u = Math.max(knots[0], Math.min(knots[knots.length - 1], u));
        float[] n = new float[knots.length - 1];
        for (int i = 0; i < n.length; i++) {
            n[i] = (knots[i] <= u && u < knots[i + 1]) ? 1f : 0f;
        }
        if (u >= knots[knots.length - 1]) {
            n[count - 1] = 1f;
            for (int i = count; i < n.length; i++) {
                n[i] = 0f;
            }
        }
        for (int p = 1; p <= degree; p++) {
            for (int i = 0; i < n.length - p; i++) {
                float left = knots[i + p] - knots[i];
                float right = knots[i + p + 1] - knots[i + 1];
                float a = left != 0 ? (u - knots[i]) / left * n[i] : 0f;
                float b = right != 0 ? (knots[i + p + 1] - u) / right * n[i + 1] : 0f;
                n[i] = a + b;
            }
        }
        float[] result = new float[count];
        System.arraycopy(n, 0, result, 0, count);
        return result;
    }
}
