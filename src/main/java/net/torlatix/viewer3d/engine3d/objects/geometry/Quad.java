/*
 * Clips candidate polygons against a quad given by four corners and the plane through the first
 * three. trouverLPC scans the restricted contours of each polygon and stores, in the shared lpc,
 * each run of contour points that lie in the plane and inside the quad.
 * calculerMaillageInterieurPourClipping must run after the list of polygons is set: it calls
 * trouverLPC, chains the runs along extDir, turns the chain into a polygon facing the quad normal,
 * reverses it, and fragments it. lpc is never emptied by these methods except on the early stop in
 * trouverLPC.
 */
package net.torlatix.viewer3d.engine3d.objects.geometry;

import java.util.ArrayList;

import javax.media.opengl.GL;

import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.Fragmenteur;

public class Quad {

  Vec3 ptA; // Sommets
  Vec3 ptB;
  Vec3 ptC;
  Vec3 ptD;
  ArrayList<Object> listPoly; // Liste de polygones candidats a l'intersection
  /**
   * Built from ptA, ptB and ptC only; ptD is not used to build the plane.
   */
  Plan plan;
  BoundingBox boundingBox = null;
  ArrayList<Object> listDeuxPoints = new ArrayList<Object>();
  /**
   * Collects point runs across calls; creerChaine reads it to build chaine.
   */
  ListPtsContact lpc = new ListPtsContact();
  /**
   * The contour trouverLPC examined last, drawn in red by glDraw and set back to null after
   * clipping.
   */
  Contour contourRestCourant = null;
  Contour nouveauContour = null;
  Ouverture ouv;
  ArrayList<?> chaine = new ArrayList<Object>();
  /**
   * Set only when the chain makes a polygon; otherwise it keeps the value it held before.
   */
  TriangleMesh triangleMesh = null;
  Vec3 extDir = null;

  public Quad(Vec3 ptA, Vec3 ptB, Vec3 ptC, Vec3 ptD,
              ArrayList<Object> _listPoly, Vec3 _extDir) {
    this.ptA = ptA;
    this.ptB = ptB;
    this.ptC = ptC;
    this.ptD = ptD;

    extDir = _extDir;
    ouv = null;
    // Le Quad a pour responsabilite d'associer des chaines de points,
    // calculees plus tard,  a des instances de contours restreints.
    this.listPoly = _listPoly;
    plan = new Plan(ptA, ptB, ptC);
    reduireListPoly();

  }

  /**
   * The extrusion direction and the candidate polygons come from ouv, so ouv must not be null.
   */
  public Quad(Vec3 ptA, Vec3 ptB, Vec3 ptC, Vec3 ptD, Ouverture ouv) {
    this.ptA = ptA;
    this.ptB = ptB;
    this.ptC = ptC;
    this.ptD = ptD;
    this.ouv = ouv;
    extDir = ouv.getExtrudedDirection();
    // Le Quad a pour responsabilite d'associer des chaines de points,
    // calculees plus tard,  a des instances de contours restreints.
    this.listPoly = ouv.getListPoly();
    plan = new Plan(ptA, ptB, ptC);

    reduireListPoly();

  }

  public ArrayList<?> getChaine() {
    return chaine;
  }


  public void reduireListPoly() {
  }


  /**
   * Needs at least three chain points, otherwise it returns null. It reverses the contour when its
   * normal points away from the quad normal; a dot of 0 leaves it as it is.
   */
  public Polygone convertirChaineEnMaillage() {
    Polygone poly = null;
    if (chaine.size() > 2) {
      nouveauContour = new Contour(chaine.toArray());
      Vec3 normaleQuad = plan.getNormale();
      Vec3 normaleNC = nouveauContour.getNormale();
      double prodScalaire = normaleQuad.dot(normaleNC);
      if (prodScalaire < 0) {
        nouveauContour.invertSens();
      }

      // On cree un polygone dont l'unique contour est la chaine
      poly = new Polygone(nouveauContour);
    }

    return poly;
  }

  /**
   * Sums the angles between normalized vectors from the point to consecutive corners. acos returns
   * radians, so the sum is about 6.28 for an inside point. It is converted to degrees and compared
   * with 360 within a small tolerance.
   */
  public boolean pointInQuad(Vec3 vtxPoint, Vec3 vtx0, Vec3 vtx1, Vec3 vtx2, Vec3 vtx3) {
    /*
     * Somme des angles entre les vecteurs normalises allant du point
     * vers deux sommets consecutifs du quad.
     */
    boolean res = false;
    Vec3 vec0 = vtxPoint.minus(vtx0);
    Vec3 vec1 = vtxPoint.minus(vtx1);
    Vec3 vec2 = vtxPoint.minus(vtx2);
    Vec3 vec3 = vtxPoint.minus(vtx3);
    vec0.normalize();
    vec1.normalize();
    vec2.normalize();
    vec3.normalize();

    double prodScal0 = vec0.dot(vec1);
    double prodScal1 = vec1.dot(vec2);
    double prodScal2 = vec2.dot(vec3);
    double prodScal3 = vec3.dot(vec0);

    // Example: at the centre of a square, each of the four angles is 90 degrees, so the sum is 360
    // and the point counts as inside.
    double angle = Math.acos(prodScal0) + Math.acos(prodScal1) +
        Math.acos(prodScal2) + Math.acos(prodScal3);
    System.out.println("somme des angles = " + angle);
    if (Math.abs(Math.toDegrees(angle) - 360) < 1e-6) {
      res = true;
    }
    return res;
  }

  /**
   * Fills the quad in cyan, draws the current contour with width 5, then puts the line width and
   * colour-material state back.
   */
  public void glDraw(GL gl) {

    gl.glEnable(GL.GL_COLOR_MATERIAL);
    gl.glLineWidth(1.0f);
    gl.glColor3f(0.2f, 1f, 1f);

    gl.glBegin(GL.GL_QUADS);
    gl.glVertex3f((float) ptA.x, (float) ptA.y, (float) ptA.z);
    gl.glVertex3f((float) ptB.x, (float) ptB.y, (float) ptB.z);
    gl.glVertex3f((float) ptC.x, (float) ptC.y, (float) ptC.z);
    gl.glVertex3f((float) ptD.x, (float) ptD.y, (float) ptD.z);
    gl.glEnd();

    gl.glLineWidth(5.0f);
    gl.glColor3f(0.31764707f, 0.78431374f, 1.0f);

    if (contourRestCourant != null)
      contourRestCourant.glDraw(gl,1,0,0);

    gl.glLineWidth(1.0f);
    gl.glDisable(GL.GL_COLOR_MATERIAL);
  }

  /**
   * Runs in this order: trouverLPC, chaining, polygon, reverse, copy the main contours into the
   * restricted list, fragment. It returns null when the chain has fewer than three points.
   */
  public Polygone calculerMaillageInterieurPourClipping() {

    trouverLPC();
    chaine = lpc.creerChaine(null, extDir);

    Polygone polyInt = convertirChaineEnMaillage();
    if (polyInt != null) {
      polyInt.invertSens();
      polyInt.mettrePrincipauxEnRestreints();
      triangleMesh = Fragmenteur.Fragmentation(polyInt);

    }
    contourRestCourant  = null;
    return polyInt;

  }


  /**
   * Counts, per polygon, the contours that added a run. The check sits at the top of the loop, so
   * once a second contour has added a run, the next pass calls removeListPts and leaves the whole
   * method, skipping any polygons not yet scanned. Example: runs from contours 0 and 2 trigger the
   * stop when j reaches 3.
   */
  public void trouverLPC() {

  for (int i = 0; i < listPoly.size(); i++) {
    Polygone poly = (Polygone) listPoly.get(i);
    ArrayList listContoursRest = poly.getListContoursRestreints();
    boolean intersectionTrouvee = false;
    boolean arret = false;
    for (int j = 0, nbContourIntersecte = 0;  !arret; j++) {
      if (nbContourIntersecte > 1) {
        // on stoppe  et on jete la liste de points de contact
        lpc.removeListPts();
        arret = true;
        return;
      }

      if (j>= listContoursRest.size()) {
        arret = true;
        break;
      }
      Contour contourRest = (Contour) listContoursRest.get(j);
      contourRestCourant = contourRest;
      intersectionTrouvee =
          trouverIntersectContourPourClipping(contourRest);
      if (intersectionTrouvee == true)
        nbContourIntersecte++;

    }
    }

  }


  /**
   * Keeps, in their contour order, the points that lie in the plane. It then finds the first of
   * these points outside the quad and walks the list cyclically from there, so that a run crossing
   * the end of the list is not split. Inside the quad means inside triangle ABC or ACD. Example:
   * with in-plane points p0..p4 and only p2 and p3 outside, the walk p2,p3,p4,p0,p1 gives the run
   * p4,p0,p1.
   */
  public boolean trouverIntersectContourPourClipping(Contour contourRest) {
  boolean uneIntersection = false;
  ArrayList listPtsDansPlan = new ArrayList(2);
  ArrayList listPtsDansQuad = new ArrayList(2);

  ArrayList listPts = contourRest.getListPointIdent();

  // TROUVER LES POINTS DANS LE PLAN
  for (int i = 0; i < listPts.size(); i++) {
    Vec3 pt = ( (PointIdent) listPts.get(i)).point;
    if (plan.contientPoint(pt)) {
      listPtsDansPlan.add(pt);
    }
  }


    boolean arret = false;
    int indPremierPtNonDansPlan = 0;
    while (!arret) {
      // When every point is inside the quad, the index ends equal to the list size, and the modulo
      // below starts the walk at 0; an empty list skips the walk entirely.
      if (indPremierPtNonDansPlan >= listPtsDansPlan.size()) {
        arret = true;
        break;
      }
      Vec3 ptCourant = (Vec3) listPtsDansPlan.get(indPremierPtNonDansPlan);
      if (Utils.pointDansTriangle(ptCourant, ptA,
                                  ptB, ptC)
          ||
          Utils.pointDansTriangle(ptCourant, ptA,
                                  ptC, ptD)) {
        indPremierPtNonDansPlan++;
        continue;
      }
      arret = true;
    }

   for (int i = 0; i < listPtsDansPlan.size(); i++) {
        int indCourant = (i + indPremierPtNonDansPlan) % listPtsDansPlan.size();
        // TROUVER LES POINTS DANS LE QUAD
        Vec3 ptDansPlan = (Vec3) listPtsDansPlan.get(indCourant);
      if (Utils.pointDansTriangle(ptDansPlan, ptA,
                                  ptB, ptC)
          ||
          Utils.pointDansTriangle(ptDansPlan, ptA,
                                  ptC, ptD)) {
        if (listPtsDansQuad.isEmpty() == false) {
          Vec3 derPtAjoute = (Vec3) listPtsDansQuad.get(listPtsDansQuad.size() -
              1);
          // A point joins the run only when ptInRelationWithPtInList links it to the last point
          // kept.
          if (Utils.ptInRelationWithPtInList(ptDansPlan, derPtAjoute, listPts) == true)
            listPtsDansQuad.add(ptDansPlan);
        }
        else {
          listPtsDansQuad.add(ptDansPlan);
        }
      }


    }

  // A run needs at least two points and must not already be in lpc.
  if (listPtsDansQuad.size() > 1 &&
      (lpc.contientListPts(listPtsDansQuad) == false)) {
    lpc.addListPts(listPtsDansQuad);
    uneIntersection = true;
  }


  return uneIntersection;

  }

}
