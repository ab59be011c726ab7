package net.torlatix.viewer3d.engine3d.util.tools;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.Plan;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItem;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcExtrudedAreaSolid;
import net.torlatix.viewer3d.engine3d.objects.representation.profile.IfcProfileDef;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.ConvexContour;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.DebugCSG;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Classe qui permet d'enlever un minimum de fragmentation.
 * Il faut prealablement fragmenter le polyObj, et ensuite simplifier par intersection.
 *
 */
public class SimplifierFragmentation {

    /** Debug visuel CSG */
    static DebugCSG debug;

    /**
     * Fragmente chaque contour convexe du polyObj par les bases des extrudedAreaSolid.
     * @param polyObj polyobj a fragmenter par lst eas pour eviter d'avoir trop de petits morceaux
     * @param listEAS listExtrudedAreaSolid
     * @return polyObj dont la fragmentation est minimale
     */
    public static PolygonalObj fragmenterPolyObjParListEAS(PolygonalObj polyObj, ArrayList<IfcRepresentationItem> listEAS) {
        // A null input returns null instead of an empty PolygonalObj.
        if (polyObj==null) return null;

        //Debug visuel
        debug = new DebugCSG(polyObj, null);
        if (Scene.getCanvasStatic() != null) Scene.getCanvasStatic().setDebugCSG(debug);

        //polyObj resultat de la fragmentation
        PolygonalObj polyObjRes = new PolygonalObj();
        //liste des contours convexes
        ArrayList<ConvexContour> listContours = polyObj.getListContours();
        // Each convex contour is fragmented on its own and the pieces are combined into one
        // result.
        for (int i=0; i<listContours.size(); i++) {
            ConvexContour cc = listContours.get(i);
            PolygonalObj polyObjCourant = fragmenterConvexContourParListEAS(cc, listEAS);
            polyObjRes.combine(polyObjCourant);
        }
        return polyObjRes;
    }


    /**
     * Fragmente un contour convexe par les bases des extrudedAreaSolid projetées sur son plan.
     * @param cc convexContour a fragmenter par lst eas pour eviter d'avoir trop de petits morceaux
     * @param listEAS listExtrudedAreaSolid
     * @return polyObj dont la fragmentation est minimale
     */
    public static PolygonalObj fragmenterConvexContourParListEAS(ConvexContour cc, ArrayList<IfcRepresentationItem> listEAS) {
        //le poly sert a prendre toutes les base en entrees, ET les contours du convex contour !
        Polygone poly = new Polygone();
        // The outer contour goes in first; the later invertSens on contour 0 relies on it being at
        // index 0.
        Contour cExterne = cc.createContour();
        poly.addContour(cExterne);

        //Visu debug
        debug.addContCourantObjA(cc);
        for (int i=0; i<listEAS.size(); i++) {
            // Every item in listEAS is cast to IfcExtrudedAreaSolid; any other item type throws
            // ClassCastException.
            IfcExtrudedAreaSolid eas = (IfcExtrudedAreaSolid) listEAS.get(i);
            BoundingBox bbEAS = eas.getBoundingBox();
            //Les boundingBox sont agrandies d'une tolerance avant le test d'intersection
            if (bbEAS != null && bbEAS.increase(0.00001).intersects(cc.getBoundingBox())) {
                //Vecteur de direction d'extrusion, il faut le mettre au niveau global
                Vec3 extrudedDir = new Vec3(eas.getExtrudedDirection());
                extrudedDir.normalize();
                //La base de l'extrudedAreaSolid
                IfcProfileDef profileDef = eas.getProfileDef();
                Vec3[] vBase;
                // For a profile with voids only the outer boundary is projected; the voids are
                // ignored.
                if (!profileDef.getWithVoids()) {
                    //La liste des points
                    vBase = profileDef.getVertices();
                }else {
                    //Les points du contour extérieur
                    vBase = profileDef.getOuterVertices();
                }
                //clone sans quoi les points sont transformés de manière "definitive" et modification de la base si eas est cloné.
                vBase = Utils.cloneTabVec3(vBase);
                Mat4 mat = eas.getMatLocalToWorld();
                Utils.applyMatrixToTabVec3(vBase, mat);
                // The direction goes to world space with timesDirection, so the translation of mat
                // does not apply to it.
                extrudedDir = mat.timesDirection(extrudedDir);
                //renormalise au cas ou vecteur modifié
                extrudedDir.normalize();

                Contour contourProjete = projeterBasesSurContour(cc, vBase, extrudedDir);
                if (contourProjete != null) {
                    poly.addContour(contourProjete);
                    // Each projected base is turned against the outer contour so that it acts as a
                    // cut region.
                    poly.dernierContourInvPremier();
                }
            }
        }

        debug.clearListContCourantObjA();

        PolygonalObj polyObjRes = new PolygonalObj();
        //List contours
        if (poly.getListContours().size() < 2) polyObjRes.addContour(cc);
        else {
                //Avant
                poly.setListContoursRestreints(poly.getListContours());
                // The first pass fragments the outer contour around the bases.
                TriangleMesh tm = FragmenteurTriangulationContours.Fragmentation(poly);
                tm.SAjouteAuPolygonalObj(polyObjRes);
                //debug
                debug.addListContCourantObjA(polyObjRes.getListContours());
                //Apres simplification
                //Il faut inverser le sens
                poly.getContour(0).invertSens();
                poly.setListContoursRestreints(poly.getListContours());
                tm = FragmenteurTriangulationContoursIntersection.FragmentationIntersection(poly);
                PolygonalObj polyObjIntersection = new PolygonalObj();
                tm.SAjouteAuPolygonalObj(polyObjIntersection);
                polyObjIntersection.invertSens();
                //Visu debug
                debug.clearListContCourantObjA();
                debug.addListContCourantObjA(polyObjIntersection.getListContours());
                // The result is the outside pieces plus the pieces under the bases.
                polyObjRes.combine(polyObjIntersection);
                debug.clearListContCourantObjA();
                //debug
                debug.addListContCourantObjA(polyObjRes.getListContours());
                debug.clearListContCourantObjA();
            }

            return polyObjRes;
    }


    /**
     * Projette les points de la base sur le plan du contour convexe suivant la
     * direction d'extrusion. Renvoie null si la base a moins de 3 points ou si la
     * direction est colinéaire au plan.
     */
    public static Contour projeterBasesSurContour(ConvexContour cc, Vec3[] vBase, Vec3 extDir) {
        Contour contourProjete = null;
        Plan planCC = cc.getPlan();
        if (vBase.length>2) {
            // A direction within 0.1 of the plane gives no usable projection, and null is
            // returned.
            if (!planCC.isColinear(extDir, 0.1)) {
                //Il faut passer les points sur le plan dans le sens de l'extrusion
                //(les points de vBase sont ceux de la base)
                Vec3[] ptsIntersect = planCC.getPtsProjetes(vBase, extDir);
                contourProjete = new Contour(ptsIntersect);
            }
        }
        return contourProjete;
    }

}
