/*
 * Models a half-space solid as a base surface, built from the node's first child, plus a flag read
 * from the AgreementFlag attribute. Mesh and polygon building, coordinate system, extrusion
 * direction, boundary segments and clipping plane are all delegated to that surface. Only a plane
 * surface is given specific handling: the flag is handed to it before each build, so it extrudes
 * towards -Z when true and +Z otherwise. The build methods need the representation item being cut,
 * since the plane sizes its slab from that item's bounds.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.Plan;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItem;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * La classe IfcHalfSpaceSolid gère l'entité IfcHalfSpaceSolid définie dans IFC2X3_FINAL
 * Elle est fille de IfcGeometricRepresentationItem
 */
public class IfcHalfSpaceSolid extends IfcGeometricRepresentationItem {

    // Surface de base du demi espace (seul le cas IfcPlane est traite)
    protected IfcSurface baseSurface;

    // positionnement du demi espace
    protected boolean agreementFlag;


    public IfcHalfSpaceSolid(GenericNode gnHalfSpaceSolid, Object canv){
        super(gnHalfSpaceSolid);

        setCanvas(canv);
        // The flag is true only when the value is exactly "T".
        if (gnHalfSpaceSolid.searchAttribute("AgreementFlag").getValue().equals("T")){
            agreementFlag = true;
        }
        else{
            agreementFlag = false;
        }
        baseSurface = IfcSurface.create(gnHalfSpaceSolid.getChild(0));
        
        // The surface gets the same canvas because it does the actual building.
        baseSurface.setCanvas(canv);
    }

    public void buildTriangleMesh(IfcRepresentationItem rep){
        // The flag is set again before every build because the plane picks its extrusion direction
        // from it; a surface that is not a plane builds without it.
        if (baseSurface instanceof IfcPlane){
            ((IfcPlane)baseSurface).setAgreementFlag(agreementFlag);
        }
        // The plane extrudes a square of half-side twice the largest dimension of rep's mesh
        // bounds: a largest dimension of 5 gives a square from -10 to 10 extruded 10 units.
        baseSurface.buildTriangleMesh(rep);
        triangleMesh = baseSurface.getTriangleMesh();
    }

    public void buildPolygonalObj(IfcRepresentationItem rep) {
        if (baseSurface instanceof IfcPlane){
            ((IfcPlane)baseSurface).setAgreementFlag(agreementFlag);
        }
        baseSurface.buildPolygonalObj(rep);
        polyObj = baseSurface.getPolygonalObj();
    }
    
    /**
     * After flushIfcPart the base surface is null, so a default system is built from the origin
     * and the unit vectors (0,0,1) and (0,1,0).
     */
    public CoordinateSystem getCoordinateSystem(){
        if (baseSurface != null){
            return baseSurface.getCoordinateSystem();
        }
        return new CoordinateSystem(new Vec3(0.0, 0.0, 0.0), new Vec3(0.0, 0.0, 1.0), new Vec3(0.0, 1.0, 0.0));
    }

    public void flushIfcPart(){
        baseSurface = null;
    }

    public Vec3 getExtrudedDir(){
        if (baseSurface instanceof IfcPlane){
            return ((IfcPlane)baseSurface).getExtrudedDir();
        }
        return null;
    }

    /**
     * The plane gives its slab's segments in its own frame; they are converted with the plane's
     * fromLocal matrix before being returned. For any other surface the result is null.
     */
    public ArrayList<Object> getListPairesPoints(double taille){
        ArrayList<Object> list = null;
        if (baseSurface instanceof IfcPlane){
            list = ((IfcPlane)baseSurface).getListPairesPoints(taille);

            // Changement de repere pour passer du repere intermedaire
            // au repere de World
            CoordinateSystem cs = ((IfcPlane)baseSurface).getCoordinateSystem();
            Mat4 matrice = cs.fromLocal();
            Utils.changeReperePaires(list, matrice);
            return list;
        }
        else{
            System.out.println("La surface de base dans IfcHalfSaceSolid n'est pas un IfcPlane ---> a developper");
            return list;
        }        
    }

    /**
     * The list holds at most one plane and is empty, not null, when the base surface is not a
     * plane.
     */
    public ArrayList<Object> getClippingList(){
        ArrayList<Object> listPlans = new ArrayList<Object>();
        if (baseSurface instanceof IfcPlane){
            listPlans.add(((IfcPlane)baseSurface).getGeomPlan());
        }
        else{
            System.out.println("La surface de base dans IfcHalfSaceSolid n'est pas un IfcPlane ---> a developper");
        }
        return listPlans;
    }

    /**
     * Unlike getClippingList, this returns null when the base surface is not a plane.
     */
    public Plan getPlanClipping(){
        Plan plan = null;
        if (baseSurface instanceof IfcPlane){
            plan = ((IfcPlane)baseSurface).getGeomPlan();
        }
        else{
            System.out.println("Impossible de retourner le plan de clipping pour IfcHalfSpaceSolid ");
            System.out.println("La surface de base n'est pas un plan");
        }
        return plan;
    }

    public boolean getAgreementFlag(){
        return agreementFlag;
    }
}
