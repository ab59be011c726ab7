/*
 * Holds a planar polygon as a list of contours, where the first one is treated as the outer
 * boundary and the others as holes. It also holds a separate list of restricted contours and a
 * list of openings. The plane and bounding box are cached from the main contours. Every method
 * that edits those contours sets the caches back to null, and getPlan and getBoundingBox rebuild
 * them on next use. calculerContoursRestreints cuts each opening with the plane to add hole
 * contours, then rebuilds the restricted list by fragmentation. The two SAjouteAuPolygonalObj
 * methods export the contours directly when they are convex and share an orientation, and export a
 * fragmented mesh otherwise.
 */
package net.torlatix.viewer3d.engine3d.objects.geometry;

import java.util.ArrayList;

import javax.media.opengl.GL;

import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.ConvexContour;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.Vertex;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.FragmenteurContourExterneInternes;
import net.torlatix.viewer3d.engine3d.util.tools.FragmenteurTriangulationContours;

/**
 * Gere un polygone quelconque, contenant des contours, des trous
 *
 */
public class Polygone {

  // Liste d'ouvertures
  ArrayList<Object> listOuvertures = new ArrayList<Object>(0);

  // A la base : le premier contour est externe et les suivants sont internes
  // DanS le cas ou il n'y a pas de trou, le polygone comporte un seul contour
  ArrayList<Object> listContours = new ArrayList<Object>(1);

  /**
   * Secondary contours, filled by FragmenteurContourExterneInternes or by copying the main
   * contours; the caches never depend on them, so changing them leaves plan and boundingBox alone.
   */
  ArrayList<Object> listContoursRestreints = new ArrayList<Object>(1);

  /**
   * Cached plane built from contour 0; null means getPlan must rebuild it.
   */
  Plan plan=null;

  /**
   * Cached union of all main contour boxes; null means getBoundingBox must rebuild it.
   */
  BoundingBox boundingBox=null;

  /**
   * Intersection points gathered by trouverContourIssuOuverture in its per-pair branch; glDraw
   * draws them, and nothing in this class ever empties the list.
   */
  ArrayList<Object> listAffPtsIntersects = new ArrayList<Object>(0);


  public Polygone(Contour cont) {
    listContours.add(cont);
    boundingBox = null;
  }

  /**
   * Keeps the caller's list object itself, so later edits the caller makes to that list also
   * change this polygon.
   */
  public Polygone(ArrayList<Object> lCont) {
    this.listContours = lCont;
  }

  public Polygone() {
  }

  public ArrayList<Object> getListContours() {
    return listContours;
  }

  public ArrayList<Object> getListContoursRestreints() {
    return listContoursRestreints;
  }

  public void clearListContoursRestreints() {
    if (listContoursRestreints != null)
      listContoursRestreints.clear();
  }


  /**
   * Swaps only the list reference; the caches stay as they are because they come from the main
   * contours alone.
   */
  public void setListContoursRestreints(ArrayList<Object> l) {
    listContoursRestreints = l;
  }

  public void setListContours(ArrayList<Object> l) {
    listContours = l;
    // le plan doit etre mis a jour
    boundingBox = null;
    plan = null;
  }

  /**
   * Draws main contours in orange and restricted contours in blue, then the openings, then the
   * intersection markers.
   */
  public void glDraw(GL gl) {
    // Appeler glDraw() sur tous les contours
    if (this.listContours != null) {
      for (int i = 0; i < this.listContours.size(); i++) {
        Contour contour = (Contour) this.listContours.get(i);
        contour.glDraw(gl, 1f,0.8f,0.2f);
      }
    }

    for (int i = 0; i < listContoursRestreints.size(); i++) {
        Contour contour = (Contour) this.listContoursRestreints.get(i);
        contour.glDraw(gl, 0f,0f,1f);
      }

    // On dessine les ouvertures
    if (listOuvertures != null) {
      for (int i = 0; i < listOuvertures.size(); i++) {
        Ouverture ouv = (Ouverture) listOuvertures.get(i);
        ouv.glDraw(gl);
      }
    }


    // On dessine si necessaire les points d'intersections
    if (listAffPtsIntersects != null) {

      gl.glEnable(GL.GL_COLOR_MATERIAL);
      gl.glLineWidth(7.0f);
      gl.glColor3f(1.0f,0.4f,1f);
      for (int i=0; i< listAffPtsIntersects.size(); i++) {
        // Each marker is a two-vertex loop, which draws a short segment from the point to the
        // point shifted by 0.1 on each axis, so that a lone point shows on screen.
        gl.glBegin(GL.GL_LINE_LOOP);
        PointIdent ptIdent =  (PointIdent) listAffPtsIntersects.get(i);
        Vec3 pt = ptIdent.getPoint();
        gl.glVertex3f((float) pt.x, (float) pt.y, (float) pt.z);
        gl.glVertex3f( (float) (pt.x + 0.1), (float) (pt.y + 0.1),
                      (float) (pt.z + 0.1));
        gl.glEnd();
      }
      // Puts the line width and colour-material state back so later drawing is not affected.
      gl.glLineWidth(1.0f);
      gl.glDisable(GL.GL_COLOR_MATERIAL);

    }
  }

  /**
   * Moves only the main contours; the restricted contours are not transformed.
   */
  public void changeRepere(Mat4 matrice) {
    // Fait appel a changeRepere() pour tous les contours
    if (listContours != null) {
      for (int i = 0; i < listContours.size(); i++) {
        Contour contour = (Contour) listContours.get(i);
        contour.changeRepere(matrice);
      }
      // le plan doit etre mis a jour
     boundingBox = null;
      plan = null;
    }
    else {
       System.out.println("On essaie de changer le repere a un polygone null");
    }

    // A FAIRE : Les ouvertures
  }

  /**
   * A null contour is ignored without any message, and in that case the caches are kept.
   */
  public void addContour(Contour contour) {
    if (listContours != null) {
      if (contour != null) {
        listContours.add(contour);
        // le plan doit etre mis a jour
        boundingBox = null;
        plan = null;
      }
    }
    else {
       System.out.println("On essaie d\'ajouter un contour a un polygone null");
    }
  }

  /**
   * No cache reset here, because the plane and box ignore restricted contours.
   */
  public void addContourRestreint(Contour  contourRestreint) {
    // Ajout du contour restreint sans processus de verification
    if (listContoursRestreints != null && contourRestreint != null) {
      listContoursRestreints.add(contourRestreint);
    }
  }

  /**
   * Appends every element as given, with no null or duplicate filtering.
   */
  public void addListContours(ArrayList<Object> lContour) {
    if (listContours != null) {
      listContours.addAll(lContour);
      // le plan doit etre mis a jour
      boundingBox = null;
      plan = null;
    }
    else {
       System.out.println("On essaie d\'ajouter un contour a un polygone null");
    }
  }

  public Contour getContour(int nb) {
    return (Contour) listContours.get(nb);
  }

  public Contour getContourRestreint(int nb) {
    return (Contour) listContoursRestreints.get(nb);
  }

  /**
   * Builds the plane from contour 0 on first use; with no contours, get(0) throws
   * IndexOutOfBoundsException.
   */
  public Plan getPlan() {
    if (plan == null)
      plan = new Plan(getContour(0));
    return plan;

  }

  /**
   * The given plane lasts only until the next edit of the main contours resets the cache.
   */
  public void setPlan(Plan _plan) {
   plan = _plan;
  }

  /**
   * Reverses each hole whose normal has a positive dot product with the outer normal. Example:
   * outer (0,0,1) and hole (0,0,2) give a dot of 2, so the hole is flipped. A dot of 0 leaves the
   * hole as it is, and with fewer than two contours nothing happens.
   */
  public void orienterContours() {
    Vec3 normaleExterne = null;
    if (listContours.size() > 0)
      normaleExterne = ((Contour) listContours.get(0)).getNormale();

    for (int i = 1; i < listContours.size(); i++) {
      Contour contourInterne = (Contour) listContours.get(i);

      Vec3 normaleInt = contourInterne.getNormale();
      double pdtScalaire = normaleExterne.dot(normaleInt);
      if (pdtScalaire > 0) {
        contourInterne.invertSens();
      }
    }
  }

  /**
   * Merges the box of every contour into the box of contour 0; with no contours, the field keeps
   * whatever it held before.
   */
  public void calculerBoundingBox() {
    if (listContours != null && listContours.size() > 0) {
      boundingBox = ((Contour) listContours.get(0)).getBoundingBox();
      for (int i = 1; i < listContours.size(); i++) {
        BoundingBox bb = ((Contour) listContours.get(i)).getBoundingBox();
        boundingBox = boundingBox.merge(bb);
      }
    }
  }

  public BoundingBox getBoundingBox() {


    if (boundingBox == null) {
      calculerBoundingBox();
    }
    return boundingBox;
  }

  /**
   * Links both ways: the opening also records this polygon.
   */
  public void addOuverture(Ouverture ouv) {
    listOuvertures.add(ouv);
    ouv.addPolygone(this);
  }

  /**
   * Fragments the polygon as it is, without first copying the main contours into the restricted
   * list as the SAjouteAuPolygonalObj methods do.
   */
  public TriangleMesh calculerMaillage() {
    TriangleMesh tm  = null;

    tm = FragmenteurTriangulationContours.Fragmentation(this);

    return tm;

  }


  /**
   * listPairesPoints holds PointIdent pairs at indexes i and i+1, so it must have an even size.
   * The method returns a new contour built from the plane intersections, or null when there are
   * fewer than three of them.
   */
  public Contour trouverContourIssuOuverture(ArrayList listPairesPoints) {
    ArrayList listPointsIntersect = new ArrayList();
    Contour contourInterne = null;
    if (listPairesPoints.size() > 0) {

      Vec3 extDir = Utils.getExtrudedDirFromListPairesPoints(listPairesPoints);
      Plan planPoly = getPlan();

      // In this branch the opening profile segments are cut by the plane, and then
      // ajouterExtremiteAListePoints completes the list. In the other branch, each pair is treated
      // as a line and intersected with the plane on its own.
      if (planPoly.isColinear(extDir)) {
        Vec3[] profilDepart = Utils.getProfilFromListPairesPoints(listPairesPoints);
        listPointsIntersect = planPoly.getPtsIssusIntersectSegments(
            profilDepart);
          Utils.ajouterExtremiteAListePoints(listPointsIntersect, extDir);
          listPointsIntersect = Utils.convertListVec3ToListPointsIdent(
            listPointsIntersect);
      }
      else {
        for (int i = 0; i < listPairesPoints.size(); i = i + 2) {
          PointIdent ptA = (PointIdent) listPairesPoints.get(i);
          PointIdent ptB = (PointIdent) listPairesPoints.get(i + 1);
          PointIdent ptIntersect = intersectionAvecDroite(ptA, ptB);
          // A null result is skipped. Every point found is also kept in listAffPtsIntersects for
          // drawing.
          if (ptIntersect != null) { // l'intersection peut avoir une valeur
                     // 'infini'
                     listPointsIntersect.add(ptIntersect);
             listAffPtsIntersects.add(ptIntersect);
          }
        }
      }
     }

    // Three points are the least that make a closed contour. For example, two intersections give a
    // null result.
    if (listPointsIntersect.size()>2) {
    contourInterne = new Contour(listPointsIntersect);
   }
    return contourInterne;
  }

  public PointIdent intersectionAvecDroite(PointIdent ptA, PointIdent ptB) {
    /*
     * ptA et ptB sont des points appartenant a un segment contenu dans une ouverture
     */
    PointIdent ptIntersect = null;
    // The local name shadows the field, but getPlan still fills the cached field.
    Plan plan = getPlan();

    ptIntersect = plan.getIntersection(ptA, ptB);
    return ptIntersect;

  }



    /**
     * Each opening contour is checked against contour 0 right after it is added, so only the new
     * hole can be flipped. The restricted list is then rebuilt from every contour. Calling this
     * method again adds the opening contours a second time.
     */
    public void calculerContoursRestreints() {
      for (int i = 0; i < listOuvertures.size(); i++) {
        Ouverture ouv = (Ouverture) listOuvertures.get(i);
        ArrayList<Object> pairesPoints = ouv.getListPairesPoints();
        Contour contour = trouverContourIssuOuverture(pairesPoints);
        if (contour != null) {
          contour.setId(ouv.getNumero());
          addContour(contour);
          dernierContourInvPremier();
        }

      }

      // Replaces the list object itself, so a list obtained earlier from getListContoursRestreints
      // no longer follows this polygon.
      listContoursRestreints = FragmenteurContourExterneInternes.Fragmentation(this);

    }

    /**
     * Uses the same positive-dot test as orienterContours, applied only to the last contour, and
     * needs at least two contours.
     */
    public void dernierContourInvPremier() {
    if (listContours.size() > 1) {
      Contour premierContour = (Contour) listContours.get(0);
      Contour dernierContour = (Contour) listContours.get(listContours.size() -1);

      Vec3 normaleExterne = premierContour.getNormale();
      Vec3 normaleInt = dernierContour.getNormale();
      double pdtScalaire = normaleExterne.dot(normaleInt);
      if (pdtScalaire > 0) {
        dernierContour.invertSens();
      }
    }

  }

  /**
   * Converts the contours only; the cached plane and box are kept.
   */
  public void putInFloat() {
    if (listContours != null) {
      for (int i = 0; i < listContours.size(); i++) {
        Contour contour = (Contour) listContours.get(i);
        contour.putInFloat();
      }
    }
  }

  /**
   * Reverses both lists and drops the cached plane; the bounding box is kept.
   */
  public void invertSens() {
    if (listContours != null) {
      for (int i = 0; i < listContours.size(); i++) {
        Contour c = (Contour) listContours.get(i);
        c.invertSens();
      }
      plan = null; // recalcul du plan
    }

    if (listContoursRestreints != null) {
      for (int i = 0; i < listContoursRestreints.size(); i++) {
        Contour c = (Contour) listContoursRestreints.get(i);
        c.invertSens();
      }
      plan = null; // recalcul du plan
    }

  }


  /**
   * For each contour of each given polygon, gets its contact points with this polygon's outer
   * contour, and keeps only the lists that have two or more points.
   */
  public ListPtsContact creerLPC(ArrayList<Object> listPolygons) {
    ListPtsContact lpc = new ListPtsContact();

    for (int i=0; i< listPolygons.size(); i++) {
      Polygone poly = (Polygone) listPolygons.get(i);
      // 1- Prendre les contours de ce polygone
      ArrayList listContoursDuPolyCourant = poly.getListContours();
      for (int j=0; j < listContoursDuPolyCourant.size(); j++) {
        Contour contourCourant = (Contour) listContoursDuPolyCourant.get(j);
        // Faire avec le plan de l'objet courant l'intersection avec le contour courant
        ArrayList listPts = getListPointsContact(contourCourant);
        // Ajouter ces listes a la globale
        if (listPts != null && listPts.size() > 1)
          lpc.addListPts(listPts);
      }


    }
    return lpc;

  }

  /**
   * Only contour 0 takes part; the holes are ignored.
   */
  public ArrayList<Object> getListPointsContact(Contour contour) {
    ArrayList<Object> listPts = null;
    Contour c1 = getContour(0);
    listPts = c1.getListPointsContact(contour);
    return listPts;

  }


  /**
   * Removes index 1 again and again until only the outer contour is left; the cached plane stays,
   * because it comes from contour 0.
   */
  public void garderPremierContour() {
    if (listContours != null) {
      while (listContours.size() > 1)
        listContours.remove(1);
    }

  }


  /**
   * Builds a new polygon from each contour's end copy; null results are dropped by addContour.
   */
  public Polygone getPolygoneExtremite(Vec3 extrudedDirection, double depth) {
    Polygone resPoly = new Polygone();

    for (int i = 0; i < listContours.size(); i++) {
      Contour contour = (Contour) listContours.get(i);
      resPoly.addContour(contour.getContourExtremite(extrudedDirection, depth));
    }

    for (int i = 0; i < listContoursRestreints.size(); i++) {
      Contour contourRestreint = (Contour) listContoursRestreints.get(i);
      resPoly.addContourRestreint(contourRestreint.getContourExtremite(
          extrudedDirection, depth));
    }

    return resPoly;
  }

  /**
   * Copies the main and restricted contours one by one. The openings, markers and caches are not
   * copied, and the copy rebuilds its plane when it first needs it.
   */
  @Override
  public Polygone clone() {
    Polygone res = new Polygone();
    // 1- Cloner les contours
    for (int i = 0; i < listContours.size(); i++) {
      Contour c = (Contour) listContours.get(i);
      res.addContour(c.clone());
    }

    // 2- Cloner les contours restreints
    for (int i = 0; i < listContoursRestreints.size(); i++) {
      Contour c = (Contour) listContoursRestreints.get(i);
      res.addContourRestreint(c.clone());
    }
    return res;

  }

  /**
   * The restricted list becomes clones of the main contours, so later edits to one list do not
   * reach the other.
   */
  public void mettrePrincipauxEnRestreints() {
    listContoursRestreints.clear();
    for (int i = 0; i < listContours.size(); i++) {
      Contour c = (Contour) listContours.get(i);
      listContoursRestreints.add(c.clone());
    }
  }

  /**
   * The main contours become clones of the restricted ones; the plane is reset and the bounding
   * box is kept.
   */
  public void mettreRestreintsEnPrincipaux() {
    listContours.clear();
    for (int i = 0; i < listContoursRestreints.size(); i++) {
      Contour c = (Contour) listContoursRestreints.get(i);
      listContours.add(c.clone());
    }
    plan = null; // pour recalculer le plan
  }


  /**
   * Rounds both lists to n decimals; the plane is reset and the box is kept.
   */
  public void arrondirNChiffresApresVirgule(int n) {
    if (listContours != null) {
      for (int i = 0; i < listContours.size(); i++) {
        Contour c = (Contour) listContours.get(i);
        c.arrondirNChiffresApresVirgule(n);
      }
      plan = null; // recalcul du plan
    }

    if (listContoursRestreints != null) {
      for (int i = 0; i < listContoursRestreints.size(); i++) {
        Contour c = (Contour) listContoursRestreints.get(i);
        c.arrondirNChiffresApresVirgule(n);
      }
      plan = null; // recalcul du plan
    }
  }

  /**
   * Unlike the other bulk edits, this one also clears the bounding box.
   */
  public void invertYCoord() {
    if (listContours != null) {
      for (int i = 0; i < listContours.size(); i++) {
        Contour c = (Contour) listContours.get(i);
        c.invertYCoord();
      }
      plan = null; // recalcul du plan
    }

    if (listContoursRestreints != null) {
      for (int i = 0; i < listContoursRestreints.size(); i++) {
        Contour c = (Contour) listContoursRestreints.get(i);

        c.invertYCoord();
      }
      plan = null; // recalcul du plan
    }
    boundingBox = null;

 }


  @Override
  public String toString() {
    return listContours.toString();
  }


  /**
   *
   * Ajout des contours au PolygonalObj sans utiliser les triangles de fragmentation
   * si tous les contours ont la meme orientation et sont convexes.
   * Sinon, le maillage issu de la fragmentation est ajoute.
   *
   * @param polygonalObj PolygonalObj
   */
  public void SAjouteAuPolygonalObj(PolygonalObj polygonalObj) {
    // Fast path: every point becomes a new Vertex added without checks, so points shared between
    // contours give separate vertices.
    if (allContoursSameOrientation() && allContoursConvex()) {

      for (int j = 0; j < listContours.size(); j++) {
        Contour c = (Contour) listContours.get(j);
        ArrayList listPtsIdent = c.getListPointIdent();
        ConvexContour cc = new ConvexContour();
        for (int k = 0; k < listPtsIdent.size(); k = k + 1) {
          Vec3 pt = ( (PointIdent) listPtsIdent.get(k)).point;
          Vertex v = new Vertex(pt);
          polygonalObj.addVertexToListVertices(v);
          cc.addVertexWithoutCheck(v);
        }

        polygonalObj.addContourWithoutCheck(cc);
      }
     }
    else {
      // Fragmentation reads the restricted contours. They are replaced here by copies of the main
      // contours, in a new list object.
      setListContoursRestreints(new ArrayList<Object>(listContours.size()));
      mettrePrincipauxEnRestreints();
      TriangleMesh tm = FragmenteurTriangulationContours.Fragmentation(this);
      // The fragmented triangles, rather than the contours, are added to the target object.
      tm.SAjouteAuPolygonalObj(polygonalObj);
    }


  }


  /**
   *
   * Ajout des contours au PolygonalObj sans utiliser les triangles de fragmentation
   * si tous les contours ont la meme orientation et sont convexes, en passant par
   * les sommets deja connus du PolygonalObj.
   * Sinon, le maillage issu de la fragmentation est ajoute.
   *
   * @param polygonalObj PolygonalObj
   */
  public void SAjouteAuPolygonalObjBis(PolygonalObj polygonalObj) {

    // Here addPointToListVertices supplies each Vertex and the checked add methods are used,
    // unlike the unchecked calls in SAjouteAuPolygonalObj.
    if (allContoursSameOrientation() && allContoursConvex()) {
      for (int j = 0; j < listContours.size(); j++) {
        Contour c = (Contour) listContours.get(j);
        ArrayList listPtsIdent = c.getListPointIdent();
        ConvexContour cc = new ConvexContour();
        for (int k = 0; k < listPtsIdent.size(); k = k + 1) {
          Vec3 pt = ( (PointIdent) listPtsIdent.get(k)).point;
          Vertex v = polygonalObj.addPointToListVertices(pt);
          cc.addVertex(v);
        }

        polygonalObj.addContour(cc);
      }
    }
    else {
      // A new list object is set first, so the list held before is not cleared by the copy that
      // follows.
      setListContoursRestreints(new ArrayList<Object>(listContours.size()));
      mettrePrincipauxEnRestreints();
      TriangleMesh tm = FragmenteurTriangulationContours.Fragmentation(this);
      tm.SAjouteAuPolygonalObj(polygonalObj);
    }

  }


  /**
   * Stops at the first non-convex contour; an empty list gives true.
   */
  public boolean allContoursConvex() {
    boolean allConvex=true;
    for (int i=0; i< listContours.size(); i++) {
     Contour c =  (Contour) listContours.get(i);
    if (c.isConvex()==false)
      return false;
    }
    return allConvex;
  }



  /**
   * A negative dot product between normals means the directions are opposite. Example: (0,0,1) and
   * (0,0,-1) give -1, so the result is false. A dot of 0 counts as the same orientation, and no
   * contours gives true.
   */
  public boolean allContoursSameOrientation() {

    if (listContours == null || listContours.isEmpty())
      return true;
    Vec3 normale = ((Contour) listContours.get(0)).getNormale();
    normale.normalize();
    for (int i = 1; i < listContours.size(); i++) {
      Contour c = (Contour) listContours.get(i);
      Vec3 normaleCourante = c.getNormale();
      normaleCourante.normalize();
      if (normale.dot(normaleCourante) < 0) {
        return false;
      }
    }
    return true;
  }

}
