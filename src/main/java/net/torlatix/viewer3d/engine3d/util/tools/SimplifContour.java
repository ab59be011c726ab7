/*
 * Rebuilds one contour with fewer points. Its points are run through SimplifPolyline3D in the
 * plane given by the contour's normal. The contour is replaced by the simplified result, or set to
 * null when too little of it remains.
 */
package net.torlatix.viewer3d.engine3d.util.tools;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.PointIdent;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Simplification d'un contour
 */
public class SimplifContour {

    /**
     * Contour de départ
     */
    Contour contour = null;

    public SimplifContour(Contour c) {
        contour = c;
    }

    public void effectuerSimplifications() {
        if (contour == null) return;

        // Only the point field of each element, cast to PointIdent, is passed on, so the new
        // contour is built from bare Vec3 positions.
        ArrayList<Object> listPts = contour.getListPointIdent();
        Vec3[] points = new Vec3[listPts.size()];
        for (int i = 0; i < listPts.size(); i++) {
            points[i] = ((PointIdent) listPts.get(i)).point;
        }
        SimplifPolyline3D sp3D = new SimplifPolyline3D(points, contour.getNormale());
        sp3D.effectuerSimplifications();
        Vec3[] nvxPts = sp3D.getPoints();

        // Two points or fewer cannot enclose an area, and a straight result from isLigne is also
        // dropped; callers treat a null getContour as a contour to discard.
        if (nvxPts == null || nvxPts.length <= 2) contour = null;
        else {
            contour = null;
            contour = new Contour(nvxPts);
            if (contour.isLigne()) contour = null;
        }
    }

    public Contour getContour() {
        return contour;
    }

}
