package net.torlatix.viewer3d.engine3d.util.csgsiggraph;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.objects.geometry.Plan;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class ClipperParPlan {

   //découpe de chaque contour convexe d'un objet polygonal par un plan

   public static void clipperPolyObj(PolygonalObj polyObj, Plan plan) {
      // The clipped contours are gathered in a separate list first. The input list is cleared only
      // after every contour has been processed, so no input is lost.
      ArrayList<ConvexContour> listContours = polyObj.getListContours();
      ArrayList<ConvexContour> listContClippes = new ArrayList<ConvexContour>(listContours.size() * 2);

      //les vertices sont reconstruits à partir des contours découpés
      polyObj.getListVertices().clear();

      //Pour chaque ConvexContours, clipper deux nouveaux contours selon le classement des vertices par rapport au plan de coupe

      ConvexContour contCourant;
      for (int i = 0; i < listContours.size(); i++) {
         contCourant = listContours.get(i);
         clipperConvexContour(contCourant, plan, listContClippes, polyObj);
      }


      //on modifie la liste des contours
      polyObj.getListContours().clear();
      // Every input contour is replaced by zero, one or two clipped pieces, so the contour count
      // can grow up to double.
      for (int i = 0; i < listContClippes.size(); i++) {
         polyObj.addContour(listContClippes.get(i));
      }


   }

   public static void clipperConvexContour(ConvexContour cc, Plan plan, ArrayList<ConvexContour> listContClippes, PolygonalObj polyObj) {
      // côté positif
      ConvexContour ccPositif = creerConvexContourCotePlan(cc, plan, 0, polyObj);
      ConvexContour ccNegatif = creerConvexContourCotePlan(cc, plan, 1, polyObj);

      // les contours non vides sont ajoutés à la liste des contours découpés
      if (ccPositif != null) {
         listContClippes.add(ccPositif);
      }
      if (ccNegatif != null) {
         listContClippes.add(ccNegatif);
      }
   }


   /**
    * Crée la partie de cc située du côté cote du plan de clipping. Les vertices du nouveau contour sont
    * ajoutés à polyObj. Retourne null si aucun point de cc n'est de ce côté.
    **/
   public static ConvexContour creerConvexContourCotePlan(ConvexContour cc, Plan planClipping, int cote, PolygonalObj polyObj) {
      ArrayList<Vertex> listVertices = cc.getListVertices();
      Vertex premierPt = null;
      //On crée un nouveau ConvexContour
      ConvexContour nvContour = null;

      // On parcourt la liste jusqu'à trouver le premier point situé du bon côté du plan
      boolean arret = false;
      int cpt = 0;
      // This loop finds the first vertex on the requested side. It leaves cpt on the index just
      // after it. If no vertex qualifies, nvContour stays null and null is returned.
      while (!arret) {
         if (cpt == listVertices.size()) {
            arret = true;
         } else {
            premierPt = listVertices.get(cpt);
            // Si ce point est dans le bon côté, alors on s'arrete et on crée un nouveau ConvexContour
            if (planClipping.pointDuCote(premierPt.pt, cote)) {
               arret = true;
               nvContour = new ConvexContour();
               Vertex vNew = polyObj.addPointToListVertices(premierPt.pt);
               nvContour.addVertex(vNew);
               // on avance d'un cran
               cpt++;
            } else {
               cpt++;
            }
         }
      }

      if (nvContour != null) {
         // The flag starts true because premierPt is known to be on the good side.
         boolean ancienPtDuBonCote = true;
         // The loop runs size times starting after premierPt, so its last step revisits premierPt.
         // With square A,B,C,D where only A and B are inside, starting at A it adds B, then the
         // B-C intersection, skips D, then adds the D-A intersection, giving A,B,I1,I2.
         for (int i = 0; i < listVertices.size(); i++) {
            // indice circulaire : on repart du point suivant premierPt et on termine sur premierPt
            cpt %= listVertices.size();

            // premierPt est traité une dernière fois afin d'ajouter l'éventuelle intersection qui le précède
            Vertex v = listVertices.get(cpt);
            if (planClipping.pointDuCote(v.pt, cote)) {
               if (ancienPtDuBonCote) {
                  // premierPt was already added when it was found, so revisiting it must not add
                  // it again.
                  if (v != premierPt) {
                     Vertex vNew = polyObj.addPointToListVertices(v.pt);
                     nvContour.addVertex(vNew);
                  }
               } else {
                  //Je dois ajouter l'intersection puis v à la liste (sauf s'il s'agit du point sur lequel on revient)
                  int indicePrec = cpt - 1;
                  // When cpt is 0 the previous vertex wraps to the last one, closing the polygon
                  // edge.
                  if (indicePrec < 0) {
                     indicePrec = listVertices.size() - 1;
                  }
                  Vertex ptPrec = listVertices.get(indicePrec);

                  Vec3 ptIntersect = planClipping.getIntersection(ptPrec.pt, v.pt);

                  //je l'ajoute à la liste si elle est différente de null

                  if (ptIntersect != null) {
                     Vertex vNew = polyObj.addPointToListVertices(ptIntersect);
                     nvContour.addVertex(vNew);

                  }
                  if (v != premierPt) {
                     Vertex vNew = polyObj.addPointToListVertices(v.pt);
                     nvContour.addVertex(vNew);
                  }
                  ancienPtDuBonCote = true;
               }
            } else {
               // le point est ignoré car du mauvais côté ; si le point précédent était du bon côté, on ajoute
               // l'intersection
               if (ancienPtDuBonCote) {
                  // This is the edge leaving the good side. Only its crossing point is kept; the
                  // outside vertex itself is dropped.
                  int indicePrec = cpt - 1;
                  if (indicePrec < 0) {
                     indicePrec = listVertices.size() - 1;
                  }
                  Vertex ptPrec = listVertices.get(indicePrec);
                  Vec3 ptIntersect = planClipping.getIntersection(ptPrec.pt, v.pt);

                  //je l'ajoute à la liste si elle est différente de null
                  if (ptIntersect != null) {
                     Vertex vNew = polyObj.addPointToListVertices(ptIntersect);
                     nvContour.addVertex(vNew);

                  }
               }
               ancienPtDuBonCote = false;
            }
            cpt++;
         }
      }

      return nvContour;
   }


}
