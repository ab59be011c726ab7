package net.torlatix.viewer3d.engine3d.util.csgsiggraph;

import com.jme.math.Ray;
import com.jme.math.Vector3f;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.geometry.Plan;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.kml.ExporterKML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PolygonalObj {
  ArrayList<Vertex> listVertices = new ArrayList<Vertex>(); // liste de tous les
  // sommets des
  // polygones
  ArrayList<ConvexContour> listContours = new ArrayList<ConvexContour>(); // liste de tous les polygones sur lesquels
  // sont déjà appliquées les matrices de
  // transformation
  BoundingBox boundingBox; // boîte englobante   de l'objet polygonal
  ListGeom2d  lg2d;

  boolean apply = false;

  AabbTree aabbTree;
  
  /**
   * Constructeur par défaut basique.
   */
  public PolygonalObj() {
    boundingBox = null;
    lg2d = null;
  }

  public PolygonalObj(ArrayList<Vertex> _listVertices, ArrayList<ConvexContour> _listContours) {
    this();

    listVertices = _listVertices;
    listContours = _listContours;
  }

  /**
   * Constructeur à partir d'une liste de polygones.
   * @param listPolygons la liste des polygones, à appliquer directement.
   */
  public PolygonalObj(ArrayList<?> listPolygons) {
    Polygone poly;

    for (int i = 0; i < listPolygons.size(); i++) {
      poly = (Polygone) listPolygons.get(i);
      poly.SAjouteAuPolygonalObj(this);
    }
  }

  public ArrayList<ConvexContour> getListContours() {
    return listContours;
  }

  public ArrayList<Vertex> getListVertices() {
    return listVertices;
  }

  /**
   * The box is computed lazily. Every method that changes the contours or the vertices resets it
   * to null so that it is rebuilt on the next call.
   */
  public BoundingBox getBoundingBox() {
    if (boundingBox == null) {
      computeBoundingBox();
    }
    return (boundingBox);
  }

  public void setBoundingBox(BoundingBox bb) {
    boundingBox = bb;
  }

  public void setAllVerticesTo(int etatVertex) {
    for (int i = 0; i < listVertices.size(); i++) {
      listVertices.get(i).setEtat(etatVertex);
    }
  }

  /**
   * The object box is the merge of the boxes of all contours. With no contours it stays null, and
   * every caller of getBoundingBox must allow for that.
   */
  public void computeBoundingBox() {
    boundingBox = null;

    if (!listContours.isEmpty()) {
      boundingBox = listContours.get(0).getBoundingBox();
    }

    for (int i = 1; i < listContours.size(); i++) {
      ConvexContour contour = listContours.get(i);
      BoundingBox bbCourante = contour.getBoundingBox();
      if (bbCourante != null) {
        boundingBox = boundingBox.merge(bbCourante);
      }
    }
  }

  /**
   * Splits edge v1-v2. The point is first snapped onto the segment, then the direct adjacency
   * between v1 and v2 is replaced by links through the new vertex. If the point matches an
   * existing vertex, that vertex is linked instead.
   */
  public Vertex addPointOnEdge(Vec3 ptAAjouter, Vertex v1, Vertex v2) {
    Utils.ramenerPointSurSegment(ptAAjouter, v1.pt, v2.pt);
    Vertex vertex = addPointToListVertices(ptAAjouter);
    v1.removeAdjacentVertex(v2);
    v2.removeAdjacentVertex(v1);

    vertex.addAdjacentVertex(v1);
    vertex.addAdjacentVertex(v2);
    v1.addAdjacentVertex(vertex);
    v2.addAdjacentVertex(vertex);

    return vertex;
  }

  /**
   * The point is projected onto the contour plane before it is added, so it stays coplanar with
   * the face. No adjacency is recorded.
   */
  public Vertex addPointOnFace(Vec3 ptAAjouter, ConvexContour contour) {
    contour.getPlan().projeterPoint(ptAAjouter);
    Vertex vertex = addPointToListVertices(ptAAjouter);

    return vertex;
  }

  /**
   * Linear search: a point closer than tresProche to an existing vertex reuses that vertex,
   * otherwise a new vertex is appended. This is what merges shared corners between contours, at a
   * cost of O(n) per call.
   */
  public Vertex addPointToListVertices(Vec3 ptAAjouter) {
    Vertex vertex = null;
    // recherche si le point était déjà présent
    boolean arret = false;
    int ind = 0;
    int lg = listVertices.size();

    while (!arret) {
      if (ind >= lg) {
        vertex = new Vertex(ptAAjouter);
        listVertices.add(vertex);
        arret = true;
      } else {
        vertex = listVertices.get(ind);
        if (vertex.pt.tresProche(ptAAjouter)) {
          arret = true;
        } else {
          ind++;
        }
      }
    }

    return vertex;
  }

  public void addVertexToListVertices(Vertex v) {
    listVertices.add(v);
  }

  /**
   * Unlike removeContour, this keeps the cached box and edge list, so the caller must know they
   * stay valid or reset them later.
   */
  public void removeContourWithoutChangingBB(ConvexContour cont) {
    listContours.remove(cont);
  }

  public void removeContour(ConvexContour cont) {
    listContours.remove(cont);
    lg2d = null;

    boundingBox = null;
  }

  public void removeVertex(Vertex v) {
    listVertices.remove(v);
    lg2d = null;
    boundingBox = null;
  }

  /**
   * Applique une liste de polygones.
   * @param listPolygons la liste des polygones.
   */
  public void addListPolygones(ArrayList<?> listPolygons) {
    for (int i = 0; i < listPolygons.size(); i++) {
      Polygone poly = (Polygone) listPolygons.get(i);
      poly.SAjouteAuPolygonalObj(this);
    }
  }

  public void addContourWithoutCheck(ConvexContour cont) {
    listContours.add(cont);

    lg2d = null;

    boundingBox = null;
  }

  /**
   * ajoute un contour comme polygone de l'objet.
   * @param cont le contour à appliquer.
   */
  public void addContour(ConvexContour cont) {
    addContourWithoutChangingBB(cont);

    lg2d = null;

    boundingBox = null;
  }

  /**
   * 
   * @param cont
   * @return true si le contour a pu être ajouté. false s'il a moins de 3
   * sommets ou une aire insuffisante
   */
  public boolean addContourWithoutChangingBB(ConvexContour cont) {
    boolean ajoutReussi = false;

    if (cont.size() > 2 && cont.enoughArea()) {
      listContours.add(cont);
      ajoutReussi = true;
    }
    if (cont.size() > 2) {
      Vec3 pt0 = cont.getVertex(0).pt;
      Vec3 pt1 = cont.getVertex(1).pt;
      Vec3 pt2 = cont.getVertex(2).pt;

      if ((pt0.x == 6.3164551060449977d) &&
          (pt0.y == 0.9143968500063296d) &&
          (pt0.z == 4.59626934727129d) ||
          (pt1.x == 6.3164551060449977d) &&
          (pt1.y == 0.9143968500063296d) &&
          (pt1.z == 4.59626934727129d) ||
          (pt2.x == 6.3164551060449977d) &&
          (pt2.y == 0.9143968500063296d) &&
          (pt2.z == 4.59626934727129d)
          ) {
        System.out.println("on est sur le contour");
      }

    }

    return ajoutReussi;
  }

  /**
   * ajoute un contour comme polygone de l'objet tout en vérifiant si les points
   * forment un nouveau point ou s'il est déjà présent. Si 2 points sont très
   * proches, ce seront ces mêmes points.
   * @param cc le contour à appliquer.
   */
  public void addContourCheckingPoints(ConvexContour cc) {
    // Contours with fewer than 3 points are dropped. Merging close points can also collapse a
    // contour below 3 distinct vertices, which is why the size is checked again before adding.
    if (cc.size() < 3) {
      return;
    }

    ConvexContour ccAAjouter = new ConvexContour();
    Vertex vAAjouter;
    ArrayList<Vertex> listVertCont = cc.getListVertices();

    for (int i = 0; i < listVertCont.size(); i++) {
      vAAjouter = addPointToListVertices(listVertCont.get(i).pt);
      ccAAjouter.addVertex(vAAjouter);
    }

    if (ccAAjouter.size() > 2) {
      listContours.add(ccAAjouter);
      lg2d = null;
      boundingBox = null;
    }
  }

  /**
   * Classifie un face par rapport à une autre surface à l'aide du lancer de
   * rayons. L'origine du rayon est le barycentre de la face à classifier. Si
   * aucune direction de rayon valide n'est trouvée, il s'agit d'un en-dehors.
   */
  // Retourne intérieur, extérieur, identique ou opposé
  public int classifyContour(ConvexContour contAClasser, DebugCSG debug) {
    // Ray casting from the contour barycenter along its normal against every contour of this
    // object. The nearest valid hit decides the result: 3 outside, 2 inside, 4 same coincident
    // face, 5 opposite coincident face.
    int nbPerturbations = 0;
    // Instanciation de la tolérance $
    double tol = 10E-6;

    if (debug != null) {
      debug.clearListContCourantObjA();
      debug.addContCourantObjA(contAClasser);
    }

    Vec3 ptIntersectPlan;
    // Point de départ du rayon (barycentre de la face courante)
    Vec3 ptRay = contAClasser.getBarycenter();

    // Vecteur directeur du rayon (vecteur normal de la face à qui ce contour
    // appartient)
    Vec3 vecDirRay = contAClasser.getPlan().getNormale();
    vecDirRay.normalize();

    // Point d'intersection sélectionné (le + proche) et son contour
    Vec3 ptIntersectLePlusPres = null;
    ConvexContour contourLePlusPres = null;

    boolean successfulCast = false;

    // Tant que nous cherchons la face la plus proche et qu'aucun rayon valide a
    // été trouvé
    while (!successfulCast) {

      // Nous partons du principe que nous sommes satisfaits du rayon courant.
      // S'il ne l'est pas, nous relançons la détection d'intersections
      successfulCast = true;

      // Acceptable de réinitialiser les valeurs suivantes à chaque nouvelle
      // direction
      // car seul le rayon de longueur minimale nous importe.
      contourLePlusPres = null;
      ptIntersectLePlusPres = null;

      // Pour chaque face de l'autre objet
      for (int i = 0; i < listContours.size(); i++) {
        ConvexContour contCourant = listContours.get(i);
        if (debug != null) {
          debug.clearListContCourantObjB();
          debug.addContCourantObjB(contCourant);
        }

        Plan planCourant = contCourant.getPlan();
        Vec3 normaleContCourant = planCourant.getNormale();
        normaleContCourant.normalize();

        // Produit scalaire entre le vecteur directeur du rayon et la normale à
        // la face de l'autre objet
        double dotProduct = vecDirRay.dot(normaleContCourant);

        // Calcul de l'intersection entre le plan et le rayon
        Vec3 ptContact = contCourant.getPlan().getIntersection(ptRay,
            ptRay.plus(vecDirRay));

        if (ptContact != null) {

          // Calcul de la distance signée entre le plan et le point de départ du
          // rayon
          double distance = -contAClasser.getPlan().getDistance(ptContact);

          // Rayon perpendiculaire à la face, sur le plan
          if (Math.abs(dotProduct) < tol && Math.abs(distance) < 10E-5) {
            System.out.println("dot = 0 et dist = 0");

            // Le rayon est relancé dans une autre direction
            successfulCast = false;
            perturb(vecDirRay);

            break;

          } else if (Math.abs(dotProduct) < tol && distance > 0) {
            // Rien, le rayon va... Dans la bonne direction?

          } else if (dotProduct != 0 && Math.abs(distance) < 10E-5) {
            // Sinon, si le rayon n'est pas parallèle au plan
            // et que le barycentre est sur la face, on accepte tout point
            // d'intersection.

            // On retourne quelque chose de valide dans le sens du vecDir
            Vec3 ptIntersect = contCourant.intersects(ptRay, vecDirRay);

            if (ptIntersect != null) {
              contourLePlusPres = contCourant;
              ptIntersectLePlusPres = ptIntersect;
              break;
            }
          } else if (dotProduct != 0 && distance > 0) {

            // Intersection entre le rayon et le plan courant.
            // Le point retourné n'est donc probablement pas sur la surface du
            // contour courant.
            ptIntersectPlan = contCourant.getPlan()
                .getIntersection(ptRay, ptRay.plus(vecDirRay));

            // Ne garde l'intersection que si elle est plus proche que celle
            // préalablement calculée
            if (intersectionClosest(ptRay, ptIntersectLePlusPres,
                                    ptIntersectPlan)) {

              // Obtention de la boîte englobante du contour courant
              BoundingBox bb = contCourant.getBoundingBox();

              // Augmentation de la boîte de la tolérance pour
              // considérer les cas où le
              // point d'intersection est égal à un sommet de la boite
              bb = bb.increase(tol);

              // Si la boîte contient l'intersection
              if (bb.contains(ptIntersectPlan)) {
                Vec3 ptIntersect = contCourant.intersects(ptRay, vecDirRay);
                // Double vérification dans le sens du vec dir
                if (ptIntersect != null) {
                  // Edge hits belong to two faces and would make the result depend on which one is
                  // found first. The ray is bent instead. After more than 5 bends the contour is
                  // treated as outside (3).
                  if (contCourant.intersectsOnEdge(ptIntersect)) {
                    // Intersection sur une arête : le rayon est perturbé,
                    // un nombre limité de fois
                    successfulCast = false;
                    perturb(vecDirRay);

                    if (++nbPerturbations > 5) {
                      return 3;
                    }

                    break;
                  }
                  contourLePlusPres = contCourant;
                  ptIntersectLePlusPres = ptIntersect;
                }
              }
            }
          }
        }
      }
    }

    if (debug != null) {
      debug.clearListContCourantObjA();
      debug.clearListContCourantObjB();
    }

    // Si aucune intersection, nous sommes forcément à l'extérieur.
    if (ptIntersectLePlusPres == null) {
      return 3;
    }

    // Normale au plan d'origine
    Vec3 normalContLePlusPres = contourLePlusPres.getPlan().getNormale();
    // Normalisation apportant la sécurité + la validation des tests
    normalContLePlusPres.normalize();
    vecDirRay.normalize();
    double dotProduct = normalContLePlusPres.dot(vecDirRay);

    // Calcul de la distance entre le point de départ et l'intersection (non
    // signée)
    double distance = ptIntersectLePlusPres.minus(ptRay).length();

    // Suivant la distance entre l'origine et l'intersection...
    if (Math.abs(distance) < 9E-3) {
      // Si le point de départ et le point d'intersection sont proches
      if (dotProduct > 0) {
        return 4;
      } else if (dotProduct < 0) {
        return 5;
      } else {
        return 3;
      }

    } else {
      // ... sinon, l'intersection est à une distance non négligeable

      if (dotProduct > 0) {
        // The nearest face was reached moving along its own normal, that is, from its inner side,
        // so the start point is inside (2).
        return 2;
      } else {
        return 3;
      }
    }
  }

  /**
   * Retourne true si l'intersection représentée par ptNouveau est la plus
   * proche.
   * @param ptRef le point de référence
   * @param ptAncien l'ancienne intersection (peut être null)
   * @param ptNouveau la nouvelle intersection
   * @return true si ptNouveau est plus proche de ptRef que ptAncien.
   */
  public boolean intersectionClosest(Vec3 ptRef, Vec3 ptAncien, Vec3 ptNouveau) {
    if (ptAncien == null) {
      return true;
    }

    if (ptNouveau.minus(ptRef).length2() < ptAncien.minus(ptRef).length2()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Inclinaison légère du vecteur directeur du rayon pour détecter une nouvelle
   * intersection.
   */
  private void perturb(Vec3 dir) {
    // Each component is a random offset in [-0.05, 0.05]. The direction is then renormalised, so
    // one call tilts it by at most a few degrees, for example (0,0,1) plus (0.03,-0.02,0.04) gives
    // about (0.03,-0.02,0.999) after normalising. The result is not repeatable between runs.
    double x = (Math.random() > 0.5) ?
        Math.random() / 20 :
         -Math.random() / 20,
         y = (Math.random() > 0.5) ?
             Math.random() / 20 :
              -Math.random() / 20,
              z = (Math.random() > 0.5) ?
                  Math.random() / 20 :
                   -Math.random() / 20;

    dir.add(new Vec3(x, y, z));
    dir.normalize();
  }

  /**
   * combine les deux listes de polygones.
   * @param objB PolygonalObj
   */
  public void combineWithoutTestingPoints(PolygonalObj objB) {
    // Mise à jour de la liste des polygones et vertices.

    ArrayList<ConvexContour> listContB = objB.getListContours(); // liste des contours de l'objet B
    ConvexContour contB; // contour courant de l'objet B
    ArrayList<Vertex> listVerticesAAjouter; // liste des sommets de du contour
    // en cours de l'objet B
    int i, j;

    for (i = 0; i < listContB.size(); i++) {
      contB = listContB.get(i);

      listVerticesAAjouter = contB.getListVertices();
      for (j = 0; j < listVerticesAAjouter.size(); j++) {
        // ajoute le vertex sans tester si le point a déjà été créé
        addVertexToListVertices(new Vertex(listVerticesAAjouter.get(j).pt));

      }

      // ajoute le contour
      listContours.add(contB);

    }

    lg2d = null;

    boundingBox = null;
  }

  /**
   * combine les deux listes de polygones.
   * @param objB PolygonalObj
   */
  public void combine(PolygonalObj objB) {
    // Mise à jour de la liste des polygones et vertices.

    ArrayList<ConvexContour> listContB = objB.getListContours();  // liste des contours de l'objet B
    ConvexContour contB, contAAjouter; // contour courant de l'objet B
    ArrayList<Vertex> listVerticesAAjouter; // liste des sommets de du contour
    // en cours de l'objet B
    int i, j;

    for (i = 0; i < listContB.size(); i++) {
      contB = listContB.get(i);
      contAAjouter = new ConvexContour();

      listVerticesAAjouter = contB.getListVertices();
      for (j = 0; j < listVerticesAAjouter.size(); j++) {

        // ajoute le point du contour s'il n'était pas déjà créé
        Vertex v = addPointToListVertices(listVerticesAAjouter.get(j).pt);
        contAAjouter.addVertex(v);
      }

      // ajoute le contour si celui-ci n'était pas réduit à 2 sommets
      if (contAAjouter.size() > 2) {
        listContours.add(contAAjouter);
      }

    }

    lg2d = null;
    boundingBox = null;
  }

  /**
   * inverse le sens de tous les contours de l'objet.
   */
  public void invertSens() {
    for (int i = 0; i < listContours.size(); i++) {
      listContours.get(i).invertSens();
    }
  }

  /**
   * exécute la fonction openGL pour afficher l'objet.
   * @param gl GL
   * @param canvas Canvas3D
   */
  public void glDraw(GL gl, Canvas3D canvas) {
    if (listContours != null) {
      for (int i = 0; i < listContours.size(); i++) {
        listContours.get(i).glDraw(gl, canvas);
      }
    }
  }

  /**
   * Retourne une chaîne de caractère contenant les coordonnées des points qui
   * sont contenus dans les contours de l'objet. Sert au débugage.
   *
   * @return a representation as a string for debugging
   */
  @Override
  public String toString() {
    // balayage des points
    String res = new String("listVertices : \n");

    for (int i = 0; i < listVertices.size(); i++) {
      res += ( (listVertices.get(i))).toString() +
          " ";

    }

    res += "\nlisteContours : \n";

    for (int i = 0; i < listContours.size(); i++) {
      res += ( (listContours.get(i))).toString();
    }
    return res;
  }

  /**
   * Transforms every vertex in place. Each contour's cached box and plane are cleared because they
   * were derived from the old coordinates.
   */
  public void applyMatrix(Mat4 mat) {

    // applique la matrice à tous les sommets
    for (int i = 0; i < listVertices.size(); i++) {
      mat.transform( (listVertices.get(i)).pt);
    }

    lg2d = null;

    boundingBox = null;
    for (int i = 0; i < listContours.size(); i++) {
      listContours.get(i).setBoundingBox(null);
      listContours.get(i).setPlan(null);
    }
  }

  public void setListContours(ArrayList<ConvexContour> _listCont) {
    listContours = _listCont;
  }

  /**
   * Orienter les normales de manière à ce qu'elles pointent vers l'extérieur du
   * polyObj.
   */
  public void orienterCCW() {
    // Lancé de rayons.
    if ( (listContours != null) && (listContours.size() > 0)) {
      // Récupération d'un contour et du vecteur normal.
      ConvexContour cont = listContours.get(0);
      Vec3 vecNorm = cont.getPlan().getNormale();
      vecNorm.normalize();

      // Calcul d'une boite englobante.
      BoundingBox bbPolyObj = getBoundingBox();
      if (bbPolyObj != null) {
        // Calcul d'une distance max.
        double maxDist = 2 * bbPolyObj.getMaxDim();

        // On prend un point dans le plan.
        Vec3 premPt = cont.getBarycenter();

        // Calcul du point se trouvant un peu au dessus du baryCentre dans le
        // sens de la normale.
        Vec3 vecAjout = new Vec3(vecNorm);
        vecAjout = vecAjout.times(maxDist);
        Vec3 ptExt = premPt.plus(vecAjout);

        // Distance entre le point hors de l'objet et le baryCentre.
        double dist = ptExt.minus(premPt).length2();

        // Recherche du plus proche contour exploitable si le contour courant
        // n'est pas valide.
        ConvexContour contPlusProche = null; // Initialisation du contour
        // contenant le plus proche point.
        for (int i = 1; i < listContours.size(); i++) {
          // Récupération du contour courant.
          ConvexContour contCourant = listContours.get(i);
          contCourant.getPlan();

          // Test sur l'intersection.
          Vec3 ptIntersect = contCourant.intersects(ptExt, vecNorm);
          if (ptIntersect != null) {
            double nvDist = ptExt.minus(ptIntersect).length2();
            if (nvDist < dist) {
              dist = nvDist;
              contPlusProche = contCourant;
            }
          }
        }

        // Test du contour valide le plus proche (si existe).
        if (contPlusProche != null) {
          Vec3 nvNorm = contPlusProche.getPlan().getNormale();
          nvNorm.normalize();

          if (nvNorm.dot(vecNorm) < 0) {
            invertSens();
          }
        }
      }
    }
  }

  /**
   * Orienter les normales de manière à ce qu'elles pointent vers l'extérieur du
   * polyObj (dans le sens des aiguille d'une montre).
   */
  public void orienterCW() {
    // Lancé de rayons.
    if ( (listContours != null) && (listContours.size() > 0)) {
      // Récupération d'un contour et du vecteur normal.
      ConvexContour cont = listContours.get(0);
      Vec3 vecNorm = cont.getPlan().getNormale();
      vecNorm.normalize();

      // Calcul d'une boite englobante.
      BoundingBox bbPolyObj = getBoundingBox();
      if (bbPolyObj != null) {

        // Calcul d'une distance max.
        double maxDist = 2 * bbPolyObj.getMaxDim();

        // On prend un point dans le plan.
        Vec3 premPt = cont.getBarycenter();

        // Calcul du point se trouvant un peu au dessus du baryCentre dans le
        // sens de la normale.
        Vec3 vecAjout = new Vec3(vecNorm);
        vecAjout = vecAjout.times(maxDist);
        Vec3 ptExt = premPt.plus(vecAjout);

        // Distance entre le point hors de l'objet et le baryCentre.
        double dist = ptExt.minus(premPt).length2();

        // Recherche du plus proche contour exploitable si le contour courant
        // n'est pas valide.
        ConvexContour contPlusProche = null; // Initialisation du contour
        // contenant le plus proche point.
        for (int i = 1; i < listContours.size(); i++) {
          // Récupération du contour courant.
          ConvexContour contCourant = listContours.get(i);
          contCourant.getPlan();

          // Test sur l'intersection.
          Vec3 ptIntersect = contCourant.intersects(ptExt, vecNorm);
          if (ptIntersect != null) {
            double nvDist = ptExt.minus(ptIntersect).length2();
            if (nvDist < dist) {
              dist = nvDist;
              contPlusProche = contCourant;
            }
          }
        }

        // Test du contour valide le plus proche (si existe).
        if (contPlusProche != null) {
          Vec3 nvNorm = contPlusProche.getPlan().getNormale();
          nvNorm.normalize();

          if (nvNorm.dot(vecNorm) > 0) {
            invertSens();
          }
        } else {
          invertSens();
        }
      }
    }
  }

  /**
   * Calcule le tableau d'adjacence. Suppose que les normales des faces sont
   * bonnes au départ.
   */
  public void calculateAdjacencyInfo() {
    Vertex vertex;
    ConvexContour cont;

    // enlève les informations d'adjacence de tous les sommets
    for (int i = 0; i < listVertices.size(); i++) {
      vertex = listVertices.get(i);
      vertex.flushAdjacencyInfo();
    }

    // ajoute les informations d'adjacence à tous les sommets
    for (int i = 0; i < listContours.size(); i++) {
      cont = listContours.get(i);
      cont.addAdjacencyInfo();
    }
  }

  @Override
  public PolygonalObj clone() {
    // Vertices are cloned first so that each contour clone can be bound to the new vertex list.
    // The bounding box object is shared rather than copied.
    PolygonalObj res = new PolygonalObj();

    res.setBoundingBox(boundingBox);

    for (Vertex vertexATrouver : listVertices) {

      res.getListVertices().add(vertexATrouver.clone());
    
    }

    for (ConvexContour cContour : listContours) {

      res.getListContours().add(cContour.clone(res.getListVertices()));
    }

    if(lg2d != null) {
      
      res.setLg2d(lg2d.clone());
    }
    
    return res;

  }
  
  public void setLg2d(ListGeom2d lg2d) {
    this.lg2d = lg2d;
  }

  /**
   * Retourne la liste des arêtes de l'objet, construite au besoin.
   * @return la liste des arêtes.
   */
  public ListGeom2d getListGeom2d() {
    if (lg2d == null) {
      buildListGeom2d();
    }

    return (lg2d);
  }

  /**
   * Construit la liste d'aretes
   */
  public void buildListGeom2d() {
    lg2d = new ListGeom2d();
    ArrayList<Geom2d> listAretes = new ArrayList<Geom2d>();
    Geom2d geom2d;

    for (int i = 0; i < listContours.size(); i++) {
      ConvexContour contour = listContours.get(i);

      if ( (contour != null) && (contour.getPlan() != null)) {
        ArrayList<Vertex> listVerticesCont = contour.getListVertices();
        int lg = listVerticesCont.size();

        for (int j = 0; j < lg; j++) {
          Vertex v0 = listVerticesCont.get(j);
          Vertex v1 = listVerticesCont.get( (j + 1) % lg);

          if ( ! (aretePresenteDansListe(v0.pt, v1.pt, listAretes))) {
            geom2d = new Geom2d();
            geom2d.addPt(v0.pt);
            geom2d.addPt(v1.pt);
            listAretes.add(geom2d);
          }
        }
      }
    }

    boolean arret;
    ArrayList<ConvexContour> listContPourUneArete = new ArrayList<ConvexContour> ();
    Geom2d geomArete;
    ConvexContour contAdjacent;
    Vec3 normale, normaleAdj;
    double prodScal;
    int ind;

    for (int i = 0; i < listAretes.size(); i++) {
      listContPourUneArete.clear();

      geomArete = listAretes.get(i);

      for (int j = 0; j < listContours.size(); j++) {
        ConvexContour contour = listContours.get(j);

        if ( (contour != null) && (contour.getPlan() != null)) {
          ArrayList<Vertex> listVerticesCont = contour.getListVertices();
          int lg = listVerticesCont.size();

          for (int k = 0; k < lg; k++) {
            Vertex v0 = listVerticesCont.get(k);
            Vertex v1 = listVerticesCont.get( (k + 1) % lg);

            if (geomArete.contientPt(v0.pt, 1.e-3) &&
                geomArete.contientPt(v1.pt, 1.e-3)) {
              listContPourUneArete.add(contour);
              break;
            }
          }
        }
      }

      if (listContPourUneArete.size() > 1) {
        normale = listContPourUneArete.get(0).getPlan().getNormale();

        arret = false;
        ind = 1;

        while (!arret) {
          if (ind >= listContPourUneArete.size()) {
            arret = true;
          } else {
            contAdjacent = listContPourUneArete.get(ind);

            if ( (contAdjacent != null) && (contAdjacent.getPlan() != null)) {
              normaleAdj = contAdjacent.getPlan().getNormale();

              prodScal = Math.abs(normale.dot(normaleAdj));

              // |dot| within 1e-9 of 1 means parallel normals, whether they point the same way or
              // opposite. Such contours are treated as one flat surface.
              if (Math.abs(1 - prodScal) > 1.e-9) {
                lg2d.add(geomArete);
                arret = true;
              } else {
                ind++;
              }
            } else {
              ind++;
            }
          }
        }

      } else {
        lg2d.add(geomArete);
      }
    }
  }

  /**
   * Teste dans une liste d'arêtes si le couple de points en paramètre est
   * déjà présent.
   * @param pt0 Vec3
   * @param pt1 Vec3
   * @param listAretes ArrayList
   * @return boolean
   */
  private boolean aretePresenteDansListe(Vec3 pt0, Vec3 pt1,
      ArrayList<Geom2d> listAretes) {
    boolean presente = false;
    Geom2d geom;

    for (int i = 0; i < listAretes.size(); i++) {
      geom = listAretes.get(i);
      if (geom.getListPts().size() == 2) {
        if (geom.contientPt(pt0, 1.e-3) && geom.contientPt(pt1, 1.e-3)) {
          return true;
        }
      }
    }

    return presente;
  }

  /**
   * Retourne la liste d'arêtes formée par le polyhèdre.
   * @return ListGeom2d
   */
  public ListGeom2d getListGeom2dBis() {
    ListGeom2d lg2d = new ListGeom2d();

    for (int i = 0; i < listContours.size(); i++) {
      ConvexContour contour = listContours.get(i);

      if ( (contour != null) && (contour.getPlan() != null)) {
        ArrayList<Vertex> listVerticesCont = contour.getListVertices();
        int lg = listVerticesCont.size();

        for (int j = 0; j < lg; j++) {
          Vertex v0 = listVerticesCont.get(j);
          Vertex v1 = listVerticesCont.get( (j + 1) % lg);

          ArrayList<ConvexContour> listContAdjacents = findContAdjToEdgeInList(v0,
              v1, i + 1, listContours);

          if (listContAdjacents.size() == 0) {
            Geom2d geom2d = new Geom2d();
            geom2d.addPt(v0.pt);
            geom2d.addPt(v1.pt);

            if ( ! (lg2d.contientGeom2dAvecPoints(v0.pt, v1.pt))) {
              lg2d.add(geom2d);
            }
          }

          Vec3 normale, normaleAdj;
          double prodScal;
          normale = contour.getPlan().getNormale();

          boolean arret = false;
          int ind = 0;
          ConvexContour contAdjacent;
          while (!arret) {
            if (ind >= listContAdjacents.size()) {
              arret = true;
            } else {
              contAdjacent = listContAdjacents.get(ind);

              if ( (contAdjacent != null) && (contAdjacent.getPlan() != null)) {
                normaleAdj = contAdjacent.getPlan().getNormale();

                prodScal = Math.abs(normale.dot(normaleAdj));

                if (Math.abs(1 - prodScal) > 1.e-9) {
                  Geom2d geom2d = new Geom2d();
                  geom2d.addPt(v0.pt);
                  geom2d.addPt(v1.pt);
                  lg2d.add(geom2d);
                  arret = true;
                } else {
                  ind++;
                }
              } else {
                ind++;
              }
            }
          }
        }
      }
    }

    return lg2d;
  }

  /**
   * Retourne les contours de la liste, à partir de l'indice ind, qui contiennent
   * l'arête composée par les 2 sommets en paramètre.
   * @param v0 Vertex
   * @param v1 Vertex
   * @param ind indice de départ
   * @param listContours la liste des contours
   * @return ArrayList
   */
  private ArrayList<ConvexContour> findContAdjToEdgeInList(Vertex v0, Vertex v1, int ind,
      ArrayList<ConvexContour> listContours) {
    ArrayList<ConvexContour> listRes = new ArrayList<ConvexContour> ();
    ConvexContour cont;

    for (int i = ind; i < listContours.size(); i++) {
      cont = listContours.get(i);
      if (cont.contientVertex(v0, v1, 1.e-3)) {
        listRes.add(cont);
      }
    }

    return listRes;
  }

  /**
   * Retourne un bloc XML KML correspondant à la géométrie de l'objet.
   * @param doc Document
   * @return Element
   */
  public Element getKML(Document doc, String s_color, ExporterKML eKML) {
    Element eltPlacemark = doc.createElement("Placemark"); // <Placemark>;

    Element eltName = doc.createElement("name"); // <name>
    eltName.appendChild(doc.createTextNode("Geometry"));
    eltPlacemark.appendChild(eltName);

    Element eltStyle = doc.createElement("Style");
    eltPlacemark.appendChild(eltStyle);

    Element eltPolyStyle = doc.createElement("PolyStyle");
    eltStyle.appendChild(eltPolyStyle);

    Element eltColor = doc.createElement("color"); // <color>
    eltColor.appendChild(doc.createTextNode(s_color));
    eltPolyStyle.appendChild(eltColor);

    Element eltOutline = doc.createElement("outline");
    eltOutline.appendChild(doc.createTextNode("0"));
    eltPolyStyle.appendChild(eltOutline);

    Element eltFill = doc.createElement("fill");
    eltFill.appendChild(doc.createTextNode("1"));
    eltPolyStyle.appendChild(eltFill);

    Element eltGeometryCollection = doc.createElement("GeometryCollection");
    eltPlacemark.appendChild(eltGeometryCollection);

    for (int i = 0; i < listContours.size(); i++) {
      ConvexContour c = listContours.get(i);

      Element eltPolygon = c.getKML(doc, eKML);
      eltGeometryCollection.appendChild(eltPolygon);
    }

    return eltPlacemark;
  }

  /** Renvoie une version optimisée de l'objet */
  public PolygonalObj getOptimisation() {

    PolygonalObj polyOptimise = new PolygonalObj();

    // parcours de tous les contours pour simplication
    for (int i = 0; i < listContours.size(); i++) {
      ConvexContour ccCourant = listContours.get(i);
      polyOptimise.addContourCheckingPoints(ccCourant);
    }

    return polyOptimise;
  }

  /**
   * Classifie un face par rapport à une autre surface à l'aide du lancer de
   * rayons. L'origine du rayon est le barycentre de la face à classifier. Si
   * aucune direction de rayon valide n'est trouvée, il s'agit d'un en-dehors.
   */
  public int classifyContour2(ConvexContour contour,
                              DebugCSG debug) {

    int i;
    ConvexContour currentcontour;

    double tol = 10E-5;
    double epsilon = 10E-6;
    // A barycenter outside the slightly grown bounding box cannot be inside the object, so the
    // contour is classified as outside (3) without casting any ray.
    if (! (getBoundingBox().increase(tol)).contains(contour.getBarycenter())) {
      contour.pf = 3;
      return 3;
    }

    Vec3 rayDepart = contour.getBarycenter();
    // The normal returned here is perturbed in place by perturb(). Whether that also changes the
    // stored plane normal depends on whether getNormale returns a copy.
    Vec3 rayDirection = contour.getPlan().getNormale();
    boolean successfulcast0 = false; //ray
    boolean successfulcast1 = false; //pt (hors des aretes)

    double distance;
    double signeddistance;
    double mindistance = 100000;
    ConvexContour closestface = null;

    Vec3 intersectpoint;
    Vec3 currentfnormal;
    double currentdistance;
    double dotproduct;
    if (debug != null) {
      debug.clearListContCourantObjA();
      debug.addContCourantObjA(contour);
    }
    int cpt = 0;
    // The loop repeats until one full pass over the contours raises neither flag. Each flag that
    // is raised bends the direction once and adds one to cpt. After about 21 bends, a blocked ray
    // (coplanar, flag 0) gives up as outside (3), and an edge hit (flag 1) gives up as inside (2).
    while (!successfulcast0 || !successfulcast1) {
      successfulcast0 = true; //ray
      successfulcast1 = true; //pt (hors des aretes)
      mindistance = 100000;
      closestface = null;

      for (i = 0; i < listContours.size(); i++) {
        currentcontour = listContours.get(i);
        if (debug != null) {
          debug.clearListContCourantObjB();
          debug.addContCourantObjB(currentcontour);
        }

        // on utilise le plan englobant de la face courante
        currentfnormal = currentcontour.getPlan().getNormale();
        if (currentfnormal.x != 0 || currentfnormal.y != 0 ||
            currentfnormal.z != 0) {

          dotproduct = rayDirection.dot(currentfnormal);
          distance = currentcontour.getPlan().getDistance(rayDepart);
          // This turns the plane distance into a distance along the ray. The sign of the result
          // says whether the plane lies ahead of the start point or behind it. Planes within tol
          // count as containing the start point.
          if (distance < -tol) {
            signeddistance = currentcontour.getPlan().getDistance(
                rayDepart.plus(rayDirection)) - distance;
          } else if (distance > tol) {
            signeddistance = distance - currentcontour.getPlan().getDistance(
                rayDepart.plus(rayDirection));
          } else {
            signeddistance = 0;
          }
          if (signeddistance >= 0) {
            distance = Math.abs(distance);
          } else {
            distance = -Math.abs(distance);
          }
          // A plane behind the ray start cannot be hit by the ray, so it is skipped before any
          // intersection work is done.
          if (distance < -tol) {
            continue;
          }

          // When the ray is parallel to a plane and starts inside it, no single hit point exists,
          // so the ray must be bent. When it is parallel but away from the plane, the plane can
          // never be hit.
          if (Math.abs(dotproduct) < epsilon) {
            if (Math.abs(distance) < tol) {
              successfulcast0 = false; //ray
              break; // on perturbe le ray
            } else {
              continue;
            }
          }

          // A start point lying on the face of another contour is a hit at distance zero. The loop
          // stops because no hit can be closer than that.
          if (Math.abs(distance) < tol) {
            if (currentcontour.intersects(rayDepart)) {
              closestface = currentcontour;
              mindistance = 0;
              break;
            } else {
              continue;
            }
          }
          intersectpoint = currentcontour.getPlan().getIntersection(rayDepart,
              rayDepart.plus(rayDirection));

          if (currentcontour.intersects(intersectpoint)) {
            // A hit on an edge is ambiguous between two faces, so the ray is bent rather than
            // counting the hit for either face.
            if (currentcontour.intersectsOnEdge(intersectpoint)) {

              successfulcast1 = false; //pt (hors des aretes)
              break; // on perturbe le ray
            } else {
              // Distances are compared squared (distance2), so mindistance holds a squared value.
              // The 9E-3 test below is therefore applied to a squared distance.
              currentdistance = rayDepart.distance2(intersectpoint);
              if (currentdistance < mindistance) {
                mindistance = currentdistance;
                closestface = currentcontour;
              }
            }
          }
          continue;
        } else {
          continue;
        }
      }

      //la perturbation de rayDirection est toujours efficace, elle doit etre limite (pour des objets indiscernables)
      if (!successfulcast0) {
        if (cpt > 20) {
          contour.pf = 3;
          return 3;
        }
        perturb(rayDirection);
        cpt++;
      }

      if (!successfulcast1) {
        if (cpt > 20) {
          contour.pf = 2;
          return 2;
        }
        perturb(rayDirection);
        cpt++;
      }

    } // while

    if (debug != null) {
      debug.clearListContCourantObjA();
      debug.clearListContCourantObjB();
    }
    if (closestface == null) {
      contour.pf = 3;

      return 3;
    } else {
      // Result codes: 3 means outside or no face hit. 2 means inside, because the nearest face was
      // reached from behind. 4 means a coincident face with the same orientation, and 5 means a
      // coincident face with the opposite orientation. The code is also stored in contour.pf.
      dotproduct = closestface.getPlan().getNormale().dot(rayDirection);
      if (Math.abs(mindistance) < 9E-3) {
        if (dotproduct > 1e-6) {
          contour.pf = 4;
          return 4;
        } else {
          contour.pf = 5;
          return 5;
        }
      } else {
        if (dotproduct > 1e-6) {
          contour.pf = 2;
          return 2;
        } else {
          contour.pf = 3;
          return 3;
        }
      }
    }
  }

  /**
   * Parity test. A ray is cast from the barycenter along the normal and the faces it crosses are
   * counted. An edge hit bends the ray and restarts the count. After more than 20 bends the count
   * is reset to 0 and the contour is left unchanged.
   */
  public void correctNormal_rayTracing(int index) {
    List<ConvexContour> lcc = this.getListContours();
    ConvexContour cc = lcc.get(index);
    Vec3 start = cc.getBarycenter();
    Vec3 direction = cc.getPlan().getNormale();
    int cpt = 0; //compteur d'intersection
    int nbperturbation = 0;
    boolean restart = true;
    while (restart) {
      restart = false;
      for (int j = 0; j < lcc.size(); j++) {
        final ConvexContour ccc = lcc.get(j);
        if ( (index == j) || ! (ccc.getPlan().isRayPlanIntersected(start,
            start.plus(direction)))) {
          continue;
        }
        Vec3 intesectPoint = ccc.intersects2(start, direction);
        if (intesectPoint != null) {
          if (ccc.intersectsOnEdge(intesectPoint)) {
            if (nbperturbation > 20) {
              cpt = 0;
              break;
            }
            perturb(direction);
            nbperturbation++;
            restart = true;
            cpt = 0;
            break;
          } else {
            cpt++;
          }
        }
      } //fin du for
    } //fin du while

    // un nombre impair d'intersections signifie que la normale pointe vers l'intérieur
    if (cpt % 2 != 0) {
      cc.invertSens();
    }
  }

  /**
   * This is the same parity test, but only against the candidate contours in lcc. The contour
   * itself is excluded by equals rather than by index.
   */
  public void correctNormal_rayTracing2(int index,List<ConvexContour> lcc) {
    ConvexContour cc=this.getListContours().get(index);
    Vec3 start = cc.getBarycenter();
    Vec3 direction = cc.getPlan().getNormale();
    int cpt = 0; //compteur d'intersection
    int nbperturbation = 0;
    boolean restart = true;
    while (restart) {
      restart = false;
      for (int j = 0; j < lcc.size(); j++) {
        final ConvexContour ccc = lcc.get(j);
        if ( ccc.equals(cc) || ! (ccc.getPlan().isRayPlanIntersected(start,
            start.plus(direction)))) {
          continue;
        }
        Vec3 intesectPoint = ccc.intersects2(start, direction);
        if (intesectPoint != null) {
          if (ccc.intersectsOnEdge(intesectPoint)) {
            if (nbperturbation > 20) {
              cpt = 0;
              break;
            }
            perturb(direction);
            nbperturbation++;
            restart = true;
            cpt = 0;
            break;
          } else {
            cpt++;
          }
        }
      } //fin du for
    } //fin du while

    if (cpt % 2 != 0) {
      cc.invertSens();
    }
  }
  /**
   * Bounding-box faces are fixed first because they are cheap. With 60 or more contours the ray is
   * tested only against leaves of an AABB tree, so it avoids scanning every contour for every
   * contour. The tree is dropped afterwards.
   */
  public void correctNormalRouteTree(){
    List<ConvexContour> lcc = this.getListContours();
    if (lcc.size()<60){
      for (int i = 0; i < lcc.size(); i++) {
        if(!correctNormalBound(i)){
          correctNormal_rayTracing(i);
        }
      }
    }else{
    // au-delà de 60 contours, seuls les contours touchés par le rayon dans l'arbre AABB sont testés
    aabbTree = new AabbTree(lcc,0);
    for (int i = 0; i < lcc.size(); i++) {
      if(!correctNormalBound(i)){
        ConvexContour cc=lcc.get(i);
        Vector3f origin=convertToVector3f(cc.getBarycenter());
        Vector3f direction=convertToVector3f(cc.getPlan().getNormale());
        Ray ray =new Ray(origin,direction);
        List<ConvexContour> listcc = new ArrayList<ConvexContour>();
        routeTree(aabbTree,ray,listcc);
        correctNormal_rayTracing2(i,listcc);
      }
    }

     aabbTree=null;
    }
  }

  /**
   * Collects the contours in every leaf whose box the ray crosses. Only the first face of each
   * leaf is taken, so each leaf is assumed to hold one face.
   */
  public void routeTree(AabbTree tree, Ray ray, List<ConvexContour> listcc) {
      com.jme.bounding.BoundingBox bb = tree.getBoundingBox();

      if(!bb.intersects(ray)){
          return;
      }
      if (tree.isLeaf()){
          listcc.add(tree.getListFace().get(0));
      }
      else{
          routeTree(tree.getChildLeft(), ray, listcc);
          routeTree(tree.getChildRight(), ray, listcc);
      }
  }
  /**
   * A contour whose barycenter lies within 1e-8 of a bounding-box face must be on the hull, so its
   * normal has to point out of the box along that axis. The method returns true only when it
   * flipped the contour. A contour already correctly oriented returns false and still goes through
   * ray tracing.
   */
  public boolean correctNormalBound (int index){
    List<ConvexContour> lcc = this.getListContours();
    BoundingBox bb=getBoundingBox();
    double segma = 1e-8;
    ConvexContour cc = lcc.get(index);
    // un contour sur une face de la boîte englobante doit avoir sa normale vers l'extérieur
    if (Math.abs(cc.getBarycenter().x-bb.maxx)<segma){
      if(cc.getPlan().getNormale().x < 0.0){
        cc.invertSens();
      return true;
      }
    }
    else if (Math.abs(cc.getBarycenter().y-bb.maxy)<segma) {
      if(cc.getPlan().getNormale().y < 0.0){
        cc.invertSens();
      return true;
      }
    }
    else if (Math.abs(cc.getBarycenter().z-bb.maxz)<segma) {
      if(cc.getPlan().getNormale().z < 0.0){
        cc.invertSens();
      return true;
      }
    }
    else if (Math.abs(cc.getBarycenter().x - bb.minx) < segma) {
      if (cc.getPlan().getNormale().x > 0.0){
        cc.invertSens();
        return true;
      }
    }
    else if (Math.abs(cc.getBarycenter().y - bb.miny) < segma) {
      if(cc.getPlan().getNormale().y > 0.0){

        cc.invertSens();
        return true;
      }
    }
    else if (Math.abs(cc.getBarycenter().z - bb.minz) < segma) {
      if (cc.getPlan().getNormale().z > 0.0){
        cc.invertSens();
      return true;
      }
    }

    return false;

  }
  /**
   * Narrowing to float loses precision. This is acceptable here because the result is only used
   * for coarse AABB tree culling.
   */
  public Vector3f convertToVector3f(Vec3 v){
    return new Vector3f((float)v.x,(float)v.y,(float)v.z);
  }
  public boolean isApply(){
    return apply;
  }
  public void setApply(boolean b){
    apply = b;
  }
  
}
