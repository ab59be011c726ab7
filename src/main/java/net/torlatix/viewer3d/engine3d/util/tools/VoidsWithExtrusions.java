/*
 * Cuts a 3D object's openings into the first item of its best representation and replaces that
 * item's triangle mesh. The constructor does all the work in order: it takes the item's polygons
 * into world coordinates and computes their bounding boxes, makes one Ouverture per void object,
 * and attaches to each polygon the openings whose boxes overlap it. It then builds an exterior
 * mesh from the polygons and an interior mesh from the polygons each opening yields, and fuses the
 * two. The result is brought back to the item's local frame and set on the item. The polygon list,
 * also returned to local coordinates, is stored on the item when it is an extruded solid.
 */
package net.torlatix.viewer3d.engine3d.util.tools;

import java.util.ArrayList;

import javax.vecmath.Matrix4d;

import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.geometry.Ouverture;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItem;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcExtrudedAreaSolid;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;

/**
 * Ouvre un objet extrude avec la liste de ses vides (ouvertures) et remplace son maillage.
 */

public class VoidsWithExtrusions {

    /**
     * Best representation of objToOpen; only its item 0 is read and given the new mesh.
     */
    IfcRepresentation shapeToOpen;

    /**
     * Each element is cast to Object3D by creerListOuvertures and deleteVoidsMeshes, so any other
     * type raises ClassCastException.
     */
    ArrayList<Object> listVoids;
    boolean extrusionsSeulement = false;
    Canvas3D canvas;

    /**
     * Holds Ouverture objects; the one at index i was built from listVoids element i and given i
     * as its index.
     */
    ArrayList<Object> listOuvertures = new ArrayList<Object>();

    /** The list of polygons being modified */
    ArrayList<Object> listPolygons = new ArrayList<Object>();

	Object3D objToOpen;
	
    /**
     * Builds the openings and replaces the mesh during construction, so no method call is needed
     * afterwards.
     */
    public VoidsWithExtrusions(Object3D objToOpen, ArrayList<Object> listVoids, Canvas3D canv) {


		this.objToOpen = objToOpen;
		this.shapeToOpen = objToOpen.getBestRepresentation();
		this.listVoids = listVoids;
        this.canvas = canv;


        TriangleMesh tm = null;

        // recuperer les polygones principaux et les polygones a ouvrir
		IfcRepresentationItem itemToOpen = shapeToOpen.getItem(0); // seul le premier item est traite
		
        listPolygons = itemToOpen.getPolygons();
        listPolygons = Utils.cloneListPolygons(listPolygons);
        Utils.clearContoursRestreintsFromListPoly(listPolygons);
        // Corriger le repere dans le quel sont les polygones
        Utils.changeReperePolygones(listPolygons, itemToOpen.getMatLocalToWorld());

        // Calculer les boundingBoxes pour les polygones
        calculerBoundingBoxesPolygones();

        // Runs after the bounding boxes are computed, because attribuerOuverturesAuxPolygones
        // compares polygon boxes and skips polygons whose box is null.
        creerListOuvertures();
        attribuerOuverturesAuxPolygones();

        // The canvas receives the polygons while they are still in world coordinates.
        canv.addListPolygones(listPolygons);


        // calculer les nouveaux maillages
        try {
            // On an exception tm stays null, so the else branch below runs and the item keeps its
            // previous mesh.
            tm = calculerNouveauxPolygones();
        } catch (Exception e) {
            System.out.println("Echec du calcul du nouveau maillage : VoidsWithExtrusions");
            e.printStackTrace();
        }
        if (tm != null) {
            // The mesh is computed in world coordinates and has to be returned to the item's local
            // frame before it is stored.
            changeRepereInverse(tm, itemToOpen.getMatLocalToWorld());
            shapeToOpen.getItem(0).setTriangleMesh(tm);
        } else {
            System.out.println("Apres le calcul d'ouverture, le nouveau maillage est nul ");
        }

        // Runs whether or not meshing succeeded, and also moves the interior polygons appended
        // during calculerNouveauxPolygones back to local coordinates.
        Utils.changeReperePolygones(listPolygons, itemToOpen.getMatLocalToWorld().getInvertMat());

        if(itemToOpen instanceof IfcExtrudedAreaSolid) {
        	((IfcExtrudedAreaSolid) itemToOpen).setListPolygons(listPolygons);
        }
    }

    /**
     * Not called by the constructor; voids with no representation are skipped.
     */
    public void deleteVoidsMeshes(){
        for (int i = 0; i < listVoids.size(); i++) {
            Object3D objOpening = (Object3D) listVoids.get(i);
            IfcRepresentation shapeOpening = objOpening.getBestRepresentation();
            if (shapeOpening != null) {
                shapeOpening.deleteItemsTriangleMesh();
            }
        }
    }

    /**
     * Transforms the triangleMesh by applying the inverse of matriceDePassage
     */
    public void changeRepereInverse (TriangleMesh triangleMesh, Mat4 matriceDePassage){

        // A null mesh is left as it is.
        if (triangleMesh != null) {

            // Copies the Mat4 fields m11 to m44 row by row into a vecmath matrix so that it can be
            // inverted; a singular matrix makes invert throw, and the constructor's call is
            // outside its try block.
            Matrix4d matrice = new Matrix4d(matriceDePassage.m11, matriceDePassage.m12, matriceDePassage.m13, matriceDePassage.m14,
                                            matriceDePassage.m21, matriceDePassage.m22, matriceDePassage.m23, matriceDePassage.m24,
                                            matriceDePassage.m31, matriceDePassage.m32, matriceDePassage.m33, matriceDePassage.m34,
                                            matriceDePassage.m41, matriceDePassage.m42, matriceDePassage.m43, matriceDePassage.m44);

            matrice.invert();

            // Copies back with the same row order, m00 to m33 mapping to m11 to m44.
            Mat4 matriceInverse = new Mat4 (matrice.m00,matrice.m01,matrice.m02,matrice.m03,
                                            matrice.m10,matrice.m11,matrice.m12,matrice.m13,
                                            matrice.m20,matrice.m21,matrice.m22,matrice.m23,
                                            matrice.m30,matrice.m31,matrice.m32,matrice.m33);

            // Applying localToWorld with the inverse maps world coordinates back to local ones.
            triangleMesh.localToWorld(matriceInverse);
        }
    }

    /**
     * Computes the bounding box of each polygon of the list.
     */
    public void calculerBoundingBoxesPolygones(){

        for (int i = 0; i < listPolygons.size(); i++) {
            Polygone poly = (Polygone) listPolygons.get(i);
            poly.calculerBoundingBox();
        }
    }

    /**
     * Create a list of openings (Ouverture) from the list of voids objects.
     */
    public void creerListOuvertures() {

        for (int i = 0; i < listVoids.size(); i++) {
                Object3D objOpening = (Object3D) listVoids.get(i);
                listOuvertures.add(new Ouverture(objOpening, i));
            }
    }

    /**
     * Attribute to each polygon the openings whose bounding box intersects its own.
     */
    public void attribuerOuverturesAuxPolygones(){

        for (int i = 0; i < listPolygons.size(); i++) {
            Polygone poly = (Polygone) listPolygons.get(i);
            BoundingBox bbPoly = poly.getBoundingBox();
            for (int j = 0; j < listOuvertures.size(); j++) {
                Ouverture ouverture = (Ouverture) listOuvertures.get(j);
                BoundingBox bbOuv = ouverture.getBoundingBox();

                // A polygon with no bounding box gets no opening.
                if (bbPoly!= null){

                // Only the boxes are compared, so an opening is attached whenever it is near the
                // polygon, even if it does not actually cut it.
                if (bbPoly.intersects(bbOuv)) {
                    poly.addOuverture(ouverture);
                }}
            }

        }
    }

    /**
     * Calculate the exterior and interior meshes and fuse them into the new mesh
     */
    public TriangleMesh calculerNouveauxPolygones() {

        TriangleMesh nouveauMaillage = null;
        TriangleMesh unMaillage = null;
        ArrayList<Object> listMaillagesExt = new ArrayList<Object>();
        ArrayList<Object> listMaillagesInt = new ArrayList<Object>();

        // Corriger les polygones restreints dans les polygones principaux
        for (int i = 0; i < listPolygons.size(); i++) {
            // Restricted contours must be computed for every polygon before the next step moves
            // them into the main contours.
            Polygone poly = (Polygone) listPolygons.get(i);
            poly.calculerContoursRestreints();
        }
        mettrePolyRestreintsEnPrincipaux();

        // Fragmenter les polygones et creer les maillages exterieurs
        for (int i = 0; i < listPolygons.size(); i++) {
            Polygone poly = (Polygone) listPolygons.get(i);

            // Polygons that yield no mesh are left out of the fusion.
            unMaillage = poly.calculerMaillage();
            if (unMaillage != null) {
                listMaillagesExt.add(unMaillage);
            }
        }


        TriangleMesh maillageExt = TriangleMesh.meshFusion(listMaillagesExt);

        // The canvas receives the exterior mesh before the interior meshes are built.
        canvas.addTM(maillageExt);

        // Fragmenter les polygones et creer les maillages interieurs
        ArrayList<Object> listPolyInter = null;

        for (int i = 0; i < listOuvertures.size(); i++) {
            Ouverture ouv = (Ouverture) listOuvertures.get(i);
            // Each opening returns the polygons that line its interior.
            listPolyInter = ouv.calculerMaillageInterieur(canvas);

            // Appending these polygons to the shared list makes them part of the list that is
            // returned to local coordinates and stored on an extruded solid.
            Utils.appendListToList(listPolyInter, listPolygons);
            for (int j = 0; j < listPolyInter.size(); j++) {
                Polygone polyInt = (Polygone) listPolyInter.get(j);

                // Interior polygons go the opposite way from exterior ones: main contours become
                // restricted contours before Fragmenteur meshes them.
                polyInt.mettrePrincipauxEnRestreints();
                unMaillage = Fragmenteur.Fragmentation(polyInt);
                if (unMaillage != null) {
                    listMaillagesInt.add(unMaillage);
                }
            }
        }
        // Fusionner les maillages exterieurs et interieurs
        TriangleMesh maillageInt = TriangleMesh.meshFusion(listMaillagesInt);

        ArrayList<Object> listDesMaillages = new ArrayList<Object>();
        listDesMaillages.add(maillageExt);
        listDesMaillages.add(maillageInt);
        // The final mesh is the fusion of two parts, the exterior mesh first and then the interior
        // mesh.
        nouveauMaillage = TriangleMesh.meshFusion(listDesMaillages);

        return nouveauMaillage;
    }

    /**
     * Move the restricted contours of all polygons into their main contours.
     */
   public void mettrePolyRestreintsEnPrincipaux(){

        // Each polygon moves its own restricted contours into its main contours.
        for (int i = 0; i < listPolygons.size(); i++) {
            Polygone poly = (Polygone) listPolygons.get(i);
            poly.mettreRestreintsEnPrincipaux();
        }

    }


}
