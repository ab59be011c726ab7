/*
 * Simplifies every contour of a polygon with SimplifContour and keeps only the contours that
 * survive. If none survive, the polygon itself becomes null. getPolygone should therefore be read
 * after effectuerSimplifications and checked for null.
 */
package net.torlatix.viewer3d.engine3d.util.tools;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;

/**
 * Simplifications d'un polygone afin de minimiser le nombre de points
 *
 */
public class SimplifPolygone {

    /** Polygone de depart */
    Polygone polygone = null;

    public SimplifPolygone(Polygone poly) {
        this.polygone = poly;
    }

    public Polygone getPolygone() {
        return polygone;
    }

    /** effectue les simplifications sur tous les contours
     */
    public void effectuerSimplifications() {
        if (polygone == null) return;

        ArrayList<Object> listContours = polygone.getListContours();
        // Survivors are collected in a new list instead of being removed in place, so the index
        // loop over listContours never shifts.
        ArrayList<Object> listNvxContours = new ArrayList<>();
        for (int i = 0; i < listContours.size(); i++) {
            Contour contour = (Contour) listContours.get(i);
            SimplifContour sc = new SimplifContour(contour);
            sc.effectuerSimplifications();
            contour = sc.getContour();
            if (contour != null) listNvxContours.add(contour);
        }
        // Example: of three contours, if one collapses the polygon keeps two; if all three
        // collapse, polygone is set to null.
        if (listNvxContours.size() > 0)
            polygone.setListContours(listNvxContours);
        else polygone = null;
    }
}
