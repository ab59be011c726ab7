package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.Plan;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItem;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.Extrusion;

/**
 * La classe IfcPlane gère l'entité IfcPlane définie dans IFC2X3_FINAL
 * Elle est fille de IfcElementarySurface pour compter le Position
 */
public class IfcPlane extends IfcElementarySurface {

    // positionnement du plan
    boolean agreementFlag;
    /**
     * Built at field initialisation with the inherited origine and axeZ values as they stand at
     * that moment.
     */
    Plan geomPlan = new Plan(origine, axeZ);

    public IfcPlane(GenericNode gnPlane){
        super(gnPlane);
    }

    public Plan getGeomPlan(){
        return geomPlan;
    }

    public void setAgreementFlag(boolean af){
        agreementFlag = af;
    }

    public Vec3 getIntersection(Vec3 ptA, Vec3 ptB){
        Vec3 res = null;
        if (geomPlan != null){
            res = geomPlan.getIntersection(ptA, ptB);
        }
        else{
            System.out.println("On ne peut trouver l'intersection plan / droite car le plan n'est pas d\u00e9fini");
        }
        return res;
    }

    public void buildPolygonalObj(IfcRepresentationItem rep) {
        BoundingBox bb = rep.getPolygonalObj().getBoundingBox();

	    // With no bounds, polyObj is left as it was.
	    if (bb == null) return;

        // Extrusion de ce polygone selon l'axe Z ou -Z suivant agreementFlag
        double taille = bb.getMaxDim();
        // The half side is twice the largest size of the bounding box. With a max size of 10, the
        // square spans -20..20 and is extruded 20 along Z, so it covers the whole item.
        taille = 2.0 * taille;
        Vec3[] vBase = new Vec3[4];
        vBase[0] = new Vec3(-taille, -taille, 0.0);
        vBase[1] = new Vec3(taille, -taille, 0.0);
        vBase[2] = new Vec3(taille, taille, 0.0);
        vBase[3] = new Vec3(-taille, taille, 0.0);

        Vec3 extrudedDirection = null;
        // A true flag extrudes along -Z; a false flag extrudes along +Z.
        if (agreementFlag){
            extrudedDirection = new Vec3(0.0, 0.0, -1.0);
        }
        else{
            extrudedDirection = new Vec3(0.0, 0.0, 1.0);
        }
        
        ArrayList<Object> listPolygons = Extrusion.getPolygonsTourEtCouvercles(vBase, extrudedDirection, taille);
        polyObj = new PolygonalObj(listPolygons);
    }

    public void buildTriangleMesh(IfcRepresentationItem rep) {
        // Unlike buildPolygonalObj, this method does not guard against null bounds.
        BoundingBox bb = rep.getTriangleMesh().getBounds();

        // Extrusion de ce polygone selon l'axe Z ou -Z suivant agreementFlag
        double taille = bb.getMaxDim();
        taille = 2.0*taille;
        Vec3[] vBase = new Vec3[4];
        vBase[0] = new Vec3(-taille, -taille, 0.0);
        vBase[1] = new Vec3(taille, -taille, 0.0);
        vBase[2] = new Vec3(taille, taille, 0.0);
        vBase[3] = new Vec3(-taille, taille, 0.0);

        Vec3 extrudedDirection = null;
        if (agreementFlag){
            extrudedDirection = new Vec3(0.0, 0.0, -1.0);
        }
        else{
            extrudedDirection = new Vec3(0.0, 0.0, 1.0);
        }
        triangleMesh = Extrusion.extrudeArbitraryClosedProfileDef(vBase, extrudedDirection, taille);
    }

    public CoordinateSystem getCoordinateSystem(){
        return super.getCoordinateSystem();
    }

    public Vec3 getExtrudedDir(){
        return axeZ;
    }

    /**
     * The points are returned in the plane's local frame; the caller is responsible for moving
     * them.
     */
    public ArrayList<Object> getListPairesPoints(double taille){
        // Cette methode retourne les segments correspondant à la surface dans leur repere intermediaire
        // c'est l'objet appelant qui se chargera de ramener les segments dans le repere de World

        // Extrusion selon l'axe Z ou -Z suivant agreementFlag
        taille = 2.0 * taille;
        Vec3[] vBase = new Vec3[4];
        vBase[0] = new Vec3(-taille, -taille, 0.0);
        vBase[1] = new Vec3(taille, -taille, 0.0);
        vBase[2] = new Vec3(taille, taille, 0.0);
        vBase[3] = new Vec3(-taille, taille, 0.0);
        Vec3 extrudedDirection = null;
        if (agreementFlag){
            extrudedDirection = new Vec3(0.0, 0.0, -1.0);
        }
        else{
            extrudedDirection = new Vec3(0.0, 0.0, 1.0);
        }
        return Extrusion.getPairesPoints(vBase, extrudedDirection, taille, null);
    }
}
