package net.jgeom.nurbs;

import javax.vecmath.Point3f;

/**
 * Stand-in for jgeom's {@code net.jgeom.nurbs.NurbsCurve} (jgeom is served by no registry): a curve
 * whose points are given by a parameter from 0 (start) to 1 (end).
 */
public interface NurbsCurve {

    /** Writes into {@code store} the point of the curve at parameter {@code u}. */
    void pointOnCurve(float u, Point3f store);
}
