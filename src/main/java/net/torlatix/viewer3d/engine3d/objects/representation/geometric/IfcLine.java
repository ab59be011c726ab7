package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.StringTokenizer;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * La classe IfcLine gère l'entité IfcLine définie dans IFC2X3_FINAL
 * Elle est fille de IfcCurve
 */
public class IfcLine extends IfcCurve {

    // represents the line (start) point (z is always 0)
    protected Vec3 pnt;

    // Direction and magnitude of the line.
    protected Vec3 dir;
    /**
     * Scales dir, so the end point is pnt + dir * magnitude, with z forced to 0.
     */
    protected double magnitude;

    public IfcLine (GenericNode gnLine, String name, String gid, Object canv, int id){
        super(gnLine);
        this.name = name + "_" + "Line" + "_" + gid ;
        setCanvas(canv);
        this.id = id;
        loadGenericNode(gnLine);
    }

    public IfcLine(GenericNode gn){
        super(gn);
        loadGenericNode(gn);
    }

    public void loadGenericNode(GenericNode gnLine){

        // --- Gestion du Point --- //

        // Seuls les deux premiers elements sont lus,
        // la 3eme dimension est mise a zero

        String pointValue = gnLine.searchAttributeValue("Point");
        StringTokenizer st = new StringTokenizer(pointValue, ",");
        // Only the first two coordinates are read and z is fixed at 0. A third value is ignored;
        // fewer than two tokens throws.
        pnt = new Vec3(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()), 0);


        // --- Gestion de Orientation et Magnitude --- //

        // Seuls les deux premiers elements sont lus,
        // la 3eme dimension est mise a zero

        gnLine = gnLine.searchChild("Vector");
        // From here on, gnLine points to the Vector child node.
        String orien = gnLine.searchAttributeValue("Orientation");
        st = new StringTokenizer(orien, ",");
        dir = new Vec3(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()), 0);

        // --- Gestion de la magnitude --- //

        magnitude = Double.parseDouble(gnLine.searchAttributeValue("Magnitude"));
    }
    public String toString(){
        return "point: " + pnt + "  orientation: " + dir + " magnitude: " + magnitude;
    }

    public Vec3 getPoint() {
        return pnt;
    }

    public void setPoint(Vec3 point) {
        this.pnt = point;
    }

    public Vec3 getDir() {
        return dir;
    }

    public void setDir(Vec3 orientation) {
        this.dir = orientation;
    }

    public double getMagnitude() {
        return magnitude;
    }

    public void setMagnitude(double magnitude) {
        this.magnitude = magnitude;
    }
    public Vec3[] getVertices(){
        // With pnt (1,2), dir (1,0) and magnitude 5, this gives (1,2,0) and (6,2,0).
        Vec3[] vertices = {new Vec3(pnt.x, pnt.y, 0), new Vec3(pnt.x + dir.x*magnitude, pnt.y + dir.y*magnitude, 0)};
        return vertices;
    }

    public Vec3[] getSubVertices(String trim1, String trim2, boolean senseAgreement, int masterRepresentation, Vec3 cp1, Vec3 cp2){
        Vec3[] subVertices = null;

        // Known end points take priority; the trim strings are parsed only when either point is
        // missing.
        if (cp1 != null && cp2 != null){
            subVertices = new Vec3[2];
            subVertices[0] = cp1;
            subVertices[1] = cp2;
        }
        else{
            // recuperation des valeurs
            double t1 = Double.parseDouble(trim1);
            double t2 = Double.parseDouble(trim2);

            subVertices = new Vec3[2];
            // A trim t is measured in units of the full vector: t=0.5 with dir (1,0) and magnitude
            // 4 gives pnt + (2,0).
            subVertices[0] = new Vec3(pnt.x + t1*dir.x*magnitude, pnt.y + t1*dir.y*magnitude, 0);
            subVertices[1] = new Vec3(pnt.x + t2*dir.x*magnitude, pnt.y + t2*dir.y*magnitude, 0);
        }

        return subVertices;
    }

    public void buildListGeom2d(){

        Vec3[] vertices = {new Vec3(pnt.x, pnt.y, 0), new Vec3(pnt.x + dir.x*magnitude, pnt.y + dir.y*magnitude, 0)};

        Geom2d geom2d = new Geom2d(vertices);
        listGeom2d = new ListGeom2d(geom2d);
        listGeom2d.setStyle(listPresStyleAss);
    }
}
