package net.torlatix.viewer3d.engine3d.util.csgsiggraph;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.geometry.Plan;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Cette classe permet de réaliser des opérations de modelage CSG (Constructive Solid Geometry)
 * entre deux objets (l'union, l'intersection ou la différence).
 */
public class CSGTool 
{
    /**
     * The result codes, the sign codes and the region codes share values (NUL, NOT_INTERSECT and
     * INSIDE are all 2; POSITIF and COPLANAR are both 0), so a value must only be compared with
     * constants of its own group.
     */
    static final int COPLANAR = 0;  // valeur de retour de la fonction polygonsIntersect
    static final int INTERSECT = 1; // valeur de retour de la fonction polygonsIntersect
    static final int NOT_INTERSECT = 2; // valeur de retour de la fonction polygonsIntersect
    static final int POSITIF = 0; // signe d'une distance algébrique positive
    static final int NEGATIF = 1; // signe d'une distance algébrique négative
    static final int NUL = 2; // signe d'une distance algébrique nulle (à la tolérance près)
    /**
     * INSIDE and OUTSIDE start at 2 because vertex states 0 and 1 are also used: 0 after the reset
     * in the constructor, 1 for a vertex lying on the intersection.
     */
    static final int INSIDE = 2; // indique qu'un contour est totalement dans l'autre objet
    static final int OUTSIDE = 3; // indique qu'un contour est totalement en dehors de l'autre objet
    static final int SAME = 4;
    static final int OPPOSITE = 5;

    /**
     * These are the values accepted by applyOperation and applyOperation2; any other value keeps
     * no contours.
     */
    public static final int UNION = 0; // indique qu'on veut l'union des 2 objets
    public static final int INTERSECTION = 1; // indique qu'on veut l'intersection des 2 objets
    public static final int DIFFERENCE = 2; // indique qu'on veut la différence des 2 objets

    PolygonalObj obj1; // le premier objet de départ pour lequel on veut l'union, la différence ou l'interection avec l'autre objet
    PolygonalObj obj2; // le second objet de départ pour lequel on veut l'union, la différence ou l'interection avec l'autre objet

    DebugCSG debug;
    
    /**
     * The start time is taken when the object is created, so it also covers the splitting done in
     * the constructor.
     */
    double dateDebut = System.currentTimeMillis(); // date de début du calcul

    /**
     * Constructeur de l'objet CSGTool
     * @param obj1 un objet triangulaire ou rectangulaire (des quadrilatères convexes ou des triangles)
     * @param obj2 un objet triangulaire ou rectangulaire (des quadrilatères convexes ou des triangles)
     */
    public CSGTool(PolygonalObj obj1, PolygonalObj obj2)
    {
        // on travaille sur les versions optimisées des deux objets
        obj1 = obj1.getOptimisation();
        obj2 = obj2.getOptimisation();

        debug = new DebugCSG(obj1, obj2);
        // The debug view is attached to the canvas only when a canvas exists; the calculation
        // itself does not depend on it.
        if (Scene.getCanvasStatic() != null)
            Scene.getCanvasStatic().setDebugCSG(debug);

        this.obj1 = obj1;
        this.obj2 = obj2;
        // All vertex states are reset to 0 before splitting, because subdividePolygon marks
        // vertices lying on the intersection with state 1, and selectOutputContours later treats
        // any state other than 1 as a usable classification.
        obj1.setAllVerticesTo(0);
        obj2.setAllVerticesTo(0);

        // on calcule les intersections entre les deux objets
        splitObjects(obj1, obj2);// calcul des intersection des polygones de l'objet 1 avec ceux de l'objet 2
        splitObjects(obj2, obj1);// calcul des intersection des polygones de l'objet 2 avec ceux de l'objet 1
        // This third pass is needed because the second pass may have split contours of obj2 into
        // new pieces, and obj1 has not yet been cut against those pieces; without it obj1 could
        // keep faces that cross the new edges of obj2.
        splitObjects(obj1, obj2);// calcul des intersection des polygones de l'objet 1 avec ceux de l'objet 2 (pour ceux de l'objet 2 qui ont été rajoutés par le calcul précédent)

        // si l'un des deux objets n'a plus aucun contour, il n'y a rien à marquer
        if (obj1.getListContours().size() < 1 || obj2.getListContours().size() < 1)
            return;

        // on marque chaque région (contour ou vertex), avec ses propriétés de superposition entre les 2 objets
        markRegion2(obj1, obj2);
        markRegion2(obj2, obj1);
    }

    /**
     * Calcul l'intersection de tous les contours de l'objet 1 avec tous les contours de l'objet 2.
     * Si deux contours s'intersectent, le contour de l'objet 1 est découpé en contours convexes
     * @param obj1 un objet triangulaire ou rectangulaire (des quadrilatères convexes ou des triangles)
     * @param obj2 un objet triangulaire ou rectangulaire (des quadrilatères convexes ou des triangles)
     */
    private void splitObjects(PolygonalObj obj1, PolygonalObj obj2) 
    {
        // A null box means there is no geometry to compare, and objects whose boxes do not overlap
        // cannot intersect, so the pass stops at once.
        BoundingBox bb1 = obj1.getBoundingBox();
        BoundingBox bb2 = obj2.getBoundingBox();
        if (bb1 == null || bb2 == null)
            return;

        if (!bb1.intersects(bb2))
            return;

        ArrayList<ConvexContour> listContoursA = obj1.getListContours(); // une liste de contour (des quadrilatères convexes ou des triangles)
        debug.clearListContObjA();
        debug.addListContObjA(listContoursA);
        int cptI = 0;
        for(int i=0; i<listContoursA.size(); i++)
        {
            debug.clearListContObjA();
            debug.addListContObjA(listContoursA);
            ConvexContour contourA = listContoursA.get(i);
            debug.clearListContCourantObjA();
            debug.addContCourantObjA(contourA);

            cptI ++;
            // The outer loop is capped at 5000 steps because every split adds contours to the list
            // being walked; when the cap is hit the pass stops silently and the remaining contours
            // of obj1 are left uncut.
            if (cptI > 5000)
                return;

            BoundingBox bbC1 = contourA.getBoundingBox();

            // on ne va tester que les contours dont la "bounding box" intersecte celle de l'objet
            if (!bbC1.intersects(bb2.increase(0.0001)))
                continue;

            ArrayList<ConvexContour> listContoursB = obj2.getListContours(); // une liste de contour (des quadrilatères convexes ou des triangles)
            debug.clearListContObjB();
            debug.addListContObjB(listContoursB);
            int cptJ = 0;
            for(int j=0; j<listContoursB.size(); j++)
            {

                ConvexContour contourB = listContoursB.get(j);
                debug.clearListContCourantObjB();
                debug.addContCourantObjB(contourB);
                
                cptJ ++; if (cptJ == 11100) System.out.println("on y est J");
                BoundingBox bbC2 = contourB.getBoundingBox();

                // on ne va tester que les contours dont la "bounding box" intersecte celle du contour 1
                if (!bbC1.intersects(bbC2.increase(0.0001)))
                    continue;

                //Test des deux polygones
                SegmentCSG segmentA = new SegmentCSG();
                SegmentCSG segmentB = new SegmentCSG();
                int res = polygonsIntersect(obj1, contourA, segmentA, obj2, contourB, segmentB);
                // Only INTERSECT leads to a split; COPLANAR and NOT_INTERSECT leave both contours
                // unchanged.
                if (res == INTERSECT) {
                    //Séparation si les polygones s'intersectent
                    try
                    {
                        int nbContourSup = subdividePolygon(obj1, contourA, segmentA, obj2, contourB, segmentB);
                        // subdividePolygon returns 0 or 1; on 1 the current contour has been
                        // removed, so subtracting one here and letting the loop increment brings i
                        // back to the same index, which now holds the contour that followed it.
                        i -= nbContourSup;
                        // Breaking out of the inner loop matters because contourA is no longer in
                        // the object; testing further contours of obj2 against it would split a
                        // face that has already been replaced.
                        if (nbContourSup != 0) // le contour courant a été remplacé, on reprend la boucle au même indice
                            break;
                    }
                    catch(Exception e)
                    {
                        System.out.println("on est sur l'erreur");
                        e.printStackTrace();
                    }
                }
            }
        }
    }



    /**
     * Calcul si deux polygones s'intersectent dans l'espace 3D
     */
    public int polygonsIntersect(PolygonalObj obj1, ConvexContour contourA, SegmentCSG segmentA, PolygonalObj obj2, ConvexContour contourB, SegmentCSG segmentB)
    {
        Plan planContourB = contourB.getPlan();
        ArrayList<Vec3> listPtsContourA = Utils.listVerticesToListVec3(contourA.getListVertices());
        double tabDistPtsAFromPlanB[] = planContourB.getDistancesFromPlan(listPtsContourA);
        // The coplanar test uses 0.00001, much tighter than the 0.001 used for signs below; a
        // contour lying flat on the other plane returns COPLANAR, which splitObjects treats like
        // no intersection and does not split.
        if (allDistanceNear0(tabDistPtsAFromPlanB,0.00001)) // tous les points du premier contour sont sur le plan du second contour
            return COPLANAR;
        // Points within 0.001 of the plane get the sign NUL, so a contour whose points are all
        // that close, but not within 0.00001, counts as "same side" and returns NOT_INTERSECT. For
        // distances {0.5, 0.2, -0.0005} the signs are POSITIF, POSITIF, NUL, so the test fails and
        // the check continues.
        if (allDistanceMemeSigne(tabDistPtsAFromPlanB)) // tous les points du premier contour sont d'un même coté du plan du second
            return NOT_INTERSECT;
        
        Plan planContourA = contourA.getPlan();
        ArrayList<Vec3> listPtsContourB = Utils.listVerticesToListVec3(contourB.getListVertices());
        double tabDistPtsBFromPlanA[] = planContourA.getDistancesFromPlan(listPtsContourB);
        // Both directions must be tested: A can straddle the plane of B while B lies entirely on
        // one side of the plane of A, in which case the polygons cannot meet.
        if (allDistanceMemeSigne(tabDistPtsBFromPlanA)) // tous les points du second contour sont d'un même coté du plan du premier
            return NOT_INTERSECT;


        // on détermine la ligne d'intersection entre les deux plans
        Vec3 vecDirLigne = new Vec3();
        Vec3 ptLigne = new Vec3();
        // GetXLine can only fail when the two planes are parallel; by this point the sign tests
        // showed that each contour crosses the other plane, so a failure is treated as no
        // intersection rather than an error.
        boolean succes = PlanePlaneIntersection.GetXLine(planContourA.getVector4d(), planContourB.getVector4d(), vecDirLigne, ptLigne);
        if (!succes)
        {
            System.out.println("On n'a pas trouvé la ligne d'intersection (ce n'est pas normal) : CSGTool");
            return NOT_INTERSECT;
        }

        // on rempli les segments correspondant aux deux contours
        segmentA.setPt(ptLigne);
        segmentB.setPt(ptLigne);
        // The direction is normalised before it is stored, so that every distance along the line
        // (start, end, middle) is expressed in the same length units as the signed distances
        // computed in remplirSegment.
        vecDirLigne.normalize();
        segmentA.setVecDir(vecDirLigne);
        segmentB.setVecDir(vecDirLigne);

        remplirSegment(segmentA, tabDistPtsAFromPlanB, listPtsContourA, ptLigne, vecDirLigne, planContourB);
        remplirSegment(segmentB, tabDistPtsBFromPlanA, listPtsContourB, ptLigne, vecDirLigne, planContourA);
        segmentA.verifierVVV();
        segmentB.verifierVVV();
        segmentA.remplirDescriptorMiddle(contourA.getListVertices());
        segmentB.remplirDescriptorMiddle(contourB.getListVertices());

        // The two contours are split only when their segments on the common line overlap; each
        // contour can cross the other plane while the two segments lie apart, and then the
        // polygons do not touch.
        if (segmentA.overlaps(segmentB))
            return INTERSECT;
        else
            return NOT_INTERSECT;
    }

    /**
     * Découpe le contour A le long du segment d'intersection en plusieurs contours convexes
     * @return 1 si le contour A a été remplacé par de nouveaux contours, 0 sinon
     */
    public int subdividePolygon(PolygonalObj obj1, ConvexContour contourA, SegmentCSG segmentA, PolygonalObj obj2, ConvexContour contourB, SegmentCSG segmentB)
    {
        int nbContourSup = 0; // le nombre de contour supplémentaires
        ArrayList<ConvexContour> listContoursAAjouter = new ArrayList<ConvexContour>();


        int lgContA = contourA.size();

        // on calcule l'intersection des 2 segments

        SegmentCSG segmentIntersect = findSegmentIntersect(segmentA, segmentB);
        simplifierSegmentIntersect(segmentIntersect, contourA);

        // descripteurs du segment : 0 = sur un sommet, 1 = sur une arête, 2 = à l'intérieur de la face
        if ((segmentIntersect.getDescriptorStart()==1 && segmentIntersect.getDescriptorMiddle()==1 && segmentIntersect.getDescriptorEnd()==0) ||
            (segmentIntersect.getDescriptorStart()==1 && segmentIntersect.getDescriptorMiddle()==2 && segmentIntersect.getDescriptorEnd()==0) ||
            (segmentIntersect.getDescriptorStart()==2 && segmentIntersect.getDescriptorMiddle()==2 && segmentIntersect.getDescriptorEnd()==0) ||
            (segmentIntersect.getDescriptorStart()==2 && segmentIntersect.getDescriptorMiddle()==2 && segmentIntersect.getDescriptorEnd()==1))
            segmentIntersect.swapEndPoints();

        // Cas 1 : sommet - sommet - sommet
        if (segmentIntersect.getDescriptorStart()==0 && segmentIntersect.getDescriptorMiddle()==0 && segmentIntersect.getDescriptorEnd()==0)
        {
            int indVertex = segmentIntersect.getIndVertexNearStartPoint();
            Vertex vertex = contourA.getVertex(indVertex);
            vertex.setEtat(1);
        }

        // Cas 2 : sommet - arête - sommet
        else if (segmentIntersect.getDescriptorStart()==0 && segmentIntersect.getDescriptorMiddle()==1 && segmentIntersect.getDescriptorEnd()==0)
        {
            // on marque le premier point du segment comme étant sur l'intersection
            int indVertex = segmentIntersect.getIndVertexNearStartPoint();
            Vertex vertex = contourA.getVertex(indVertex);
            vertex.setEtat(1);

            // on marque le second point du segment comme étant sur l'intersection
            indVertex = segmentIntersect.getIndVertexNearEndPoint();
            vertex = contourA.getVertex(indVertex);
            vertex.setEtat(1);
        }

        // Cas 3 : sommet - arête - arête
        else if (segmentIntersect.getDescriptorStart()==0 && segmentIntersect.getDescriptorMiddle()==1 && segmentIntersect.getDescriptorEnd()==1)
        {
            // on marque le vertex B comme étant sur l'intersection
            int indVertexB = segmentIntersect.getIndVertexNearStartPoint();
            Vertex vertexB = contourA.getVertex(indVertexB);
            vertexB.setEtat(1);

            // Adding lgContA before the modulo keeps the previous index non-negative: with 4
            // vertices, index 0 gives (0-1+4)%4 = 3.
            int indVertexBMoinsUn = (indVertexB-1+lgContA)%lgContA;
            Vertex vertexBMoinsUn = contourA.getVertex(indVertexBMoinsUn);

            // on détermine le point N
            int indVertexE = segmentIntersect.getIndVertexNearEndPoint();
            Vertex vertexE = contourA.getVertex(indVertexE);

            int indVertexEMoinsUn = (indVertexE-1+lgContA)%lgContA;
            Vertex vertexEMoinsUn = contourA.getVertex(indVertexEMoinsUn);

            // The next index wraps to 0 after the last vertex: with 4 vertices, index 3 gives
            // (3+1)%4 = 0.
            int indVertexEPlusUn = (indVertexE+1)%lgContA;
            Vertex vertexEPlusUn = contourA.getVertex(indVertexEPlusUn);

            double dist = segmentIntersect.getDistEnd();
            Vec3 vecAjout = segmentIntersect.getVecDir().times(dist);
            Vec3 N = segmentIntersect.getPt().plus(vecAjout);

            // When B is neither E nor the vertex after E, the new point N is placed between B and
            // E and the contour is cut there; otherwise N lies on the edge [E, E+1] and the cut is
            // made from E-1.
            if (indVertexB != indVertexE && indVertexB != indVertexEPlusUn) {
                Vertex vertexN = obj1.addPointOnEdge(N, vertexB, vertexE);

                ConvexContour contour1 = new ConvexContour(vertexN);
                // getSubList is called with start and end indices on the contour, which may wrap
                // past the last vertex to close the polygon.
                ArrayList<Vertex> listVertex = contourA.getSubList(indVertexE, indVertexBMoinsUn);
                contour1.addListVertices(listVertex);
                listContoursAAjouter.add(contour1);

                ConvexContour contour2 = new ConvexContour(vertexN);
                contour2.addVertex(vertexBMoinsUn);
                contour2.addVertex(vertexB);
                listContoursAAjouter.add(contour2);
                // Adjacency is recorded in both directions, so that the new cut edge is known from
                // each of its end vertices.
                vertexBMoinsUn.addAdjacentVertex(vertexN);
                vertexN.addAdjacentVertex(vertexBMoinsUn);
            }
            else {
                Vertex vertexN = obj1.addPointOnEdge(N, vertexE, vertexEPlusUn);

                ConvexContour contour1 = new ConvexContour(vertexN);
                ArrayList<Vertex> listVertex = contourA.getSubList(indVertexEPlusUn, indVertexEMoinsUn);
                contour1.addListVertices(listVertex);
                listContoursAAjouter.add(contour1);

                ConvexContour contour2 = new ConvexContour(vertexEMoinsUn);
                contour2.addVertex(vertexE);
                contour2.addVertex(vertexN);
                listContoursAAjouter.add(contour2);
                vertexEMoinsUn.addAdjacentVertex(vertexN);
                vertexN.addAdjacentVertex(vertexEMoinsUn);
            }
        }

        // Cas 4 : sommet - face - sommet
        else if (segmentIntersect.getDescriptorStart()==0 && segmentIntersect.getDescriptorMiddle()==2 && segmentIntersect.getDescriptorEnd()==0)
        {
            // on marque le vertex B comme étant sur l'intersection
            int indVertexB = segmentIntersect.getIndVertexNearStartPoint();
            Vertex vertexB = contourA.getVertex(indVertexB);
            vertexB.setEtat(1);

            // on marque le vertex E comme étant sur l'intersection
            int indVertexE = segmentIntersect.getIndVertexNearEndPoint();
            Vertex vertexE = contourA.getVertex(indVertexE);
            vertexE.setEtat(1);

            // On crée 2 nouveaux contours
            ArrayList<Vertex> listVertex = contourA.getSubList(indVertexB, indVertexE);
            ConvexContour contour1 = new ConvexContour(listVertex);
            listContoursAAjouter.add(contour1);

            listVertex = contourA.getSubList(indVertexE, indVertexB);
            ConvexContour contour2 = new ConvexContour(listVertex);
            listContoursAAjouter.add(contour2);

            vertexB.addAdjacentVertex(vertexE);
            vertexE.addAdjacentVertex(vertexB);
        }


        // Cas 5 : sommet - face - arête
        else if (segmentIntersect.getDescriptorStart()==0 && segmentIntersect.getDescriptorMiddle()==2 && segmentIntersect.getDescriptorEnd()==1)
        {
            // on marque le vertex B comme étant sur l'intersection
            int indVertexB = segmentIntersect.getIndVertexNearStartPoint();
            Vertex vertexB = contourA.getVertex(indVertexB);
            vertexB.setEtat(1);
            
            // on détermine le point N
            double dist = segmentIntersect.getDistEnd();
            Vec3 vecAjout = segmentIntersect.getVecDir().times(dist);
            Vec3 N = segmentIntersect.getPt().plus(vecAjout);

            //on crée le nouveau vertex N et on le relie au contour
            int indVertexE = segmentIntersect.getIndVertexNearEndPoint();
            Vertex vertexE = contourA.getVertex(indVertexE);
            int indVertexEPlusUn = (indVertexE+1)%lgContA;
            Vertex vertexEPlusUn = contourA.getVertex(indVertexEPlusUn);
            Vertex vertexN = obj1.addPointOnEdge(N, vertexE, vertexEPlusUn);
            
            // On crée 2 nouveaux contours
            ConvexContour contour1 = new ConvexContour(vertexN);
            ArrayList<Vertex> listVertex = contourA.getSubList(indVertexB, indVertexE);
            contour1.addListVertices(listVertex);
            listContoursAAjouter.add(contour1);

            ConvexContour contour2 = new ConvexContour(vertexN);
            listVertex = contourA.getSubList(indVertexEPlusUn, indVertexB);
            contour2.addListVertices(listVertex);
            listContoursAAjouter.add(contour2);
            
            vertexB.addAdjacentVertex(vertexN);
            vertexN.addAdjacentVertex(vertexB);
        }

        // Cas 6 : sommet - face - face
        else if (segmentIntersect.getDescriptorStart()==0 && segmentIntersect.getDescriptorMiddle()==2 && segmentIntersect.getDescriptorEnd()==2)
        {
            // on marque le vertex B comme étant sur l'intersection
            int indVertexB = segmentIntersect.getIndVertexNearStartPoint();
            Vertex vertexB = contourA.getVertex(indVertexB);
            vertexB.setEtat(1);

            // on détermine le point E et ses voisins
            int indVertexE = segmentIntersect.getIndVertexNearEndPoint();
            Vertex vertexE = contourA.getVertex(indVertexE);

            int indVertexEPlusUn = (indVertexE+1)%lgContA;
            Vertex vertexEPlusUn = contourA.getVertex(indVertexEPlusUn);

            int indVertexEMoinsUn = (indVertexE-1+lgContA)%lgContA;
            Vertex vertexEMoinsUn = contourA.getVertex(indVertexEMoinsUn);

            // on détermine le point N
            double dist = segmentIntersect.getDistEnd();
            Vec3 vecAjout = segmentIntersect.getVecDir().times(dist);
            Vec3 N = segmentIntersect.getPt().plus(vecAjout);

            // N lies inside the face, so it is added as a face point rather than on an edge, and
            // the contour is fanned around it.
            Vertex vertexN = obj1.addPointOnFace(N, contourA);

            Vec3 vecBN = vertexN.pt.minus(vertexB.pt);
            Vec3 vecBE = vertexE.pt.minus(vertexB.pt);
            // If N lies on the line from B to E, the fan must also go through E-1 so that every
            // piece stays convex, which gives 4 pieces instead of 3.
            if (vecBN.isColinear(vecBE))
            {
                // On crée 4 nouveaux contours
                ConvexContour contour = new ConvexContour(vertexN);
                ArrayList<Vertex> listVertex = contourA.getSubList(indVertexEPlusUn, indVertexB);
                contour.addListVertices(listVertex);
                listContoursAAjouter.add(contour);

                contour = new ConvexContour(vertexN);
                listVertex = contourA.getSubList(indVertexB, indVertexEMoinsUn);
                contour.addListVertices(listVertex);
                listContoursAAjouter.add(contour);

                contour = new ConvexContour(vertexN);
                listVertex = contourA.getSubList(indVertexEMoinsUn, indVertexE);
                contour.addListVertices(listVertex);
                listContoursAAjouter.add(contour);

                contour = new ConvexContour(vertexN);
                listVertex = contourA.getSubList(indVertexE, indVertexEPlusUn);
                contour.addListVertices(listVertex);
                listContoursAAjouter.add(contour);

                vertexN.addAdjacentVertex(vertexB);
                vertexN.addAdjacentVertex(vertexEMoinsUn);
                vertexN.addAdjacentVertex(vertexE);
                vertexN.addAdjacentVertex(vertexEPlusUn);
                vertexB.addAdjacentVertex(vertexN);
                vertexEMoinsUn.addAdjacentVertex(vertexN);
                vertexE.addAdjacentVertex(vertexN);
                vertexEPlusUn.addAdjacentVertex(vertexN);
            }
            else
            {
                // On crée 3 nouveaux contours
                ConvexContour contour = new ConvexContour(vertexN);
                ArrayList<Vertex> listVertex = contourA.getSubList(indVertexEPlusUn, indVertexB);
                contour.addListVertices(listVertex);
                listContoursAAjouter.add(contour);

                contour = new ConvexContour(vertexN);
                listVertex = contourA.getSubList(indVertexB, indVertexE);
                contour.addListVertices(listVertex);
                listContoursAAjouter.add(contour);

                contour = new ConvexContour(vertexN);
                listVertex = contourA.getSubList(indVertexE, indVertexEPlusUn);
                contour.addListVertices(listVertex);
                listContoursAAjouter.add(contour);

                vertexN.addAdjacentVertex(vertexB);
                vertexN.addAdjacentVertex(vertexE);
                vertexN.addAdjacentVertex(vertexEPlusUn);
                vertexB.addAdjacentVertex(vertexN);
                vertexE.addAdjacentVertex(vertexN);
                vertexEPlusUn.addAdjacentVertex(vertexN);
            }
        }
        

        // Cas 7 : arête - arête - arête
        else if (segmentIntersect.getDescriptorStart()==1 && segmentIntersect.getDescriptorMiddle()==1 && segmentIntersect.getDescriptorEnd()==1)
        {
            // 0.001 is the distance below which the two crossing points M and N on the edge are
            // treated as one point.
            double tol = 0.001;

            // on détermine les distances des points M et N
            double distM = segmentIntersect.getDistPlusProche(segmentA.getDistEnd());
            double distN = segmentIntersect.getDistPlusLoin(segmentA.getDistEnd());

            // on détermine le point N
            Vec3 vecAjout = segmentIntersect.getVecDir().times(distN);
            Vec3 N = segmentIntersect.getPt().plus(vecAjout);

            int indVertexE = segmentIntersect.getIndVertexNearEndPoint();
            Vertex vertexE = contourA.getVertex(indVertexE);
            int indVertexEPlusUn = (indVertexE+1)%lgContA;
            Vertex vertexEPlusUn = contourA.getVertex(indVertexEPlusUn);

            // si N n'est pas sur l'arête [E, E+1], on prend l'arête précédente et on échange M et N
            Vec3 vecEN = N.minus(vertexE.pt);
            Vec3 vecEPlusUnE = vertexEPlusUn.pt.minus(vertexE.pt);
            // N must lie on the edge [E, E+1]; if it does not, the previous edge is used instead
            // and M and N swap roles so that N is the point on that edge.
            if (!vecEN.isColinear(vecEPlusUnE))
            {
                indVertexE = (indVertexE-1+lgContA)%lgContA;
                vertexE = contourA.getVertex(indVertexE);
                indVertexEPlusUn = (indVertexE+1)%lgContA;
                vertexEPlusUn = contourA.getVertex(indVertexEPlusUn);
                double distTmp = distN; distN = distM; distM = distTmp;
                vecAjout = segmentIntersect.getVecDir().times(distN);
                N = segmentIntersect.getPt().plus(vecAjout);
            }
            
            int indVertexEMoinsUn = (indVertexE-1+lgContA)%lgContA;
            Vertex vertexEMoinsUn = contourA.getVertex(indVertexEMoinsUn);

            // Two distinct points on the same edge split the contour into three pieces; if they
            // are closer than tol only N is added and there are two pieces.
            if (Math.abs(distN-distM) > tol) // le vertex N est différent du vertex M
            {
                vecAjout = segmentIntersect.getVecDir().times(distM);
                Vec3 M = segmentIntersect.getPt().plus(vecAjout);
                Vertex vertexN = obj1.addPointOnEdge(N, vertexE, vertexEPlusUn);
                // M is inserted between E and N, so the edge is subdivided in order E, M, N, E+1.
                Vertex vertexM = obj1.addPointOnEdge(M, vertexE, vertexN);

                // On crée 3 nouveaux contours
                ConvexContour contour = new ConvexContour(vertexN);
                ArrayList<Vertex> listVertex = contourA.getSubList(indVertexEPlusUn, indVertexEMoinsUn);
                contour.addListVertices(listVertex);
                listContoursAAjouter.add(contour);
                
                contour = new ConvexContour(vertexN);
                contour.addVertex(vertexEMoinsUn);
                contour.addVertex(vertexM);
                listContoursAAjouter.add(contour);

                contour = new ConvexContour(vertexM);
                contour.addVertex(vertexEMoinsUn);
                contour.addVertex(vertexE);
                listContoursAAjouter.add(contour);

                vertexEMoinsUn.addAdjacentVertex(vertexM);
                vertexEMoinsUn.addAdjacentVertex(vertexN);
                vertexN.addAdjacentVertex(vertexEMoinsUn);
                vertexM.addAdjacentVertex(vertexEMoinsUn);
            }
            else // le vertex N est identique au vertex M
            {
                // On crée 2 nouveaux contours
                Vertex vertexN = obj1.addPointOnEdge(N, vertexE, vertexEPlusUn);
                ConvexContour contour = new ConvexContour(vertexN);
                ArrayList<Vertex> listVertex = contourA.getSubList(indVertexEPlusUn, indVertexEMoinsUn);
                contour.addListVertices(listVertex);
                listContoursAAjouter.add(contour);

                contour = new ConvexContour(vertexN);
                contour.addVertex(vertexEMoinsUn);
                contour.addVertex(vertexE);
                listContoursAAjouter.add(contour);

                vertexEMoinsUn.addAdjacentVertex(vertexN);
                vertexN.addAdjacentVertex(vertexEMoinsUn);
            }
        }


        // Cas 8 : arête - face - arête
        else if (segmentIntersect.getDescriptorStart()==1 && segmentIntersect.getDescriptorMiddle()==2 && segmentIntersect.getDescriptorEnd()==1)
        {
            // on détermine le point B
            int indVertexB = segmentIntersect.getIndVertexNearStartPoint();
            Vertex vertexB = contourA.getVertex(indVertexB);

            int indVertexBPlusUn = (indVertexB+1)%lgContA;
            Vertex vertexBPlusUn = contourA.getVertex(indVertexBPlusUn);
            
            // on détermine le point E
            int indVertexE = segmentIntersect.getIndVertexNearEndPoint();
            Vertex vertexE = contourA.getVertex(indVertexE);

            int indVertexEPlusUn = (indVertexE+1)%lgContA;
            Vertex vertexEPlusUn = contourA.getVertex(indVertexEPlusUn);

            // on détermine le point N
            double dist = segmentIntersect.getDistStart();
            Vec3 vecAjout = segmentIntersect.getVecDir().times(dist);
            Vec3 N = segmentIntersect.getPt().plus(vecAjout);

            // on détermine le point M
            dist = segmentIntersect.getDistEnd();
            vecAjout = segmentIntersect.getVecDir().times(dist);
            Vec3 M = segmentIntersect.getPt().plus(vecAjout);


            // In this case both ends lie on edges: N on the edge after B and M on the edge after
            // E, and the contour is cut along [N, M] into two pieces.
            Vertex vertexN = obj1.addPointOnEdge(N, vertexB, vertexBPlusUn);
            Vertex vertexM = obj1.addPointOnEdge(M, vertexE, vertexEPlusUn);

            // On crée 2 nouveaux contours
            ConvexContour contour = new ConvexContour(vertexN);
            ArrayList<Vertex> listVertex = contourA.getSubList(indVertexBPlusUn, indVertexE);
            contour.addListVertices(listVertex);
            contour.addVertex(vertexM);
            listContoursAAjouter.add(contour);

            contour = new ConvexContour(vertexN);
            contour.addVertex(vertexM);
            listVertex = contourA.getSubList(indVertexEPlusUn, indVertexB);
            contour.addListVertices(listVertex);
            listContoursAAjouter.add(contour);
            
            vertexM.addAdjacentVertex(vertexN);
            vertexN.addAdjacentVertex(vertexM);
        }

        
        // Cas 9 : arête - face - face
        else if (segmentIntersect.getDescriptorStart()==1 && segmentIntersect.getDescriptorMiddle()==2 && segmentIntersect.getDescriptorEnd()==2)
        {
            // on détermine le point B
            int indVertexB = segmentIntersect.getIndVertexNearStartPoint();
            Vertex vertexB = contourA.getVertex(indVertexB);

            int indVertexBPlusUn = (indVertexB+1)%lgContA;
            Vertex vertexBPlusUn = contourA.getVertex(indVertexBPlusUn);

            // on détermine le point E
            int indVertexE = segmentIntersect.getIndVertexNearEndPoint();
            Vertex vertexE = contourA.getVertex(indVertexE);

            int indVertexEPlusUn = (indVertexE+1)%lgContA;
            Vertex vertexEPlusUn = contourA.getVertex(indVertexEPlusUn);
            
            int indVertexEMoinsUn = (indVertexE-1+lgContA)%lgContA;
            Vertex vertexEMoinsUn = contourA.getVertex(indVertexEMoinsUn);
            
            // on détermine le point N
            double dist = segmentIntersect.getDistStart();
            Vec3 vecAjout = segmentIntersect.getVecDir().times(dist);
            Vec3 N = segmentIntersect.getPt().plus(vecAjout);
            
            // on détermine le point M
            dist = segmentIntersect.getDistEnd();
            vecAjout = segmentIntersect.getVecDir().times(dist);
            Vec3 M = segmentIntersect.getPt().plus(vecAjout);


            Vertex vertexN = obj1.addPointOnEdge(N, vertexB, vertexBPlusUn);
            // M lies inside the face, so the pieces around it are fanned through E and its
            // neighbours.
            Vertex vertexM = obj1.addPointOnFace(M, contourA);
 
            
            Vec3 vecNM = vertexM.pt.minus(vertexN.pt);
            Vec3 vecNE = vertexE.pt.minus(vertexN.pt);
            // If N, M and E are aligned, the piece from M must also include E-1 to keep every
            // piece convex, which gives 4 pieces instead of 3.
            if (vecNM.isColinear(vecNE))
            {
                // On crée 4 nouveaux contours
                ConvexContour contour = new ConvexContour(vertexN);
                contour.addVertex(vertexM);
                ArrayList<Vertex> listVertex = contourA.getSubList(indVertexEPlusUn, indVertexB);
                contour.addListVertices(listVertex);
                listContoursAAjouter.add(contour);

                contour = new ConvexContour(vertexN);
                listVertex = contourA.getSubList(indVertexBPlusUn, indVertexEMoinsUn);
                contour.addListVertices(listVertex);
                contour.addVertex(vertexM);
                listContoursAAjouter.add(contour);
                contour = new ConvexContour(vertexM);

                contour.addVertex(vertexEMoinsUn);
                contour.addVertex(vertexE);
                listContoursAAjouter.add(contour);

                contour = new ConvexContour(vertexM);
                contour.addVertex(vertexE);
                contour.addVertex(vertexEPlusUn);
                listContoursAAjouter.add(contour);

                vertexN.addAdjacentVertex(vertexM);
                vertexM.addAdjacentVertex(vertexN);
                vertexM.addAdjacentVertex(vertexEMoinsUn);
                vertexEMoinsUn.addAdjacentVertex(vertexM);
                vertexM.addAdjacentVertex(vertexE);
                vertexE.addAdjacentVertex(vertexM);
                vertexM.addAdjacentVertex(vertexEPlusUn);
                vertexEPlusUn.addAdjacentVertex(vertexM);
            }
            else
            {
                // On crée 3 nouveaux contours
                ConvexContour contour = new ConvexContour(vertexN);
                contour.addVertex(vertexM);
                ArrayList<Vertex> listVertex = contourA.getSubList(indVertexEPlusUn, indVertexB);
                contour.addListVertices(listVertex);
                listContoursAAjouter.add(contour);

                contour = new ConvexContour(vertexN);
                listVertex = contourA.getSubList(indVertexBPlusUn, indVertexE);
                contour.addListVertices(listVertex);
                contour.addVertex(vertexM);
                listContoursAAjouter.add(contour);
                
                contour = new ConvexContour(vertexM);
                contour.addVertex(vertexE);
                contour.addVertex(vertexEPlusUn);
                listContoursAAjouter.add(contour);

                vertexN.addAdjacentVertex(vertexM);
                vertexM.addAdjacentVertex(vertexN);
                vertexM.addAdjacentVertex(vertexE);
                vertexE.addAdjacentVertex(vertexM);
                vertexM.addAdjacentVertex(vertexEPlusUn);
                vertexEPlusUn.addAdjacentVertex(vertexM);
            }
        }
        

        // Cas 10 : face - face - face
        else if (segmentIntersect.getDescriptorStart()==2 && segmentIntersect.getDescriptorMiddle()==2 && segmentIntersect.getDescriptorEnd()==2)
        {
            // 0.01 is the distance below which the two inside points N and M are merged into one
            // point, looser than the 0.001 used for edge points.
            double tol = 0.01;

            // on détermine le point B
            int indVertexB = segmentIntersect.getIndVertexNearStartPoint();
            Vertex vertexB = contourA.getVertex(indVertexB);
            int indVertexBMoinsUn = (indVertexB-1+lgContA)%lgContA;
            Vertex vertexBMoinsUn = contourA.getVertex(indVertexBMoinsUn);
            
            int indVertexBPlusUn = (indVertexB+1)%lgContA;
            Vertex vertexBPlusUn = contourA.getVertex(indVertexBPlusUn);

            // on détermine le point E
            int indVertexE = segmentIntersect.getIndVertexNearEndPoint();
            Vertex vertexE = contourA.getVertex(indVertexE);
            int indVertexEMoinsUn = (indVertexE-1+lgContA)%lgContA;
            Vertex vertexEMoinsUn = contourA.getVertex(indVertexEMoinsUn);
            
            int indVertexEPlusUn = (indVertexE+1)%lgContA;
            Vertex vertexEPlusUn = contourA.getVertex(indVertexEPlusUn);

            // on détermine le point N
            double distN = segmentIntersect.getDistStart();
            Vec3 vecAjout = segmentIntersect.getVecDir().times(distN);
            Vec3 N = segmentIntersect.getPt().plus(vecAjout);
            
            // on détermine le point M
            double distM = segmentIntersect.getDistEnd();
            vecAjout = segmentIntersect.getVecDir().times(distM);
            Vec3 M = segmentIntersect.getPt().plus(vecAjout);

            if (Math.abs(distN-distM) > tol) // les points N et M sont distincts
            {
                Vertex vertexN = obj1.addPointOnFace(N, contourA);
                Vertex vertexM = obj1.addPointOnFace(M, contourA);
                
                Vec3 vecBN = vertexN.pt.minus(vertexB.pt);
                Vec3 vecBM = vertexM.pt.minus(vertexB.pt);
                Vec3 vecNE = vertexE.pt.minus(vertexN.pt);
                Vec3 vecME = vertexE.pt.minus(vertexM.pt);
                
                // Alignment of B with N and M, and of E with N and M, decides how many fan pieces
                // are needed around each new point; each aligned case adds a piece so that no
                // resulting contour is concave.
                if (vecBN.isColinear(vecBM))
                {
                    if (vecNE.isColinear(vecME))
                    {
                        // On crée 6 nouveaux contours
                        ConvexContour contour = new ConvexContour(vertexB);
                        contour.addVertex(vertexBPlusUn);
                        contour.addVertex(vertexN);
                        listContoursAAjouter.add(contour);

                        contour = new ConvexContour(vertexN);
                        ArrayList<Vertex> listVertex = contourA.getSubList(indVertexBPlusUn, indVertexEMoinsUn);
                        contour.addListVertices(listVertex);
                        contour.addVertex(vertexM);
                        listContoursAAjouter.add(contour);

                        contour = new ConvexContour(vertexM);
                        contour.addVertex(vertexEMoinsUn);
                        contour.addVertex(vertexE);
                        listContoursAAjouter.add(contour);

                        contour = new ConvexContour(vertexM);
                        contour.addVertex(vertexE);
                        contour.addVertex(vertexEPlusUn);
                        listContoursAAjouter.add(contour);

                        contour = new ConvexContour(vertexM);
                        listVertex = contourA.getSubList(indVertexEPlusUn, indVertexBMoinsUn);
                        contour.addListVertices(listVertex);
                        contour.addVertex(vertexN);
                        listContoursAAjouter.add(contour);

                        contour = new ConvexContour(vertexN);
                        contour.addVertex(vertexBMoinsUn);
                        contour.addVertex(vertexB);
                        listContoursAAjouter.add(contour);

                        vertexN.addAdjacentVertex(vertexB);
                        vertexB.addAdjacentVertex(vertexN);
                        vertexN.addAdjacentVertex(vertexBPlusUn);
                        vertexBPlusUn.addAdjacentVertex(vertexN);
                        vertexN.addAdjacentVertex(vertexBMoinsUn);
                        vertexBMoinsUn.addAdjacentVertex(vertexN);
                        vertexN.addAdjacentVertex(vertexM);
                        vertexM.addAdjacentVertex(vertexN);
                        vertexM.addAdjacentVertex(vertexEMoinsUn);
                        vertexEMoinsUn.addAdjacentVertex(vertexM);
                        vertexM.addAdjacentVertex(vertexE);
                        vertexE.addAdjacentVertex(vertexM);
                        vertexM.addAdjacentVertex(vertexEPlusUn);
                        vertexEPlusUn.addAdjacentVertex(vertexM);
                    }
                    else
                    {
                        // On crée 5 nouveaux contours
                        ConvexContour contour = new ConvexContour(vertexB);
                        contour.addVertex(vertexBPlusUn);
                        contour.addVertex(vertexN);
                        listContoursAAjouter.add(contour);
                        
                        contour = new ConvexContour(vertexN);
                        ArrayList<Vertex> listVertex = contourA.getSubList(indVertexBPlusUn, indVertexE);
                        contour.addListVertices(listVertex);
                        contour.addVertex(vertexM);
                        listContoursAAjouter.add(contour);

                        contour = new ConvexContour(vertexM);
                        contour.addVertex(vertexE);
                        contour.addVertex(vertexEPlusUn);
                        listContoursAAjouter.add(contour);

                        contour = new ConvexContour(vertexM);
                        listVertex = contourA.getSubList(indVertexEPlusUn, indVertexBMoinsUn);
                        contour.addListVertices(listVertex);
                        contour.addVertex(vertexN);
                        listContoursAAjouter.add(contour);

                        contour = new ConvexContour(vertexN);
                        contour.addVertex(vertexBMoinsUn);
                        contour.addVertex(vertexB);
                        listContoursAAjouter.add(contour);

                        vertexN.addAdjacentVertex(vertexB);
                        vertexB.addAdjacentVertex(vertexN);
                        vertexN.addAdjacentVertex(vertexBPlusUn);
                        vertexBPlusUn.addAdjacentVertex(vertexN);
                        vertexN.addAdjacentVertex(vertexBMoinsUn);
                        vertexBMoinsUn.addAdjacentVertex(vertexN);
                        vertexN.addAdjacentVertex(vertexM);
                        vertexM.addAdjacentVertex(vertexN);
                        vertexM.addAdjacentVertex(vertexE);
                        vertexE.addAdjacentVertex(vertexM);
                        vertexM.addAdjacentVertex(vertexEPlusUn);
                        vertexEPlusUn.addAdjacentVertex(vertexM);
                    }
                }

                else if (vecNE.isColinear(vecME))
                {
                    // On crée 5 nouveaux contours
                    ConvexContour contour = new ConvexContour(vertexB);
                    contour.addVertex(vertexBPlusUn);
                    contour.addVertex(vertexN);
                    listContoursAAjouter.add(contour);

                    contour = new ConvexContour(vertexN);
                    ArrayList<Vertex> listVertex = contourA.getSubList(indVertexBPlusUn, indVertexEMoinsUn);
                    contour.addListVertices(listVertex);
                    contour.addVertex(vertexM);
                    listContoursAAjouter.add(contour);

                    contour = new ConvexContour(vertexM);
                    contour.addVertex(vertexEMoinsUn);
                    contour.addVertex(vertexE);
                    listContoursAAjouter.add(contour);

                    contour = new ConvexContour(vertexM);
                    contour.addVertex(vertexE);
                    contour.addVertex(vertexEPlusUn);
                    listContoursAAjouter.add(contour);

                    contour = new ConvexContour(vertexM);
                    listVertex = contourA.getSubList(indVertexEPlusUn, indVertexB);
                    contour.addListVertices(listVertex);
                    contour.addVertex(vertexN);
                    listContoursAAjouter.add(contour);


                    vertexN.addAdjacentVertex(vertexB);
                    vertexB.addAdjacentVertex(vertexN);
                    vertexN.addAdjacentVertex(vertexBPlusUn);
                    vertexBPlusUn.addAdjacentVertex(vertexN);
                    vertexN.addAdjacentVertex(vertexM);
                    vertexM.addAdjacentVertex(vertexN);
                    vertexM.addAdjacentVertex(vertexEMoinsUn);
                    vertexEMoinsUn.addAdjacentVertex(vertexM);
                    vertexM.addAdjacentVertex(vertexE);
                    vertexE.addAdjacentVertex(vertexM);
                    vertexM.addAdjacentVertex(vertexEPlusUn);
                    vertexEPlusUn.addAdjacentVertex(vertexM);
                }

                else
                {
                    // On crée 4 nouveaux contours
                    ConvexContour contour = new ConvexContour(vertexN);
                    ArrayList<Vertex> listVertex = contourA.getSubList(indVertexBPlusUn, indVertexE);
                    contour.addListVertices(listVertex);
                    contour.addVertex(vertexM);
                    listContoursAAjouter.add(contour);

                    contour = new ConvexContour(vertexM);
                    contour.addVertex(vertexE);
                    contour.addVertex(vertexEPlusUn);
                    listContoursAAjouter.add(contour);

                    contour = new ConvexContour(vertexM);
                    listVertex = contourA.getSubList(indVertexEPlusUn, indVertexB);
                    contour.addListVertices(listVertex);
                    contour.addVertex(vertexN);
                    listContoursAAjouter.add(contour);
                    
                    contour = new ConvexContour(vertexN);
                    contour.addVertex(vertexB);
                    contour.addVertex(vertexBPlusUn);
                    listContoursAAjouter.add(contour);

                    vertexN.addAdjacentVertex(vertexB);
                    vertexB.addAdjacentVertex(vertexN);
                    vertexN.addAdjacentVertex(vertexBPlusUn);
                    vertexBPlusUn.addAdjacentVertex(vertexN);
                    vertexN.addAdjacentVertex(vertexM);
                    vertexM.addAdjacentVertex(vertexN);
                    vertexM.addAdjacentVertex(vertexE);
                    vertexE.addAdjacentVertex(vertexM);
                    vertexM.addAdjacentVertex(vertexEPlusUn);
                    vertexEPlusUn.addAdjacentVertex(vertexM);
                }
            }
            else // les points N et M sont confondus : on n'ajoute qu'un seul point, au milieu
            {
                Vec3 P = segmentIntersect.getPt();
                Vec3 vecPB = vertexB.pt.minus(P);
                vecAjout = segmentIntersect.getVecDir().times((distN + distM) / 2.0);
                N = segmentIntersect.getPt().plus(vecAjout);
                Vertex vertexN = obj1.addPointOnFace(N, contourA);
                Vec3 vecPN = vertexN.pt.minus(P);
                Vec3 vecPE = vertexE.pt.minus(P);

                // Same alignment rules as above, tested against P, the line point, with the single
                // point standing in for both N and M.
                if (vecPB.isColinear(vecPN))
                {
                    if (vecPN.isColinear(vecPE))
                    {
                        // On crée 6 nouveaux contours
                        ConvexContour contour = new ConvexContour(vertexB);
                        contour.addVertex(vertexBPlusUn);
                        contour.addVertex(vertexN);
                        listContoursAAjouter.add(contour);

                        contour = new ConvexContour(vertexN);
                        ArrayList<Vertex> listVertex = contourA.getSubList(indVertexBPlusUn, indVertexEMoinsUn);
                        contour.addListVertices(listVertex);
                        listContoursAAjouter.add(contour);

                        contour = new ConvexContour(vertexN);
                        contour.addVertex(vertexEMoinsUn);
                        contour.addVertex(vertexE);
                        listContoursAAjouter.add(contour);

                        contour = new ConvexContour(vertexN);
                        contour.addVertex(vertexE);
                        contour.addVertex(vertexEPlusUn);
                        listContoursAAjouter.add(contour);

                        contour = new ConvexContour(vertexN);
                        listVertex = contourA.getSubList(indVertexEPlusUn, indVertexBMoinsUn);
                        contour.addListVertices(listVertex);
                        listContoursAAjouter.add(contour);

                        contour = new ConvexContour(vertexN);
                        contour.addVertex(vertexBMoinsUn);
                        contour.addVertex(vertexB);
                        listContoursAAjouter.add(contour);

                        vertexN.addAdjacentVertex(vertexB);
                        vertexB.addAdjacentVertex(vertexN);
                        vertexN.addAdjacentVertex(vertexBPlusUn);
                        vertexBPlusUn.addAdjacentVertex(vertexN);
                        vertexN.addAdjacentVertex(vertexBMoinsUn);
                        vertexBMoinsUn.addAdjacentVertex(vertexN);
                        vertexN.addAdjacentVertex(vertexEMoinsUn);
                        vertexEMoinsUn.addAdjacentVertex(vertexN);
                        vertexN.addAdjacentVertex(vertexE);
                        vertexE.addAdjacentVertex(vertexN);
                        vertexN.addAdjacentVertex(vertexEPlusUn);
                        vertexEPlusUn.addAdjacentVertex(vertexN);
                    }
                    else
                    {
                        // On crée 5 nouveaux contours
                        ConvexContour contour = new ConvexContour(vertexB);
                        contour.addVertex(vertexBPlusUn);
                        contour.addVertex(vertexN);
                        listContoursAAjouter.add(contour);

                        contour = new ConvexContour(vertexN);
                        ArrayList<Vertex> listVertex = contourA.getSubList(indVertexBPlusUn, indVertexE);
                        contour.addListVertices(listVertex);
                        listContoursAAjouter.add(contour);

                        contour = new ConvexContour(vertexN);
                        contour.addVertex(vertexE);
                        contour.addVertex(vertexEPlusUn);
                        listContoursAAjouter.add(contour);

                        contour = new ConvexContour(vertexN);
                        listVertex = contourA.getSubList(indVertexEPlusUn, indVertexBMoinsUn);
                        contour.addListVertices(listVertex);
                        listContoursAAjouter.add(contour);

                        contour = new ConvexContour(vertexN);
                        contour.addVertex(vertexBMoinsUn);
                        contour.addVertex(vertexB);
                        listContoursAAjouter.add(contour);

                        vertexN.addAdjacentVertex(vertexB);
                        vertexB.addAdjacentVertex(vertexN);
                        vertexN.addAdjacentVertex(vertexBPlusUn);
                        vertexBPlusUn.addAdjacentVertex(vertexN);
                        vertexN.addAdjacentVertex(vertexBMoinsUn);
                        vertexBMoinsUn.addAdjacentVertex(vertexN);
                        vertexN.addAdjacentVertex(vertexE);
                        vertexE.addAdjacentVertex(vertexN);
                        vertexN.addAdjacentVertex(vertexEPlusUn);
                        vertexEPlusUn.addAdjacentVertex(vertexN);
                    }
                }
                else if (vecPN.isColinear(vecPE))
                {
                    // On crée 5 nouveaux contours
                    ConvexContour contour = new ConvexContour(vertexB);
                    contour.addVertex(vertexBPlusUn);
                    contour.addVertex(vertexN);
                    listContoursAAjouter.add(contour);

                    contour = new ConvexContour(vertexN);
                    ArrayList<Vertex> listVertex = contourA.getSubList(indVertexBPlusUn, indVertexEMoinsUn);
                    contour.addListVertices(listVertex);
                    listContoursAAjouter.add(contour);

                    contour = new ConvexContour(vertexN);
                    contour.addVertex(vertexEMoinsUn);
                    contour.addVertex(vertexE);
                    listContoursAAjouter.add(contour);

                    contour = new ConvexContour(vertexN);
                    contour.addVertex(vertexE);
                    contour.addVertex(vertexEPlusUn);
                    listContoursAAjouter.add(contour);

                    contour = new ConvexContour(vertexN);
                    listVertex = contourA.getSubList(indVertexEPlusUn, indVertexB);
                    contour.addListVertices(listVertex);
                    listContoursAAjouter.add(contour);

                    vertexN.addAdjacentVertex(vertexB);
                    vertexB.addAdjacentVertex(vertexN);
                    vertexN.addAdjacentVertex(vertexBPlusUn);
                    vertexBPlusUn.addAdjacentVertex(vertexN);
                    vertexN.addAdjacentVertex(vertexEMoinsUn);
                    vertexEMoinsUn.addAdjacentVertex(vertexN);
                    vertexN.addAdjacentVertex(vertexE);
                    vertexE.addAdjacentVertex(vertexN);
                    vertexN.addAdjacentVertex(vertexEPlusUn);
                    vertexEPlusUn.addAdjacentVertex(vertexN);
                }
                else
                {
                    // On crée 4 nouveaux contours
                    ConvexContour contour = new ConvexContour(vertexN);
                    ArrayList<Vertex> listVertex = contourA.getSubList(indVertexBPlusUn, indVertexE);
                    contour.addListVertices(listVertex);
                    listContoursAAjouter.add(contour);

                    contour = new ConvexContour(vertexN);
                    contour.addVertex(vertexE);
                    contour.addVertex(vertexEPlusUn);
                    listContoursAAjouter.add(contour);

                    contour = new ConvexContour(vertexN);
                    listVertex = contourA.getSubList(indVertexEPlusUn, indVertexB);
                    contour.addListVertices(listVertex);
                    listContoursAAjouter.add(contour);

                    contour = new ConvexContour(vertexN);
                    contour.addVertex(vertexB);
                    contour.addVertex(vertexBPlusUn);
                    listContoursAAjouter.add(contour);

                    vertexN.addAdjacentVertex(vertexB);
                    vertexB.addAdjacentVertex(vertexN);
                    vertexN.addAdjacentVertex(vertexBPlusUn);
                    vertexBPlusUn.addAdjacentVertex(vertexN);
                    vertexN.addAdjacentVertex(vertexE);
                    vertexE.addAdjacentVertex(vertexN);
                    vertexN.addAdjacentVertex(vertexEPlusUn);
                    vertexEPlusUn.addAdjacentVertex(vertexN);
                }
            }
        }


        // on met à jour le contour et sa liste de vertex et on ajoute à la liste des contours
        boolean unContourAjoute = false; // reste à faux si on n'ajoute aucun contour
        // Each new piece first loses its aligned points; a piece identical to contourA is skipped
        // so that a split that changes nothing does not replace the contour by itself and loop
        // forever.
        for(int i=0; i<listContoursAAjouter.size(); i++)
        {
            ConvexContour contour = listContoursAAjouter.get(i);
            contour.supprimerPointsAlignes();
            if (!contour.isIdentique(contourA)) // si ce nouveau contour n'est pas identique à l'ancien
            {
                // The bounding box of obj1 is left unchanged, which matches bb1 and bb2 computed
                // once at the top of splitObjects; the pieces lie inside the old contour, so the
                // box still bounds them.
                boolean b = obj1.addContourWithoutChangingBB(contour);
                if (b)
                    unContourAjoute = true;
            }
        }
        // contourA is removed only when at least one new piece was really added; if none was added
        // the contour stays, 0 is returned, and splitObjects moves on to the next contour instead
        // of revisiting this one.
        if (unContourAjoute)
        {
            // on efface l'ancien contour
            obj1.removeContourWithoutChangingBB(contourA);
            // 1 tells splitObjects that the current index now holds another contour and must be
            // processed again.
            nbContourSup = 1; // le contour courant a été supprimé (donc il faudra refaire une boucle sur le même indice)
        }
        return nbContourSup;
    }

    /**
     * Cette fonction calcul l'intersection entre deux segments inclus dans une même ligne
     */
    private SegmentCSG findSegmentIntersect(SegmentCSG segmentA, SegmentCSG segmentB)
    {
        double tol = 0.000001;
        // Both segments are reordered so that start distance is not greater than end distance; the
        // overlap tests below rely on minDist and maxDist really being the lower and upper bounds.
        segmentA.putMinDistFirst();
        segmentB.putMinDistFirst();

        SegmentCSG segmentIntersect = new SegmentCSG(); // le segment d'intersection
        // The result reuses the point and direction of segmentA, so its distances are measured on
        // the same line as segmentA and can be compared with segmentA's distances below.
        segmentIntersect.setPt(segmentA.getPt());
        segmentIntersect.setVecDir(segmentA.getVecDir());


        double minDistA = segmentA.getDistStart();
        double maxDistA = segmentA.getDistEnd();
        
        double minDistB = segmentB.getDistStart();
        double maxDistB = segmentB.getDistEnd();

        // This branch catches segments that touch at one point, with A beginning where B ends. For
        // A = [2, 5] and B = [0, 2], minDistA is 2, not less than either bound of B, and equals
        // maxDistB, so the result is the single point 2 with A's start descriptor everywhere.
        if (minDistA >= minDistB - tol && minDistA >= maxDistB - tol && (Math.abs(minDistA-minDistB)<tol || Math.abs(minDistA-maxDistB)<tol))
        // segmentA.start = segmentB.end
        {
            segmentIntersect.setDistStart(minDistA);
            segmentIntersect.setDistEnd(minDistA);
            segmentIntersect.setDescriptorStart(segmentA.getDescriptorStart());
            segmentIntersect.setDescriptorMiddle(segmentA.getDescriptorStart());
            segmentIntersect.setDescriptorEnd(segmentA.getDescriptorStart());
            segmentIntersect.setIndVertexNearStartPoint(segmentA.getIndVertexNearStartPoint());
            segmentIntersect.setIndVertexNearEndPoint(segmentA.getIndVertexNearStartPoint());
        }
        else if (maxDistA <= minDistB + tol && maxDistA <= maxDistB + tol && (Math.abs(maxDistA-minDistB)<tol || Math.abs(maxDistA-maxDistB)<tol))
        // segmentA.end = segmentB.start
        {
            segmentIntersect.setDistStart(maxDistA);
            segmentIntersect.setDistEnd(maxDistA);
            segmentIntersect.setDescriptorStart(segmentA.getDescriptorEnd());
            segmentIntersect.setDescriptorMiddle(segmentA.getDescriptorEnd());
            segmentIntersect.setDescriptorEnd(segmentA.getDescriptorEnd());
            segmentIntersect.setIndVertexNearStartPoint(segmentA.getIndVertexNearEndPoint());
            segmentIntersect.setIndVertexNearEndPoint(segmentA.getIndVertexNearEndPoint());
        }
        else
        {
            // General overlap is the larger start and the smaller end. For A = [1, 4] and B = [2,
            // 6] the result is [2, 4]; its start 2 is not A's start, so it gets A's middle
            // descriptor, while its end 4 is A's end and keeps A's end descriptor.
            double dist1 = Math.max(minDistA, minDistB);
            double dist2 = Math.min(maxDistA, maxDistB);
            segmentIntersect.setDistStart(dist1);
            segmentIntersect.setDistEnd(dist2);
            segmentIntersect.setIndVertexNearStartPoint(segmentA.getIndVertexNearStartPoint());
            segmentIntersect.setIndVertexNearEndPoint(segmentA.getIndVertexNearEndPoint());
            segmentIntersect.setDescriptorMiddle(segmentA.getDescriptorMiddle());


            // When the overlap starts at A's own start point, A's exact distance and descriptor
            // are kept so that the point stays tied to A's vertex or edge rather than to B's.
            if (Math.abs(segmentA.getDistStart()-dist1) < tol)
            {
                segmentIntersect.setDescriptorStart(segmentA.getDescriptorStart());
                segmentIntersect.setDistStart(segmentA.getDistStart());
            }
            else
                segmentIntersect.setDescriptorStart(segmentA.getDescriptorMiddle());

            // Same rule for the end point: a matching end within 1e-6 keeps A's exact end distance
            // and descriptor, otherwise the end lies inside A and takes A's middle descriptor.
            if (Math.abs(segmentA.getDistEnd()-dist2) < tol)
            {
                segmentIntersect.setDescriptorEnd(segmentA.getDescriptorEnd());
                segmentIntersect.setDistEnd(segmentA.getDistEnd());
            }
            else
                segmentIntersect.setDescriptorEnd(segmentA.getDescriptorMiddle());
        }
        return segmentIntersect;
    }


    /**
     * Si un des points du segment d'intersection recoupe un sommet du contour, alors les coordonnée du points est remplacée par la coordonnée du sommet
     */
    private void simplifierSegmentIntersect(SegmentCSG segmentIntersect, ConvexContour cont)
    {
        // 0.0009 is the radius within which an end of the intersection segment is snapped onto an
        // existing vertex of the contour, so that splitting does not create a new vertex almost on
        // top of an old one.
        double tol = 0.0009; // tolérance pour détecter qu'un point est confondu avec un des sommets
        boolean uneModif = false;

        if (segmentIntersect.getDescriptorStart() != 0) // on regarde si le point N est confondu avec un des sommets
        {
            double distN = segmentIntersect.getDistStart();
            Vec3 vecAjout = segmentIntersect.getVecDir().times(distN);
            Vec3 N = segmentIntersect.getPt().plus(vecAjout);
            int indNDansCont = cont.findIndice(N, tol);
            if (indNDansCont != -1)
            {
                uneModif = true;
                Vec3 ptLigne = segmentIntersect.getPt();
                Vec3 vecDirLigne = segmentIntersect.getVecDir();
                // A snapped point becomes a vertex hit: descriptor 0, the vertex index, and a
                // distance recomputed from the vertex itself, so later cases build contours from
                // the existing vertex.
                segmentIntersect.setDescriptorStart(0);
                segmentIntersect.setIndVertexNearStartPoint(indNDansCont);
                Vec3 ptIntersect = cont.getVertex(indNDansCont).pt;
                // The distance is the length from the line point, made negative when the point
                // lies behind it along the direction; for a vertex at ptLigne minus 3 times the
                // direction this gives -3.
                double nouvelleDist = ptIntersect.minus(ptLigne).length();
                if (ptIntersect.minus(ptLigne).dot(vecDirLigne) < 0)
                    nouvelleDist *= -1;
                segmentIntersect.setDistStart(nouvelleDist);
            }
        }
        if (segmentIntersect.getDescriptorEnd() != 0) // on regarde si le point M est confondu avec un des sommets
        {
            double distM = segmentIntersect.getDistEnd();
            Vec3 vecAjout = segmentIntersect.getVecDir().times(distM);
            Vec3 M = segmentIntersect.getPt().plus(vecAjout);
            int indMDansCont = cont.findIndice(M, tol);
            if (indMDansCont != -1)
            {
                uneModif = true;
                Vec3 ptLigne = segmentIntersect.getPt();
                Vec3 vecDirLigne = segmentIntersect.getVecDir();
                segmentIntersect.setDescriptorEnd(0);
                segmentIntersect.setIndVertexNearEndPoint(indMDansCont);
                Vec3 ptIntersect = cont.getVertex(indMDansCont).pt;
                double nouvelleDist = ptIntersect.minus(ptLigne).length();
                if (ptIntersect.minus(ptLigne).dot(vecDirLigne) < 0)
                    nouvelleDist *= -1;
                segmentIntersect.setDistEnd(nouvelleDist);
            }
        }

        // After snapping, the middle descriptor is recomputed because a segment that now runs from
        // vertex to vertex may lie along an edge instead of across the face.
        if (uneModif)
            segmentIntersect.remplirDescriptorMiddle(cont.getListVertices());
    }

    /**
     * Rempli un segment (inclus dans l'intersection entre les deux plans contenants les deux polygones)
     * @param segmentA le segment à rempli en fonction des intéractions ou non entre les vertices et l'autre polygone
     * @param tabDistPtsAFromPlanB les distances algébriques entre chaque point et l'autre plan
     * @param listPtsContourA la liste des points du contour
     * @param ptLigne un point de la ligne
     * @param vecDirLigne le vecteur directeur de la ligne
     * @param planB le plan contenant le second polygone
     */
    private void remplirSegment(SegmentCSG segmentA, double[] tabDistPtsAFromPlanB, ArrayList<Vec3> listPtsContourA, Vec3 ptLigne, Vec3 vecDirLigne, Plan planB)
    {
        int lg = tabDistPtsAFromPlanB.length;

        for(int i=0; i<lg; i++)
        {
            double distCourante = tabDistPtsAFromPlanB[i];
            int signeCourant = getSigne(distCourante, 0.0001);
            double distNext = tabDistPtsAFromPlanB[(i+1)%lg];
            int signeNext = getSigne(distNext, 0.0001);
            double distBefore = tabDistPtsAFromPlanB[(i-1+lg)%lg];
            int signeBefore = getSigne(distBefore, 0.0001);

            // A vertex counts as lying on the other plane when its distance is within 0.0001, or
            // within the looser 0.001 when one of its neighbours is clearly on the opposite side;
            // the looser test stops a nearly touching vertex from also producing an edge crossing
            // next to it.
            if ( (valProche0(distCourante, 0.0001)) // dist == 0
                 || (signeOppose(signeCourant, signeNext) && valProche0(distCourante, 0.001)) // changement de signe avec un autre point très proche du plan
                 || (signeOppose(signeCourant, signeBefore) && valProche0(distCourante, 0.001))) // changement de signe avec un autre point très proche du plan
            {
                // le sommet est sur l'autre plan
                Vec3 ptIntersect = listPtsContourA.get(i);
                double dist = ptIntersect.minus(ptLigne).length();
                if (ptIntersect.minus(ptLigne).dot(vecDirLigne) < 0)
                    dist *= -1;
                int descriptor = 0;
                // The index stored with a vertex hit is the vertex itself; for an edge crossing it
                // is the first vertex of the crossed edge.
                int indexVertex = i;
                segmentA.addInfo(dist,descriptor,indexVertex);
            }
            else if (signeOppose(signeCourant, signeNext) && ! valProche0(distNext, 0.001)) // signe opposé
            {
                // l'arête [i, i+1] traverse l'autre plan
                Vec3 pt1 = listPtsContourA.get(i);
                Vec3 pt2 = listPtsContourA.get((i+1)%lg);
                Vec3 vecEdge = pt2.minus(pt1);
                vecEdge.normalize();
                vecEdge.times( Math.abs(distCourante) );
                // The crossing point comes from intersecting the edge with the plane of the other
                // contour; its index is the first vertex of the edge, so the edge is [i, i+1].
                Vec3 ptIntersect = planB.getIntersection(pt1, pt2);
                double dist = ptIntersect.minus(ptLigne).length();
                if (ptIntersect.minus(ptLigne).dot(vecDirLigne) < 0)
                    dist *= -1;
                int descriptor = 1;
                int indexVertex = i;
                segmentA.addInfo(dist,descriptor,indexVertex);
            }
        }
    }
    
    /**
     * @param operation le type d'opération qu'on veut réalisé (UNION, INTERSECTION ou DIFFERENCE)
     * @return un objet représentant l'union, l'intersection ou la différence géométrique entre les deux objets en entré
     */
    public PolygonalObj applyOperation(int operation)
    {
        ArrayList<ConvexContour> listResA = new ArrayList<ConvexContour>(); // la liste des faces résultantes de l'objet A
        ArrayList<ConvexContour> listResB = new ArrayList<ConvexContour>(); // la liste des faces résultantes de l'objet B

        // On indique si chaque polygone doit être gardé ou non
        selectOutputContours(obj1,obj2,operation,listResA,listResB);


        // The kept contours replace the contour lists of both objects before they are combined, so
        // applyOperation changes obj1 and obj2 and cannot be repeated with another operation.
        obj1.setListContours(listResA); // on met à jour l'objet A
        debug.clearListContObjA();
        debug.addListContObjA(listResA);
        obj2.setListContours(listResB); // on met à jour l'objet B
        debug.clearListContObjB();
        debug.addListContObjB(listResB);
        // For a difference the kept faces of B are the parts lying inside A, which become the
        // walls of the hollow, so their orientation is reversed to point into the removed volume.
        if (operation == DIFFERENCE)
            obj2.invertSens(); // on inverse le sens des polygones

        PolygonalObj res = combine(obj1, obj2); // on combine les deux objets et on renvoie le résultat
        return res;
    }


    /**
     * Cette fonction s'occupe de déterminer quels points et quels polygones doivent être conservés ou mis à jour
     */
    private void selectOutputContours(PolygonalObj obj1, PolygonalObj obj2, int operation, ArrayList<ConvexContour> listResA, ArrayList<ConvexContour> listResB)
    {
        debug.clearListContRes();
        debug.clearListContCourantObjA();
        debug.clearListContCourantObjB();
        debug.clearListContObjA();
        debug.clearListContObjB();

        ArrayList<ConvexContour> listContA = obj1.getListContours();
        ArrayList<ConvexContour> listContB = obj2.getListContours();
        
        // selection des contours de l'objet A
        for(int i=0; i<listContA.size(); i++)
        {
            ConvexContour contA = listContA.get(i);
            debug.clearListContCourantObjA();
            debug.addContCourantObjA(contA);
            ArrayList<Vertex> listVertA = contA.getListVertices();

            // on essaye d'abord de déterminer son état à partir de l'état de certains vertices
            int etatContA = -1;
            for(int j=0; j<listVertA.size(); j++)
            {
                int etatVertA = listVertA.get(j).getEtat();
                // State 1 marks a vertex on the intersection, which says nothing about which side
                // the contour is on; the first vertex with another state gives the state of the
                // whole contour.
                if (etatVertA != 1)
                {
                    etatContA = etatVertA;
                    break;
                }
            }

            // sinon on le détermine le calcul
            if (etatContA == -1)
                etatContA = obj2.classifyContour(contA, debug); 
            
            if (operation == DIFFERENCE)
            {
                // Difference keeps A's faces outside B, plus those coplanar with B but facing the
                // opposite way; union keeps outside plus same-facing coplanar faces; intersection
                // keeps inside plus same-facing coplanar faces.
                if (etatContA == OUTSIDE || etatContA == OPPOSITE)
                {
                    listResA.add(contA);
                    debug.addContRes(contA);
                }
            }
            else if (operation == UNION)
            {
                if (etatContA == OUTSIDE || etatContA == SAME)
                {
                    listResA.add(contA);
                }
            }
            else if (operation == INTERSECTION)
            {
                if (etatContA == INSIDE || etatContA == SAME)
                {
                    listResA.add(contA);
                }
            }
            debug.clearListContCourantObjA();
        }

        // on supprime les vertex de l'objet A qui ne sont pas conservés par l'opération
        ArrayList<Vertex> listAllVertA = obj1.getListVertices();
        for(int i=0; i<listAllVertA.size(); i++)
        {
            Vertex vertA = listAllVertA.get(i);
            int etatVertexA = vertA.getEtat();

            if (operation == DIFFERENCE)
            {
                if (etatVertexA == INSIDE)
                {
                    obj1.removeVertex(vertA);
                    // i-- revisits the same index, matching a vertex list that shrinks when
                    // removeVertex removes an entry.
                    i--;
                }
            }
            else if (operation == UNION)
            {
                if (etatVertexA == INSIDE)
                {
                    obj1.removeVertex(vertA);
                    i--;
                }
            }
            else if (operation == INTERSECTION)
            {
                if (etatVertexA == OUTSIDE)
                {
                    obj1.removeVertex(vertA);
                    i--;
                }
            }
        }

        // selection des contours de l'objet B
        for(int i=0; i<listContB.size(); i++)
        {
            ConvexContour contB = listContB.get(i);
            debug.clearListContCourantObjB();
            debug.addContCourantObjB(contB);
            ArrayList<Vertex> listVertB = contB.getListVertices();

            // on essaye d'abord de déterminer son état à partir de l'état de certains vertices
            int etatContB = -1;
            for(int j=0; j<listVertB.size(); j++)
            {
                int etatVertB = listVertB.get(j).getEtat();
                if (etatVertB != 1)
                {
                    etatContB = etatVertB;
                    break;
                }
            }

            // sinon on le détermine le calcul
            if (etatContB == -1)
                etatContB = obj1.classifyContour(contB, debug);

            if (operation == DIFFERENCE)
            {
                // Difference keeps B's faces inside A (they are later reversed); union keeps B's
                // outside faces; intersection keeps B's inside faces. Coplanar faces of B are
                // never kept, so shared faces come only from A and are not duplicated.
                if (etatContB == INSIDE)
                {
                    debug.addContRes(contB);
                    listResB.add(contB);
                }
            }
            else if (operation == UNION)
            {
                if (etatContB == OUTSIDE) 
                    listResB.add(contB);
            }
            else if (operation == INTERSECTION)
            {
                if (etatContB == INSIDE)
                    listResB.add(contB);
            }
            debug.clearListContCourantObjB();
        }

        // on supprime les vertex de l'objet B qui ne sont pas conservés par l'opération
        ArrayList<Vertex> listAllVertB = obj2.getListVertices();
        for(int i=0; i<listAllVertB.size(); i++)
        {
            Vertex vertB = listAllVertB.get(i);
            int etatVertexB = vertB.getEtat();

            if (operation == DIFFERENCE)
            {
                if (etatVertexB == OUTSIDE)
                {
                    obj2.removeVertex(vertB);
                    i--;
                }
            }
            else if (operation == UNION)
            {
                if (etatVertexB == INSIDE)
                {
                    obj2.removeVertex(vertB);
                    i--;
                }
            }
            else if (operation == INTERSECTION)
            {
                if (etatVertexB == OUTSIDE)
                {
                    obj2.removeVertex(vertB);
                    i--;
                }
            }
        }
        debug.clearListContRes();
    }


    /**
     * Combine les deux listes de contours en une seule
     */
    private PolygonalObj combine(PolygonalObj p1, PolygonalObj p2)
    {
        // The contours of p2 are merged into p1 and p1 is returned, so obj1 itself becomes the
        // result of applyOperation.
        p1.combine(p2);
        p1.calculateAdjacencyInfo();
        return p1;
    }


    /**
     * Test si toutes les distances algébriques sont nulles à epsilon près
     */
    private boolean allDistanceNear0(double[] tabDist, double tol)
    {
        for(int i=0; i<tabDist.length; i++)
        {
            if (! valProche0(tabDist[i],tol))
                return false;
        }
        return true;
    }


    /**
     * Test si toutes les distances algébriques ont le même signe
     */
    private boolean allDistanceMemeSigne(double[] tabDist)
    {
        // An empty distance table counts as all on one side, so a contour without vertices is
        // reported as not intersecting.
        if (tabDist.length == 0)
            return true;
        double valCourante = tabDist[0];
        // 0.001 is the sign tolerance here; a value such as 0.0005 gets the sign NUL and only
        // matches other values within 0.001 of zero.
        int signe = getSigne(valCourante, 0.001);
        for(int i=1; i<tabDist.length; i++)
        {
            int signeCourant = getSigne(tabDist[i], 0.001);
            if (signeCourant != signe)
                return false;
        }
        return true;
    }

    /**
     * @return si une valeur est comprise entre -epsilon et epsilon
     */
    private boolean valProche0(double val, double tol)
    {
        // The bounds are strict: a value equal to tol or to -tol is not near zero.
        if (val > -tol && val < tol)
            return true;
        else
            return false;
    }

    /**
     * @param val la valeurdont on veut obtenir le signe
     * @param tol la tolérance pour savoir si la valeur est assez éloignée de 0
     * @return le signe de la valeur (NEGATIF , POSITIF , NUL) à la tolérance près
     */
    private int getSigne(double val, double tol)
    {
        // A value within tol of zero is NUL on either side, for example getSigne(0.0005, 0.001)
        // gives NUL and getSigne(-0.002, 0.001) gives NEGATIF.
        if (val < -tol)
            return NEGATIF;
        else if (val > tol)
            return POSITIF;
        else
            return NUL;
    }

    /**
     * Teste si les deux signes sont opposés
     */
    private boolean signeOppose(int signe1, int signe2)
    {
        // NUL is never opposite to anything, so a point lying on the plane never counts as a sign
        // change with its neighbour.
        if (signe1==POSITIF && signe2==NEGATIF)
            return true;
        else if (signe1==NEGATIF && signe2==POSITIF)
            return true;
        else
            return false;
    }



    /**
     * @param operation le type d'opération qu'on veut réalisé (UNION, INTERSECTION ou DIFFERENCE)
     * @return un objet représentant l'union, l'intersection ou la différence géométrique entre les deux objets en entré
     */
    public PolygonalObj applyOperation2(int operation)
    {
        return buildOutputGeo(operation);
    }


	/**
	 * This variant selects faces from the region code pf stored on each contour by markRegion2
	 * instead of from vertex states, and builds a new object from the kept faces.
	 */
	public PolygonalObj buildOutputGeo(int ope) {
		ArrayList<Vertex> reslv=new ArrayList<Vertex>();
		ArrayList<ConvexContour> reslf=new ArrayList<ConvexContour>();


		ArrayList<ConvexContour> lfA=obj1.getListContours();
		ArrayList<ConvexContour> lfB=obj2.getListContours();
		int positionF =-1;
		//Selection des faces de A pour le objet final
		for(int i=0;i<lfA.size();i++){
			ConvexContour t=lfA.get(i);
			// pf is set when markRegion2 classifies the contour; if the constructor returned early
			// because an object had no contours, markRegion2 was not run and pf holds whatever
			// value it had before.
			positionF=t.pf;
			if(ope==DIFFERENCE){
				if(positionF==OUTSIDE || positionF==OPPOSITE ){
					reslf.add(t);
				}
			}
			else if(ope==UNION){
				if(positionF==OUTSIDE || positionF==SAME){
					reslf.add(t);
				}
			}else if(ope==INTERSECTION){
				if(positionF==INSIDE || positionF==SAME){
					reslf.add(t);
				}
			}
			positionF =-1;
		}
		positionF =-1;

		//Selection des faces de B pour le objet final
		for(int i=0;i<lfB.size();i++){
			ConvexContour t=lfB.get(i);
			positionF=t.pf;
			if(ope==DIFFERENCE){
				if(positionF==INSIDE){
					// B's faces kept for a difference lie inside A and are reversed face by face,
					// since here the faces are copied into a new list rather than reversing all of
					// obj2.
					t.invertSens();
					reslf.add(t);
				}

			}else if(ope==UNION){
				if(positionF==OUTSIDE){
					reslf.add(t);
				}

			}else if(ope==INTERSECTION){
				if(positionF==INSIDE){
					reslf.add(t);
				}
			}
			positionF =-1;
		}

		int nbfaces=reslf.size();
		for(int i=0;i<nbfaces;i++){
			ConvexContour face=reslf.get(i);
			for(int j=0;j<face.getListVertices().size() ;j++){
				Vertex v=face.getVertex(j);
				// Each vertex is added once even when it is shared by several faces; its state is
				// reset to 0 so the result starts unmarked, as obj1 and obj2 did in the
				// constructor.
				if(!reslv.contains(v)){
					v.etat=0;
					reslv.add(v);
				}
			}
		}

		return new PolygonalObj(reslv, reslf);
	}

	private void markRegion2(PolygonalObj obj1, PolygonalObj obj2) {
        // Adjacency is computed before classifying, because splitting added vertices and contours
        // whose neighbours are not yet known.
        obj1.calculateAdjacencyInfo();
        ArrayList<ConvexContour> listContA = obj1.getListContours();
        for(int i=0; i<listContA.size(); i++)
        {
            ConvexContour contA = listContA.get(i);
            debug.clearListContCourantObjA();
            debug.addContCourantObjA(contA);
            // Every contour of obj1 is classified against obj2; the constructor calls this in both
            // directions so that both objects get their region codes.
            obj2.classifyContour2(contA, debug);
        }
	}
}
