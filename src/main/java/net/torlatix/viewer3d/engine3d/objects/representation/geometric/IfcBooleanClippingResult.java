package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.ArrayList;

import javax.vecmath.Matrix4d;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.ListPtsContact;
import net.torlatix.viewer3d.engine3d.objects.geometry.Plan;
import net.torlatix.viewer3d.engine3d.objects.geometry.PointIdent;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.objects.geometry.Quad;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItem;
import net.torlatix.viewer3d.engine3d.objects.representation.mapped.IfcMappedItem;
import net.torlatix.viewer3d.engine3d.util.bool.BooleanModeller;
import net.torlatix.viewer3d.engine3d.util.bool.Solid;
import net.torlatix.viewer3d.engine3d.util.csg.CSGModellerV02;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.CSGTool;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.ClipperPlanPoly;
import net.torlatix.viewer3d.engine3d.util.tools.ConverterPolyObjSolid;
import net.torlatix.viewer3d.engine3d.util.tools.Fragmenteur;
import net.torlatix.viewer3d.engine3d.util.tools.FragmenteurContourExterneInternes;
import net.torlatix.viewer3d.engine3d.util.tools.FragmenteurIntersectionContours;
import net.torlatix.viewer3d.engine3d.util.tools.FragmenteurPolygoneFusionContours;
import net.torlatix.viewer3d.engine3d.util.tools.FragmenteurTriangulationContours;
import net.torlatix.viewer3d.engine3d.util.tools.SimplifContour;
import net.torlatix.viewer3d.engine3d.util.tools.SimplifPolygone;
import net.torlatix.viewer3d.engine3d.util.tools.SimplifPolyline3D;
import net.torlatix.viewer3d.engine3d.util.tools.VoidsOnListPolygonsWithEAS;

public class IfcBooleanClippingResult extends IfcBooleanResult
{

    boolean polyRep;
    ArrayList<Object> listPolygons = null;
    ArrayList<Object> listPolyAGarder=new ArrayList<Object>();
    double tailleMaxPremierItem = 1000d;
    double tailleMinPremierItem = 1d;

    public IfcBooleanClippingResult(GenericNode gnBoolClipRes, String name, String gid, Object canv,
                          int id)
    {
        super(gnBoolClipRes, canv);
        // The name has the form name_Clipping_gid, for example "Wall" with gid "7" gives
        // "Wall_Clipping_7".
        this.name = name + "_" + "Clipping" + "_" + gid;
        this.setCanvas(canv);
        this.id = id ;
        // Runs in the constructor, so the operands must already be set by the superclass. A nested
        // clipping result reports the polyRep it fixed when it was built.
        polyRep = polyRepPossible();
        
        // Cas d'un BooleanClippingResult
        this.drawBackFace = true;
    } // IfcBooleanClippingResult

    /**
     * Définition des arbres liés à l'élément
     * @param fath
     */
    @Override
    public void setFather(IfcRepresentation fath){
        super.setFather(fath);
    }

    @Override
    public void buildPolygonalObj(){
        // creation des polygones composant l'objet.
        // A partir des deux polyObj, on va effectuer une opération booléenne.
        firstItem.setFather(this.findIfcRepresentationFather());
        secondItem.setFather(this.findIfcRepresentationFather());
        firstItem.buildPolygonalObj();
        // A half space or a plane is sized from the first item, so it receives firstItem, which
        // was built just before.
        if (secondItem instanceof IfcHalfSpaceSolid || secondItem instanceof IfcPlane){
            secondItem.buildPolygonalObj(this.firstItem);
        }
        else secondItem.buildPolygonalObj();
        try{
            PolygonalObj objA = firstItem.getPolygonalObj();
            if (objA != null){
                // Called for its effect on the second item's plane only. The returned plane is not
                // used here.
                trouverPlanClipping();
                if(firstItem instanceof IfcMappedItem){
                    objA = objA ;
                }
                else
                    objA = objA.clone();
                // Both operands are brought into world coordinates before the boolean operation,
                // so they share one frame.
                objA.applyMatrix(firstItem.getMatLocalToWorld());
                PolygonalObj objB = secondItem.getPolygonalObj();
                if(objB != null){
                    if(secondItem instanceof IfcMappedItem){
                        objB = objB ;
                    }
                    else
                        objB = objB.clone();
                    objB.applyMatrix(secondItem.getMatLocalToWorld());
                    CSGTool csg = new CSGTool(objA, objB);
                    // Operation 2 is the one used for the clipping result here. The same code is
                    // used in buildTriangleMeshByCSG.
                    objA = csg.applyOperation2(2);
                    Mat4 matriceDePassage = this.getMatLocalToWorld();
                    // Copies the Mat4 entries m11..m44 row by row into the Matrix4d constructor,
                    // which also takes rows. The inverse can then be taken with vecmath.
                    Matrix4d matrice = new Matrix4d(matriceDePassage.m11, matriceDePassage.m12, matriceDePassage.m13,matriceDePassage.m14,
                                                    matriceDePassage.m21, matriceDePassage.m22, matriceDePassage.m23,matriceDePassage.m24,
                                                    matriceDePassage.m31, matriceDePassage.m32, matriceDePassage.m33,matriceDePassage.m34,
                                                    matriceDePassage.m41, matriceDePassage.m42, matriceDePassage.m43,matriceDePassage.m44);
                    matrice.invert();
                    Mat4 matriceInverse = new Mat4(matrice.m00, matrice.m01, matrice.m02,matrice.m03,
                                                    matrice.m10, matrice.m11, matrice.m12,matrice.m13,
                                                    matrice.m20, matrice.m21, matrice.m22,matrice.m23,
                                                    matrice.m30, matrice.m31, matrice.m32,matrice.m33);
                    // The world-space result is mapped back into this item's local frame, so
                    // polyObj is stored like the other items' local geometry.
                    objA.applyMatrix(matriceInverse);
                    polyObj = objA;
                }//if(objB != null)
            }//if (objA != null)

        } catch(Exception e){
            System.out.println("Il y a eu un probleme dans le csgSiggraph");
            e.printStackTrace();
        }//catch(Exception e)
    }//buildPolygonalObj
    
    public void buildPolygonalObjUnBBoolean() {
        firstItem.setFather(this.findIfcRepresentationFather());
        secondItem.setFather(this.findIfcRepresentationFather());
        firstItem.buildPolygonalObj();
        secondItem.buildPolygonalObj(this.firstItem);
        try {
            PolygonalObj objA = firstItem.getPolygonalObj();
            if (objA == null) {
                return;
            }
            if (firstItem instanceof IfcMappedItem) {
                objA = objA;
            } else {
                objA = objA.clone();
            }
            objA.applyMatrix(firstItem.getMatLocalToWorld());
            // Both solids are set to counter-clockwise orientation before they are converted for
            // the BooleanModeller difference.
            objA.orienterCCW();
            PolygonalObj objB = secondItem.getPolygonalObj();
            if (objB != null) {
                if (secondItem instanceof IfcMappedItem) {
                    objB = objB;
                } else {
                    objB = objB.clone();
                }
                objB.applyMatrix(secondItem.getMatLocalToWorld());
                objB.orienterCCW();
                // on convertit nos polygonalObj en solid
                Solid sA = ConverterPolyObjSolid.convertPolyObjInSolid(objA);
                Solid sB = ConverterPolyObjSolid.convertPolyObjInSolid(objB);
                BooleanModeller bm = new BooleanModeller(sA, sB);
                // The result is the first solid minus the second, then it is brought back to local
                // space as in buildPolygonalObj.
                Solid s3 = bm.getDifference();
                objA = ConverterPolyObjSolid.convertSolidInPolyObj(s3);
                Mat4 matriceDePassage = this.getMatLocalToWorld();
                Matrix4d matrice = new Matrix4d(matriceDePassage.m11, matriceDePassage.m12, matriceDePassage.m13, matriceDePassage.m14,
                        matriceDePassage.m21, matriceDePassage.m22, matriceDePassage.m23, matriceDePassage.m24,
                        matriceDePassage.m31, matriceDePassage.m32, matriceDePassage.m33, matriceDePassage.m34,
                        matriceDePassage.m41, matriceDePassage.m42, matriceDePassage.m43, matriceDePassage.m44);
                matrice.invert();
                Mat4 matriceInverse = new Mat4(matrice.m00, matrice.m01, matrice.m02, matrice.m03,
                        matrice.m10, matrice.m11, matrice.m12, matrice.m13,
                        matrice.m20, matrice.m21, matrice.m22, matrice.m23,
                        matrice.m30, matrice.m31, matrice.m32, matrice.m33);
                objA.applyMatrix(matriceInverse);
                polyObj = objA;
            }//if(objB != null)
        } 
        catch (Exception e) 
        {
            System.out.println("Il y a eu un probleme dans le csgSiggraph");
            e.printStackTrace();
        }//catch(Exception e)
    }

    /** Le representationIdentifier pour ce type est clipping, il représente la différence entre deux IfcRepresentationItem.
     S'il est possible d'effectuer ce clipping en traitant uniquement les polygones,
     c'est-à-dire en ne transformant pas les polygones en polyedre, on choisit d'effectuer
     cette methode de clipping, dans les autres cas on appelle le csg general.
     **/
    @Override
    public void buildTriangleMesh()
    {
        // seule necessite : firstItem et secomdItem sont non nuls.
        if (firstItem instanceof IfcPlane) System.out.println("Attention firstItem est une instance de ifcplane");

        // Three strategies, tried in order: voids on an extruded first operand cut by an extruded
        // solid, then plane clipping on polygons (polyRep), and the general CSG as the fallback
        // for every other pair.
        if (polyRepPossible(this.firstItem) && (secondItem instanceof IfcExtrudedAreaSolid)) {
            buildTriangleMeshByVoids();
        } else if (polyRep) buildTriangleMeshByClipping();
        else buildTriangleMeshByCSG();
    } // buildTriangleMesh

    /**
     * Function qui retourne la liste de polygones de ce ClippingResult
     * @return la liste des polygones de ce ClippingResult
     */
    @Override
    public ArrayList<Object> getPolygons(){
        return this.listPolygons;
    }//getPolygones

    //
    // Procédures complémentaires
    //

    private void buildTriangleMeshByClipping()
    {
        firstItem.buildTriangleMesh();
        this.listPolygons = firstItem.getPolygons();
        // The largest size is doubled for use as an offset length and the smallest is divided by
        // 100 for use as a coplanarity tolerance. Example: sizes 5 and 0.5 give 10 and 0.005.
        tailleMaxPremierItem = Utils.getTailleMaxListPoly(listPolygons);
        tailleMaxPremierItem = tailleMaxPremierItem * 2;
        tailleMinPremierItem = Utils.getTailleMinListPoly(listPolygons);
        tailleMinPremierItem = tailleMinPremierItem / 100;
        if(listPolygons == null){
            System.out.println("La liste des polygones du premier item est nul");
            return;
        }//if(listPolygons == null)
        // Moves the polygons from the first item's local frame into its parent frame. The clipping
        // plane and polyline are expressed in that frame.
        Mat4 mat = firstItem.getCoordinateSystem().fromLocal();
        Utils.changeReperePolygones(this.listPolygons, mat);
        calculerNouveauxPolygones();
        fragmenterPolygones();
    }//buildTriangleMeshByClipping

    public void fragmenterPolygones()
    {
        ArrayList<Object> listTriangleMesh = new ArrayList<Object>();
        for(int i=0; i<listPolygons.size(); i++){
            Polygone poly = (Polygone)listPolygons.get(i);
            if(poly != null){
                // The polygon is restricted to all of its contours before triangulation.
                poly.setListContoursRestreints(poly.getListContours());
                TriangleMesh tm = FragmenteurTriangulationContours.Fragmentation(poly);
                if(tm != null){
                    listTriangleMesh.add(tm);
                    this.canvas3D.addTM(tm);
                }//if(tm != null)
            }
        }//for(int i=0; i<listPolygons.size(); i++)
        // All per-polygon meshes are merged into one. The canvas list is then cleared so only the
        // merged mesh remains on it.
        this.triangleMesh = TriangleMesh.meshFusion(listTriangleMesh);
        canvas3D.clearListTM();
        this.canvas3D.addTM(triangleMesh);
    }//fragmenterPolygones()

    private void calculerNouveauxPolygones()
    {
        // On va calculer les polygones que l'on doit garder en enlevant ceux qui sont a détruire.
        canvas3D.clearListPolygones();
        canvas3D.clearListPlans();
        canvas3D.clearListTM();
        canvas3D.clearListPtsProjetes();
        ArrayList<Object> newListPolygonsExt = new ArrayList<Object>();
        ArrayList<Object> newListPolygonsInt = new ArrayList<Object>();
        // calcul du plan concerne
        Plan planClipping = trouverPlanClipping();
        if(planClipping == null)
        {
            System.out.println("Le plan de clipping du second item est nul");
            return;
        }
        canvas3D.addPlan(planClipping);
        // Orientation correcte du plan (voir specifications IFC)
        orienterPlan(planClipping);
        canvas3D.addListPolygones(listPolygons);
        // When every polygon already lies on side 1 of the plane, nothing is cut and the first
        // item's polygons are kept as they are.
        if(planClipping.listPolyDuCote(listPolygons, 1))
        {
            canvas3D.clearListPolygones();
            canvas3D.addListPolygones(listPolygons);
            return;
        }//if(planClipping.listPolyDuCote(listPolygons, 1))
        Vec3[] polyline = null;
        Vec3[] polylineAgrandie = null;
        Vec3 extDir = null;
        // cas d'un polygone borné avec un trou dans le plan de clipping
        if(secondItem instanceof IfcPolygonalBoundedHalfSpace)
        {
            polyline = ((IfcPolygonalBoundedHalfSpace)secondItem).getPtsReperePere();
            polylineAgrandie = ((IfcPolygonalBoundedHalfSpace)secondItem).getPtsAgrandisReperePere();
            extDir = ((IfcPolygonalBoundedHalfSpace)secondItem).getExtrudedDir();
        }//if(secondItem instanceof IfcPolygonalBoundedHalfSpace)
        // Calcul des nouveaux polygones extérieurs
        newListPolygonsExt = calculerPolyExt(planClipping, polyline, polylineAgrandie, extDir);
        // The outer list replaces listPolygons. All later steps, including the quads built in
        // calculerPolyInt, work on the clipped polygons.
        listPolygons = newListPolygonsExt;
        canvas3D.clearListPolygones();
        canvas3D.addListPolygones(listPolygons);
        // calcul du polygone intérieur a ajouter sur le plan de clipping
        if(polyline != null)
        {
            Polygone polyInterieurSurPlanClipping = calculerPolyIntSurPlanClipping(planClipping, polyline, extDir);
            if(polyInterieurSurPlanClipping != null)
                listPolygons.add(polyInterieurSurPlanClipping);
        }//if(polyline != null)
        canvas3D.clearListPolygones();
        canvas3D.addListPolygones(listPolygons);
        fragmenterPolygones();
        // Calcul des nouveaux polygones intérieurs
        newListPolygonsInt = calculerPolyInt(planClipping, polyline, polylineAgrandie, extDir, listPolygons);
        canvas3D.clearListPolygones();
        canvas3D.addListPolygones(newListPolygonsInt);
        fragmenterPolygones();
        // The inner polygons are appended after the outer ones, and the whole set is meshed once
        // more.
        listPolygons.addAll(newListPolygonsInt);
        canvas3D.clearListPolygones();
        canvas3D.addListPolygones(listPolygons);
        fragmenterPolygones();
    }//calculerNouveauxPolygones()

    private Polygone calculerPolyIntSurPlanClipping(Plan planClipping, Vec3[] polyline, Vec3 extDir)
    {
        Polygone polyIntSurPlanClipping = null;
        // Calcul d'un maillage pour le plan de clipping en enlevant donc les parties avec les polygones existants
        ListPtsContact lpc = planClipping.calculerPtsContacts(listPolyAGarder);
        polyIntSurPlanClipping = lpc.creerPolygone(canvas3D);
        if((polyIntSurPlanClipping != null) && (polyIntSurPlanClipping.getListContours().size() > 0))
        {
            // on projette la polyline sur le plan de clipping
            Vec3[] ptsProjetes = planClipping.getPtsProjetes(polyline, extDir);
            canvas3D.addListPtsProjetes(ptsProjetes);
            canvas3D.clearListPtsProjetes();
            Contour contourPolylineProjetee = new Contour(ptsProjetes);
            Polygone polyProjete = new Polygone(contourPolylineProjetee);
            // on oriente les normales correctement
            Vec3 normPlanClipping = planClipping.getNormale();
            Vec3 normPolyInt = polyIntSurPlanClipping.getContour(0).getNormale();
            // A negative dot product means the contour faces away from the clipping plane. It is
            // reversed so both polygons share the plane's orientation before the intersection.
            double prodScal = normPlanClipping.dot(normPolyInt);
            if(prodScal < 0) polyIntSurPlanClipping.invertSens();
            Vec3 normPolyProjete = polyProjete.getContour(0).getNormale();
            prodScal = normPlanClipping.dot(normPolyProjete);
            if(prodScal < 0) polyProjete.invertSens();
            // on calcule le nouveau polygone intersection
            polyIntSurPlanClipping.arrondirNChiffresApresVirgule(5);
            polyProjete.arrondirNChiffresApresVirgule(5);
            polyIntSurPlanClipping.setListContours(FragmenteurIntersectionContours.Fragmentation(polyIntSurPlanClipping.getContour(0), polyProjete.getContour(0)));
        }//if((polyIntSurPlanClipping != null) && (polyIntSurPlanClipping.getListContours().size() > 0))
        return polyIntSurPlanClipping;
    }//calculerPolyIntSurPlanClipping()

    private ArrayList<Object> calculerPolyExt(Plan planClipping, Vec3[] polyline, Vec3[] polylineAgrandie, Vec3 extDir)
    {
        ArrayList<Object> newListPolygons = new ArrayList<Object>();
        for(int i=0; i<listPolygons.size(); i++)
        {
            Polygone poly = (Polygone)listPolygons.get(i);
            Polygone polyAGarder = null;
            Polygone polyAChanger = null;
            Plan planPolyCourant = poly.getPlan();
            canvas3D.addPolygone(poly);
            canvas3D.clearListPolygones();
            // A polygon lying in the clipping plane, within the small tolerance, is kept whole and
            // is not split.
            if(poly.getPlan().confondu(planClipping, this.tailleMinPremierItem))
            {
                polyAChanger = null;
                polyAGarder = poly;
            }//if(poly.getPlan().confondu(planClipping, this.tailleMinPremierItem))
            else
            {
                // on enleve du polygone les parties qui sont de l'autre coté du plan (positif)
                ClipperPlanPoly cpp = new ClipperPlanPoly(poly, planClipping);
                cpp.separerPoly();
                polyAGarder = cpp.getPolyNegatif();
                if(polyAGarder != null)
                {
                    SimplifPolygone sp = new SimplifPolygone(polyAGarder);
                    sp.effectuerSimplifications();
                    polyAGarder = sp.getPolygone();
                    if(polyAGarder != null) polyAGarder.setPlan(planPolyCourant);
                }//if(polyAGarder != null)
                canvas3D.addPolygone(polyAGarder);
                // pour différencier polygones intérieurs et extérieurs:
                if(polyAGarder!=null)this.listPolyAGarder.add(polyAGarder.clone());
                polyAChanger = cpp.getPolyPositif();
                if(polyAChanger != null)
                {
                    SimplifPolygone sp = new SimplifPolygone(polyAChanger);
                    sp.effectuerSimplifications();
                    polyAChanger = sp.getPolygone();
                    if(polyAChanger != null) polyAChanger.setPlan(planPolyCourant);
                }//if(polyAChanger != null)
                canvas3D.addPolygone(polyAChanger);
            }//else
            Polygone newPoly = creerPolyExtSelonTypeSecItem(polyAGarder, polyAChanger, planClipping, polyline, polylineAgrandie, extDir);
            if(newPoly != null){
                newPoly.setPlan(planPolyCourant);
                newListPolygons.add(newPoly);
            }
            canvas3D.clearListPolygones();
            canvas3D.addListPolygones(newListPolygons);
        }//for(int i=0; i<listPolygons.size(); i++)
        return newListPolygons;
    }//calculerPolyExt

    private Polygone creerPolyExtSelonTypeSecItem(Polygone polyAGarder, Polygone polyAChanger, Plan planClipping, Vec3[] polyline, Vec3[] polylineAgrandie, Vec3 extDir)
    {
        Polygone newPoly = null;
        if(secondItem instanceof IfcPolygonalBoundedHalfSpace)
        {
            afficherPtsSurPlanClipping(polyAGarder, polyAChanger, planClipping);
            if(polyAChanger != null)
            {
                // on projette la polyline sur le plan du polygoneAChanger
                Polygone polyChange = soustrairePolylineProjAuPoly(polylineAgrandie, extDir, polyAChanger, planClipping);
                // The enlarged polyline is tried first. Only when it leaves some contour is the
                // subtraction redone with the exact polyline.
                if(!polyChange.getListContours().isEmpty()){
                    polyChange = soustrairePolylineProjAuPoly(polyline, extDir, polyAChanger, planClipping);
                }
                // on fusionne les polygones (celui à garder et celui a changer)
                Polygone polyFusion = fusionnerPolygones(polyAGarder, polyChange, planClipping, extDir);
                if(polyFusion != null){
                    if(!polyFusion.getListContours().isEmpty()) newPoly = polyFusion;
                }//if(polyFusion != null)
            }//if(polyAChanger != null)
            else if(polyAGarder != null) newPoly = polyAGarder;
        }//if(secondItem instanceof IfcPolygonalBoundedHalfSpace)
        else if(secondItem instanceof IfcHalfSpaceSolid){
            // Cas d'un secondItem de type IfcHalfSpaceSolid
            if(polyAGarder != null) newPoly = polyAGarder;
        }//else if(secondItem instanceof IfcHalfSpaceSolid)
        return newPoly;
    }//creerPolyExtSelonTypeSecItem

    private Polygone soustrairePolylineProjAuPoly(Vec3[] polyline, Vec3 extDir, Polygone polyAChanger, Plan planClipping)
    {
        // on regarde si le plan du polygone est parallele à la direction d'extrusion de la polyline
        Plan planPoly = polyAChanger.getPlan();
        Contour contourASoustraire = null;
        double tailleMaxPoly = this.tailleMaxPremierItem;
        // When the polygon plane contains the extrusion direction, the polyline is cut against the
        // plane, and the cut points are projected and raised into a band. Otherwise the polyline
        // is projected straight onto the plane.
        if(planPoly.isColinear(extDir))
        {
            // on cherche les intersection de la polyline avec le plan du polygone
            ArrayList listPtsIntersect = planPoly.getPtsIssusIntersectSegments(polyline);
            Vec3[] ptsIntersect = Utils.listToTabVec3(listPtsIntersect);
            // on simplifie les points issus de l'intersection du poly et de la polyline
            SimplifPolyline3D sp3D = new SimplifPolyline3D(ptsIntersect, null);
            sp3D.simplifierDroite();
            Vec3[] ptsExtremite = sp3D.getExtremites();
            listPtsIntersect = Utils.tabVec3ToList(ptsExtremite);
            // At least two end points are needed to span an edge, and at least three contour
            // points to form a contour. Otherwise nothing is subtracted.
            if(listPtsIntersect.size() > 1)
            {
                canvas3D.clearListPts();
                canvas3D.addListPts(listPtsIntersect);
                // on projette ces points sur le plan de clipping dans la direction d'extrusion
                ArrayList listPtsSurPlanClipping = planClipping.getPtsProjetes(listPtsIntersect, extDir);
                if((listPtsSurPlanClipping != null) && (listPtsSurPlanClipping.size() > 1))
                {
                    canvas3D.clearListPts();
                    canvas3D.addListPts(listPtsSurPlanClipping);
                    // on construit le contour correspondant à ces points
                    ArrayList listPtsDuContour  = this.creerContourCotePositif(listPtsSurPlanClipping, planClipping, extDir, tailleMaxPoly);
                    if((listPtsDuContour != null) && (listPtsDuContour.size() > 2))
                    {
                        canvas3D.clearListPts();
                        canvas3D.addListPts(listPtsDuContour);
                        canvas3D.clearListPts();
                        contourASoustraire = new Contour(listPtsDuContour.toArray());
                    }//if((listPtsDuContour != null) && (listPtsDuContour.size() > 2))
                }//if((listPtsSurPlanClipping != null) && (listPtsSurPlanClipping.size() > 1))
            }//if(listPtsIntersect.size() > 1)
        }//if(planPoly.isColinear(extDir))
        else
        {
            // Cas d'un plan de polygone non parallele à la direction d'extrusion de la polyline
            // L'intersection n'est donc que le contour de la polyline projete sur le plan du polygone
            Vec3[] ptsProjetes = planPoly.getPtsProjetes(polyline, extDir);
            canvas3D.clearListPtsProjetes();
            canvas3D.addListPtsProjetes(ptsProjetes);
            canvas3D.clearListPtsProjetes();
            contourASoustraire = new Contour(ptsProjetes);
        }//else
        // Soustraction Regle : on rend positif le contour ayant la plus grande surface (à soustraire)
        Polygone polyChange = polyAChanger.clone();
        polyChange.addContour(contourASoustraire);
        polyChange.dernierContourInvPremier();
        ArrayList listNvxContours = FragmenteurContourExterneInternes.Fragmentation(polyChange);
        listNvxContours = simplifierContours(listNvxContours);
        polyChange = new Polygone(listNvxContours);
        canvas3D.clearListPolygones();
        canvas3D.addPolygone(polyChange);
        return polyChange;
    }//soustrairePolylineProjAuPoly

    /* On va créer un contour en hauteur de la liste de Points.
     La tailleMaxPoly du polygone à intersecter permet de fixer une distance de projection fiable.*/
    public ArrayList<Object> creerContourCotePositif(ArrayList<Object>listPtsSurPlanClipping, Plan planClipping, Vec3 extDir, double tailleMaxPoly)
    {
        // The caller already passes twice the first item's largest size, so the band height here
        // is four times that size. This keeps the band clear of the whole first item.
        tailleMaxPoly = tailleMaxPoly * 2;
        ArrayList<Object> listPtsContour = new ArrayList<Object>();
        Vec3 vecAjout = extDir.times(tailleMaxPoly);
        //on ajoute des points
        if(!listPtsSurPlanClipping.isEmpty())
        {
            Vec3 premierPt = (Vec3)listPtsSurPlanClipping.get(0);
            Vec3 ptUp = premierPt.plus(vecAjout);
            // The band has to rise on the side opposite side 1 of the clipping plane. If the
            // raised first point lands on side 1, the offset is flipped.
            if(planClipping.pointDuCote(ptUp, 1))
            {
                vecAjout = vecAjout.times(-1);
            }//if(planClipping.pointDuCote(ptUp, 1))
        }//if(!listPtsSurPlanClipping.isEmpty())
        int lg = listPtsSurPlanClipping.size();
        // Walks backwards and appends the raised points to the same list, so the result runs out
        // along the points and back along their raised copies as one closed outline. Example: A, B
        // becomes A, B, B+v, A+v. The input list is changed in place and returned as the contour.
        for(int i=(lg-1); i>=0; i--)
        {
            Vec3 pt = (Vec3)listPtsSurPlanClipping.get(i);
            Vec3 ptUp = pt.plus(vecAjout);
            listPtsSurPlanClipping.add(ptUp);
        }//for(int i=(lg-1); i>=0; i--)
        listPtsContour = listPtsSurPlanClipping;
        return listPtsContour;
    }//creerContourCotePositif()

    private Polygone fusionnerPolygones(Polygone polyAGarder, Polygone polyChange, Plan planClipping, Vec3 extDir)
    {
        Polygone polyFusion = null;
        ArrayList<Object> listContoursChange = polyChange.getListContours();
        if(polyAGarder == null)
        {
            // With no kept part, the changed contours alone form the result and are not
            // simplified.
            polyFusion = new Polygone(listContoursChange);
        }//if(polyAGarder == null)
        else
        {
            // 3 étapes : 1 on ramene les contours soustraits du coté négatif du plan de clipping
            // 2 on fusionne les points proches
            planClipping.ramenerPtsProchesDuCoteNeg(listContoursChange, extDir);
            fusionnerPointsProches(polyAGarder, listContoursChange);
            // 3 on ajoute les contours du polyChange au poly à garder
            polyAGarder.addListContours(listContoursChange);
            ArrayList<Object> nvxContours = FragmenteurPolygoneFusionContours.Fragmentation(polyAGarder);
            polyFusion = new Polygone(nvxContours);
            if(polyFusion != null)
            {
                SimplifPolygone sp = new SimplifPolygone(polyFusion);
                sp.effectuerSimplifications();
                polyFusion = sp.getPolygone();
            }//if(polyFusion != null)
        }//else
        return polyFusion;
    }//fusionnerPolygones

    // methode chargée de poser les points du polygone2 sur ceux du polygone1 en cas de proximité
    private void fusionnerPointsProches(Polygone poly, ArrayList<Object> listContours)
    {
        ArrayList<Object> lc1 = poly.getListContours();
        for(int i=0; i<lc1.size(); i++)
        {
            // on recupere les points du premier polygone
            Contour c1 = (Contour)lc1.get(i);
            for(int j=0; j<listContours.size(); j++)
            {
                // on recupere les points du second polygone
                Contour c2 = (Contour)listContours.get(j);
                this.fusionnerPointsContoursProches(c1, c2);
                // Snapping may move vertices, so the normal of the second contour is recomputed.
                c2.calculerNormale();
            }//for(int j=0; j<listContours.size(); j++)
        }//for(int i=0; i<lc1.size(); i++)
    }//fusionnerPointsProches()

    private void fusionnerPointsContoursProches(Contour c1, Contour c2)
    {
        ArrayList<Object> listPts1 = c1.getListPointIdent();
        ArrayList<Object> listPts2 = c2.getListPointIdent();
        // on cherche si des points de l'un sont proches avec des points de l'autre
        for(int i=0; i<listPts1.size(); i++)
        {
            Vec3 pt1 = ((PointIdent)listPts1.get(i)).point;
            for(int j=0; j<listPts2.size(); j++)
            {
                Vec3 pt2 = ((PointIdent)listPts2.get(j)).point;
                if(pt1.tresProche(pt2))
                {
                    // The coordinates of the second contour's point are overwritten in place with
                    // the first contour's point. Shared vertices then match exactly when the
                    // contours are fused.
                    pt2.set(pt1.x, pt1.y, pt1.z);
                }//if(pt1.tresProche(pt2))
            }//for(int j=0; j<listPts2.size(); j++)
        }//for(int i=0; i<listPts1.size(); i++)
    }//fusionnerPointsContoursProches

    private ArrayList<Object> calculerPolyInt(Plan planClipping, Vec3[] polyline, Vec3[] polylineAgrandie, Vec3 extDir, ArrayList listPolyExt)
    {
        ArrayList<Object> newListPolygonsInt = new ArrayList<Object>();
        if(secondItem instanceof IfcPolygonalBoundedHalfSpace)
        {
            // on projette les points de la polyline sur le plan de clipping (Dans la direction d'extrusion de la polyline)
            Vec3[] ptsProjetes = planClipping.getPtsProjetes(polyline, extDir);
            Vec3[] ptsProjetesAgrandi = planClipping.getPtsProjetes(polylineAgrandie, extDir);
            // on ajoute une bande tout autour du polygone projete (dans la direction d'extrusion de la polyline et de taille l'épaisseur)
            // pour cela on construit des quads;
            if((ptsProjetes != null) && (ptsProjetes.length > 2))
            {
                canvas3D.clearListPtsProjetes();
                canvas3D.addListPtsProjetes(ptsProjetes);
                canvas3D.clearListPtsProjetes();
                ArrayList<Object> listPolyObjet2 = construirePolyObjet2(ptsProjetes, extDir, planClipping);
                construirePolyObjet2(ptsProjetesAgrandi, extDir, planClipping);
                // on restreint chaque polygone à ses propres contours
                for(int i=0; i<listPolygons.size(); i++)
                {
                    Polygone poly = (Polygone)listPolygons.get(i);
                    // Each polygon is limited to its own contours before the quads are computed.
                    poly.setListContoursRestreints(poly.getListContours());
                }//for(int i=0; i<listPolygons.size(); i++)
                ArrayList listQuad = construireListeQuad(ptsProjetes, extDir, planClipping);
                canvas3D.addListPolygones(listPolyObjet2);
                for(int i=0; i<listQuad.size(); i++)
                {
                    Quad q = (Quad)listQuad.get(i);
                    canvas3D.addQuad(q);
                    Polygone pol = q.calculerMaillageInterieurPourClipping();
                    if(pol != null)
                    {
                        TriangleMesh tm = Fragmenteur.Fragmentation(pol);
                        canvas3D.addTM(tm);
                    }//if(pol != null)
                    // la graine y est, maintenant il y a plusieurs cas :
                    // 1 la chaine est vide, alors le maillage doit être calculé par le poly correspondant au quad.
                    // 2 la chaine contient 1 boucle : dans ce cas ca se complique puisqu'elle permet de créer des polygones intérieurs
                    //            auxquels il va falloir affecter les point de chaque polygone existant qui sont dedans.
                    // 3 la chaine contient plus de 1 boucle : soit il faut fusionner les polygones en relevant les points similaires,
                    //                                                      soit il faut faire les quads par plusieurs.
                    ArrayList chaine = q.getChaine();
                    // An empty chain means case 1. No inner polygon is added for that quad.
                    if(chaine.size() != 0)
                    {
                        // cas 2 et 3 ici
                        Vec3[] vChaine = Utils.listToTabVec3(chaine);
                        Contour c = new Contour(vChaine);
                        Polygone nvPolyInt = new Polygone(c);
                        if((nvPolyInt != null) && (!nvPolyInt.getListContours().isEmpty()))
                        {
                            SimplifPolygone sp = new SimplifPolygone(nvPolyInt);
                            sp.effectuerSimplifications();
                            nvPolyInt = sp.getPolygone();
                            if(nvPolyInt != null)
                            {
                                newListPolygonsInt.add(nvPolyInt);
                            }//if(nvPolyInt != null)
                        }//if((nvPolyInt != null) && (!nvPolyInt.getListContours().isEmpty()))
                    }//if(chaine.size() != 0)
                }//for(i=0; i<listQuad.size(); i++)
                canvas3D.clearListQuad();
            }//if((ptsProjetes != null) && (ptsProjetes.length > 2))
        }//if(secondItem instanceof IfcPolygonalBoundedHalfSpace)
        else if(secondItem instanceof IfcHalfSpaceSolid)
        {
            // For a plain half space, the contact points of the outer polygons on the clipping
            // plane are turned into a single cap polygon that closes the cut.
            ListPtsContact lpc = planClipping.calculerPtsContacts(listPolyExt);
            ArrayList listPtsContact = lpc.getLPC();
            for(int i=0; i<listPtsContact.size(); i++){
                ArrayList listPts = (ArrayList)listPtsContact.get(i);
                this.canvas3D.addListPts(listPts);
            }
            canvas3D.clearListPts();
            Polygone poly = lpc.creerPolygone(canvas3D);
            if((poly != null) && (!poly.getListContours().isEmpty()))
            {
                Vec3 normalePoly = poly.getPlan().getNormale();
                Vec3 normalePlan = planClipping.getNormale();
                double prodScal = normalePlan.dot(normalePoly);
                // The cap is turned to face along the clipping plane's normal.
                if(prodScal < 0)
                {
                    poly.invertSens();
                }//if(prodScal < 0)
                SimplifPolygone sp = new SimplifPolygone(poly);
                sp.effectuerSimplifications();
                poly = sp.getPolygone();
                if(poly != null)
                {
                    newListPolygonsInt.add(poly);
                }//if(poly != null)
            }//if((poly != null) && (!poly.getListContours().isEmpty()))
        }//else if(secondItem instanceof IfcHalfSpaceSolid)
        return newListPolygonsInt;
    }//calculerPolyInt()

    private ArrayList<Object> construirePolyObjet2(Vec3[] ptsProjetes, Vec3 extDir, Plan planClipping)
    {
        ArrayList<Object> listPoly = new ArrayList<Object>();
        if(ptsProjetes.length > 2)
        {
            Vec3 vecAjout = new Vec3(extDir);
            vecAjout.scale(this.tailleMaxPremierItem);
            // Tries the extrusion direction scaled by the first item's largest size. If that lands
            // on side 1 of the plane, the opposite direction is tried. When both fail, the message
            // is printed and the second direction is used.
            Vec3 nvPoint = ptsProjetes[0].plus(vecAjout);
            if(planClipping.pointDuCote(nvPoint, 1))
            {
                vecAjout.scale(-1);
                nvPoint = ptsProjetes[0].plus(vecAjout);
                if(planClipping.pointDuCote(nvPoint, 1))
                {
                    System.out.println("Le vecteur d'ajour pour faire passer les points du coté positif n'a pas pu être trouvé");
                }//if(planClipping.pointDuCote(nvPoint, 1))
            }//if(planClipping.pointDuCote(nvPoint, 1))
            // création du polygone obstacle à partir des points projetes
            Contour c = new Contour(ptsProjetes);
            Polygone poly = new Polygone(c);
            listPoly.add(poly);
            int i=0;
            int j=1;
            while(i<ptsProjetes.length)
            {
                c = new Contour();
                // The index j wraps, so the last segment joins the final point back to the first.
                // n points give one cap polygon plus n side polygons.
                j = j%ptsProjetes.length;
                c.addPoint(ptsProjetes[i]);
                c.addPoint(ptsProjetes[j]);
                c.addPoint(ptsProjetes[j].plus(vecAjout));
                c.addPoint(ptsProjetes[i].plus(vecAjout));
                poly = new Polygone(c);
                listPoly.add(poly);
                i++;
                j++;
            }//while
        }//if
        return listPoly;
    }//construirePolyobjet2()

    private ArrayList<Object> construireListeQuad(Vec3[] ptsProjetes, Vec3 extDir, Plan planClipping)
    {
        ArrayList<Object> listQuad = new ArrayList<Object>();
        if(ptsProjetes.length > 2)
        {
            Vec3 vecAjout = new Vec3(extDir);
            vecAjout.scale(this.tailleMaxPremierItem);
            Vec3 nvPoint = ptsProjetes[0].plus(vecAjout);
            if(planClipping.pointDuCote(nvPoint, 1))
            {
                vecAjout.scale(-1);
                nvPoint = ptsProjetes[0].plus(vecAjout);
                if(planClipping.pointDuCote(nvPoint, 1))
                {
                    System.out.println("Le vecteur d'ajour pour faire passer les points du coté positif n'a pas pu être trouvé");
                }//if(planClipping.pointDuCote(nvPoint, 1))
            }//if(planClipping.pointDuCote(nvPoint, 1))
            // création d'un quad par segment des points projetes
            int i=0;
            int j=1;
            while(i<ptsProjetes.length)
            {
                // Same wrap-around as construirePolyObjet2: one quad per edge of the closed
                // projected outline, including the closing edge.
                j = j%ptsProjetes.length;
                Vec3 pt0 = ptsProjetes[i];
                Vec3 pt1 = ptsProjetes[j];
                Vec3 pt2 = ptsProjetes[j].plus(vecAjout);
                Vec3 pt3 = ptsProjetes[i].plus(vecAjout);
                // Each quad gets the current listPolygons so it can build its chain against the
                // existing polygons.
                Quad q = new Quad(pt0, pt1, pt2, pt3, listPolygons, extDir);
                listQuad.add(q);
                i++;
                j++;
            }//while
        }//if
        return listQuad;
    }//construireListeQuad()

    private void afficherPtsSurPlanClipping(Polygone polyAGarder, Polygone polyAChanger, Plan planClipping)
    {
        // Only used for a bounded half space, where this cast holds.
        Vec3 extDir = ((IfcPolygonalBoundedHalfSpace)secondItem).getExtrudedDir();
        if(planClipping.isColinear(extDir)){
            System.out.println("La normale au plan est colinéaire à la direction d'extrusion\nCas a traiter plus tard");
        }//if(planClipping.isColinear(extDir))
        else
        {
            Vec3[] ptsProjetes = ((IfcPolygonalBoundedHalfSpace)secondItem).getPtsProjetesSurPlan();
            canvas3D.clearListPtsProjetes();
            canvas3D.addListPtsProjetes(ptsProjetes);
        }//else
    }//afficherPtsSurPlanClipping

    private void orienterPlan(Plan plan)
    {
        boolean af = false;
        if(secondItem instanceof IfcHalfSpaceSolid)af=((IfcHalfSpaceSolid)secondItem).getAgreementFlag();
        if(secondItem instanceof IfcPolygonalBoundedHalfSpace) af=((IfcPolygonalBoundedHalfSpace)secondItem).getAgreementFlag();
        // When the agreement flag is true the plane normal is reversed. An IfcPlane or any other
        // second item leaves the plane unchanged.
        if(af) plan.invertNormale();
    }//orienterPlan(Plan plan)

    private ArrayList<Object> simplifierContours(ArrayList<Object> listContours)
    {
        ArrayList<Object> nvList = new ArrayList<Object>();
        Contour contour = null;
        for(int i=0; i<listContours.size(); i++)
        {
            contour = (Contour)listContours.get(i);
            SimplifContour sc = new SimplifContour(contour);
            sc.effectuerSimplifications();
            contour = sc.getContour();
            if(contour != null) nvList.add(contour);
        }//for(i=0...)
        return nvList;
    }//simplifierContours

    private void buildTriangleMeshByCSG()
    {
        if (firstItem instanceof IfcPlane) System.out.println("Attention firstItem est une instance de ifcplane");

        firstItem.buildTriangleMesh();
        // The second mesh is built against the first item, so it must run after the first item's
        // mesh.
        secondItem.buildTriangleMesh(firstItem);
        try{
            CSGModellerV02 modeller = new CSGModellerV02(
                    firstItem.getTriangleMesh(),
                    secondItem.getTriangleMesh(),
                    firstItem.getCoordinateSystem(),
                    secondItem.getCoordinateSystem());
            // The CSG mesh uses the same operation code 2 as the polygonal path and is then
            // simplified under this item's name.
            triangleMesh = modeller.getMesh(2);
            triangleMesh.simplify(name);
        } catch(Exception e){
            System.out.println("Il y a eu un probleme dans le csg BooleanClippingResult");
            e.printStackTrace();
        } // catch(Exception e)
    } // buildTriangleMeshByCSG

    private void buildTriangleMeshByVoids()
    {
        firstItem.buildTriangleMesh();
        listPolygons = firstItem.getPolygons();
        // copie des polygones
        listPolygons = Utils.cloneListPolygons(listPolygons);
        Mat4 matPere = firstItem.getCoordinateSystem().fromLocal();
        Utils.changeReperePolygones(listPolygons, matPere);
        // Cuts the extruded second item out of the polygons and returns both the new polygon list
        // and the mesh.
        VoidsOnListPolygonsWithEAS volp = new VoidsOnListPolygonsWithEAS(listPolygons, (IfcExtrudedAreaSolid)secondItem, canvas3D);
        volp.compute();
        // on modifie la liste de polygones
        listPolygons = volp.getListPolygons();
        triangleMesh = volp.getTriangleMesh();
    }//buildTriangleMeshByVoids()

    @Override
    public void flushIfcPart()
    {
        super.flushIfcPart();
    } // flushIfcPart

    //
    // Test pour savoir si l'on peut appliquer un polyRep
    //
    private boolean polyRepPossible()
    {
        boolean res = false;
        boolean op1,op2 = false;
        // Il faut obtenir des polyreps pour les deux operandes

        op1 = polyRepPossible(firstItem);
        // Only a plane, a half space or a bounded half space as second operand allows polygon
        // clipping.
        if (secondItem instanceof IfcPlane) op2=true;
        if (secondItem instanceof IfcHalfSpaceSolid) op2=true;
        if (secondItem instanceof IfcPolygonalBoundedHalfSpace) op2=true;
        // si les deux operandes ont les caracteristiques requises
        if ( op1 && op2 ) res = true;
        return res;
    } // polyRepPossible

    private boolean polyRepPossible(IfcRepresentationItem unItem)
    {
        boolean res = false;
        if (unItem instanceof IfcExtrudedAreaSolid ) res = true;
        // A nested clipping result qualifies only if it could itself use polygon clipping, so
        // eligibility is passed up through nested results.
        if (unItem instanceof IfcBooleanClippingResult ) res = ( (IfcBooleanClippingResult)unItem).getPolyRep();
        return res;
    } // polyRepPossible

    public boolean getPolyRep()
    {
        return polyRep;
    } // getPolyRep

    //
    // Procédures locale et spécialiées
    //

    /**
     * Cette méthode permet d'obtenir le plan de clipping du secondItem,
     * lorsque celui-ci est de type IfcHalfSpaceSolid ou IfcPolygonalBoundedHalfSpace.
     * @return le plan de clipping, ou null sinon
     */
    private Plan trouverPlanClipping()
    {
        Plan plan = null;
        // A bounded half space is checked last, so its plane wins if both types match. Any other
        // second item gives null.
        if(this.secondItem instanceof IfcHalfSpaceSolid)
        {
            plan = ((IfcHalfSpaceSolid)secondItem).getPlanClipping();
        }//if(secondItem instanceof IfcHalfSpaceSolid)
        if(secondItem instanceof IfcPolygonalBoundedHalfSpace)
        {
            plan = ((IfcPolygonalBoundedHalfSpace)secondItem).getPlanClipping();
        }//if(secondItem instanceof IfcPolygonalBoundedHalfSpace)
        return plan;
    }//Plan trouverPlanClipping
}//IfcBooleanClippingResult
