package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.ArrayList;

import javax.media.opengl.GL;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItem;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItemError;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItemFusion;
import net.torlatix.viewer3d.engine3d.objects.representation.Representation;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;

/**
 * La classe IfcGeometricSet gère l'entité IfcGeometricSet définie dans IFC2X3_FINAL
 * Elle est fille de IfcGeometricRepresentationItem
 */
public class IfcGeometricSet extends IfcGeometricRepresentationItem {

    // Liste d'IfcRepresentationItem
    // S'il y en a plusieurs, ils sont fusionnés ensemble
    ArrayList<Object> elements = new ArrayList<Object>(1);

    /**
     * Builds one child item per entry under "Elements", in source order; with no "Elements" node
     * the set stays empty and later builds yield no mesh.
     */
    public IfcGeometricSet(GenericNode gnGeometricSet, String name, String gid, Object canv, int id){
        super (gnGeometricSet);
        this.name = name + "_" + "GeometricSet" + "_" + gid ;
        setCanvas(canv);
        this.id = id;

        //  --- Gestion des elements definissant l'entite --- //
        // Tous les elements sont stockes dans le tableau elements
        // Pour le dessin, tous ces elements (s'il y a plusieurs) seront fusionnes

        GenericNode gnElements = gnGeometricSet.searchChild("Elements");
        if (gnElements != null){
            IfcRepresentationItem rep = null;
            for (int i = 0; i < gnElements.getChilds().size(); i++){
                GenericNode gnUnElement = gnElements.getChild(i);
                rep = Representation.create(gnUnElement, name, gid, canvas3D, id);
                elements.add(rep);
            }
        }
        // Back faces are drawn by default; buildTriangleMesh later replaces this with the first
        // element's setting when there is one.
        drawBackFace = true;
    }

    /**
     * Order matters: surfaces are meshed first, children are moved into the parent frame, and only
     * then are several children merged into a single fusion item.
     */
    public void buildTriangleMesh(){

        // On reconstruit le TriangleMesh des surfaces
        for (int i = 0; i < elements.size(); i++){
            IfcRepresentationItem rep = (IfcRepresentationItem)elements.get(i);
            if (rep instanceof IfcSurface){
                rep.buildTriangleMesh();
            }
        }
        if (!elements.isEmpty()){
            // The whole set takes the back-face setting of its first element, so a mixed list
            // follows element 0.
            drawBackFace = ((IfcRepresentationItem)elements.get(0)).getDrawBackFace();
        }
        // +++ Gestion de la fusion entre un TriangleMesh et une liste de IfcRepresentationItem +++
        // Si la liste de IfcRepresentationItem contient des elements qui ne sont pas des IfcRepresentationItemError
        // on les fusionne avec l'objet 3D courant

        if (elements.size() > 1 && !allItemsError()){
            // a,b,c dans le repere local de l'item
            // A,B,C dans le repere global du terrain
            // A = translation * matrice * a;
            itemsLocalToFather();

            // TriangleMesh de l'element de base
            TriangleMesh tm = getTriangleMesh();

            // on applique la fusion et on stocke le resultat dans
            // la liste des elements de l'objet
            ArrayList<Object> elementsBeforeFusion = elements;
            // From here on the list holds exactly one fusion item, so a second call no longer
            // takes the fusion branch and draws just that item.
            this.elements = null;
            this.elements = new ArrayList<Object>();
            // The fusion item is given the old list, which has already been moved into the parent
            // frame by itemsLocalToFather.
            IfcRepresentationItemFusion rep = new IfcRepresentationItemFusion(name, id, canvas3D, tm, elementsBeforeFusion);
            elements.add(rep);
        }

        // Le TriangleMesh du set est celui de son premier element
        triangleMesh = elements.isEmpty() ? null : ((IfcRepresentationItem)elements.get(0)).getTriangleMesh();
    }

    /**
     * Rebuilds listGeom2d from scratch on each call, so repeated calls do not pile up entries.
     */
    public void buildListGeom2d(){
        listGeom2d = new ListGeom2d();
        // On reconstruit la liste ListGeom2d
        for (int i = 0; i < elements.size(); i++){

            // On recupere les representations 2D de chaque IfcRepresentationItem
            IfcRepresentationItem rep = (IfcRepresentationItem)elements.get(i);
            rep.buildListGeom2d();
            ListGeom2d listCourante = rep.getListGeom2d();

            if (listCourante != null){
                if (listCourante.getStyle() != null){
                    // A child whose style list is empty takes the set's presentation style, as
                    // long as the set has one.
                    if (listCourante.getStyle().isEmpty() && !listPresStyleAss.isEmpty()){
                        listCourante.setStyle(listPresStyleAss);
                    }
                }

                // Adaptation du ListGeom2d dans le repere du pere
                CoordinateSystem cs = rep.getCoordinateSystem();
                Mat4 fromLocal = cs.fromLocal();
                // The child's list is copied before the matrix is applied, so its own 2D geometry
                // stays in its local frame.
                ListGeom2d listCouranteInFatherCS = listCourante.clone();
                listCouranteInFatherCS.applyMatrix(fromLocal);
                if (listCouranteInFatherCS != null){
                    // remplissage
                    Utils.appendListToList(listCouranteInFatherCS.getListWithoutStyle(), listGeom2d.getListWithoutStyle());
                }
            }
        }
        // The gathered geometry goes in without styles, so the set's own style is set once on the
        // whole list.
        listGeom2d.setStyle(listPresStyleAss);
    }
    
    /**
     * Only the children are rebuilt here; listGeom2d is reset to an empty list and is not filled
     * again by this method.
     */
    public void buildPolygonalObj(){
    
        listGeom2d = new ListGeom2d();

        // On reconstruit le PolygonalObj de chaque element
        for (int i = 0; i < elements.size(); i++){
           IfcRepresentationItem rep = (IfcRepresentationItem)elements.get(i);
           rep.buildPolygonalObj();

        }
    }

    public void glDraw2D(int transparenceDemandee, GL gl, boolean applyCurveFont, boolean applyCurveWidth, boolean applyCurveColour, Object3D obj){
        if (canvas3D != null && gl != null){
            // --- positionnement dans son repere local --- //
            gl.glPushMatrix();

            // The local transform is skipped only when coordinates are already in world space and
            // the scene build has finished, because the vertices then carry the transform already.
            if (!canvas3D.getScene3D().getCoordInWorld() || !canvas3D.getScene3D().getEndBuild()){
                effectuerTransformation(gl);
            }

            //dessin des differents elements
            for (int i = 0; i < elements.size(); i++){
                IfcRepresentationItem rep = (IfcRepresentationItem)elements.get(i);
                rep.glDraw2D(transparenceDemandee, gl, applyCurveFont, applyCurveWidth, applyCurveColour, obj);
            }

            gl.glPopMatrix();
        }
        else{
            System.out.println("le canvas ou le gl est nul pour dessiner l'item : " + name);
        }
    }

    /**
     * Unlike glDraw2D, this method does not check for a null canvas or gl before use.
     */
    public void glDraw(int transparenceDemandee, GL gl, Object3D obj) {
        // --- positionnement dans son repere local --- //
        gl.glPushMatrix();

        if (!canvas3D.getScene3D().getCoordInWorld() || !canvas3D.getScene3D().getEndBuild()){
            effectuerTransformation(gl);
        }

        //dessin des differents elements
        for (int i = 0; i < elements.size(); i++){
            IfcRepresentationItem rep = (IfcRepresentationItem)elements.get(i);
            rep.glDraw(transparenceDemandee, gl, obj);
        }

        gl.glPopMatrix();
    }

    /**
     * An empty set also returns true, so the fusion step in buildTriangleMesh never runs on it.
     */
    public boolean allItemsError(){
        boolean res = true;
        for (int i = 0; i < elements.size(); i++){
            IfcRepresentationItem rep = (IfcRepresentationItem)elements.get(i);
            if (!(rep instanceof IfcRepresentationItemError)){
                return false;
            }
        }
        return res;
    }

    public void itemsLocalToFather(){
        // a,b,c dans le repere local de l'item
        // A,B,C dans le repere global du terrain
        // A = translation * matrice * a;
        for (int i = 0; i < elements.size(); i++){
            IfcRepresentationItem rep = (IfcRepresentationItem)elements.get(i);
            rep.localToFatherTM();
        }
    }

    /**
     * The first child box becomes the start value; any later null boxes are skipped, so the result
     * is null only if no child gives a box.
     */
    public void computeBoundingBox(){

        boundingBox = null;

        for(int i = 0; i < elements.size(); i++){

            IfcRepresentationItem rep = (IfcRepresentationItem)elements.get(i);
            rep.computeBoundingBox();

            if(boundingBox == null){
                boundingBox = rep.getBoundingBox();
            }
            else{
                if(rep.getBoundingBox() != null){
                    boundingBox = boundingBox.merge(rep.getBoundingBox());
                }
            }
        }
    }

    /**
     * Every child gets the set's own matrix, so they all share the set's placement.
     */
    public void computeMatLocalToWorld(){
        super.computeMatLocalToWorld();
        // propagation de la matrice aux differents elements
        for (int i = 0; i < elements.size(); i++){
            IfcRepresentationItem rep = (IfcRepresentationItem)elements.get(i);
            rep.setMatLocalToWorld(matLocalToWorld);
        }
    }
}
