/*
 * Builds the outline of a U-shaped section as a list of 3D points in the z=0 plane, either from
 * attributes of a parsed IFC node or from explicit dimensions. getLocalData lays out the points
 * around a web on the negative-x side, with the flanges reaching toward positive x. buildVertices
 * then places those points with origine, refDirection and upDirection through localToGlobal, and
 * stores them in the inherited vertices. The node constructor leaves vertices unset, so
 * buildVertices has to run afterwards. applyCartesianTransformation2D returns a scaled and moved
 * copy and leaves this profile as it is.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.geometry.QuartDeCercle;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.util.math.Vec2;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcUShapeProfileDef extends IfcParameterizedProfileDef {

    double depth;  //mandatory
    double flangeWidth=0;  //mandatory
    double webThickness=0;    //mandatory
    double flangeThickness=0;  //mandatory
    /**
     * The optional values stay 0 when their attribute is missing or unreadable; a zero radius
     * gives a sharp corner in getLocalData and a zero slope gives no drop at the web.
     */
    double filletRadius=0;
    double edgeRadius=0;
    double flangeSlope=0;
    /**
     * Read and scaled, but getLocalData never uses it.
     */
    double centreOfGravityInX=0;

    /**
     * Any exception from looking up or parsing the four mandatory attributes leaves the
     * constructor; the optional blocks below swallow every exception and keep the default 0.
     */
    public IfcUShapeProfileDef(GenericNode gnProfile) {
        super(gnProfile);
        String value=null;


        value = (String)gnProfile.searchAttribute("Depth").getValue();
        depth = Double.parseDouble(value);

        value = (String)gnProfile.searchAttribute("FlangeWidth").getValue();
        flangeWidth = Double.parseDouble(value);

        value = (String)gnProfile.searchAttribute("WebThickness").getValue();
        webThickness = Double.parseDouble(value);

        value = (String)gnProfile.searchAttribute("FlangeThickness").getValue();
        flangeThickness = Double.parseDouble(value);

        try {
            value = (String)gnProfile.searchAttribute("FilletRadius").getValue();
            filletRadius = Double.parseDouble(value);
        }catch (Exception e){}

        try {
            value = (String)gnProfile.searchAttribute("EdgeRadius").getValue();
            edgeRadius = Double.parseDouble(value);
        }catch (Exception e){}

        try {
            value = (String)gnProfile.searchAttribute("FlangeSlope").getValue();
            flangeSlope = Double.parseDouble(value);
        }catch (Exception e){}

        try {
            value = (String)gnProfile.searchAttribute("CentreOfGravityInX").getValue();
            centreOfGravityInX = Double.parseDouble(value);
        }catch (Exception e){}

    }
    

    /**
     * All optional values are still 0 when this constructor builds the vertices, so callers that
     * set them afterwards must call buildVertices again.
     */
    public IfcUShapeProfileDef(String _profileType, Vec2 _origine, Vec2 _refDirection, Vec2 _upDirection,
                                        double _depth,
                                        double _flangeWidth,
                                        double _webThickness,
                                        double _flangeThickness)    {

        super(_profileType);
        this.origine=_origine;
        this.refDirection=_refDirection;
        this.upDirection=_upDirection;

        this.depth=_depth;
        this.flangeWidth=_flangeWidth;
        this.webThickness=_webThickness;
        this.flangeThickness=_flangeThickness;


       
        buildVertices();

    }


    public void buildVertices(){
        vertices = getLocalData();
        localToGlobal(origine, refDirection, upDirection, vertices);
    }

    
    public Vec3[] getLocalData() {
        ArrayList listPts = new ArrayList();

        // The points run right along the top of the flange, down the flange tip and in to the
        // corner where flange and web meet.
        listPts.add(new Vec3(-this.flangeWidth / 2, this.depth / 2, 0));
        listPts.add(new Vec3(this.flangeWidth / 2, this.depth / 2, 0));

        if (this.edgeRadius == 0) {
            listPts.add(new Vec3(this.flangeWidth / 2, (this.depth / 2) - flangeThickness, 0));
        } 
        else {
            // The arc centre is inset by edgeRadius from the sharp corner; for example,
            // flangeWidth 100, depth 200, flangeThickness 12 and edgeRadius 4 put it at (46, 92).
            Vec3 orig = new Vec3((this.flangeWidth / 2) - edgeRadius, (this.depth / 2) - flangeThickness + edgeRadius, 0);
            Vec3 pts[] = QuartDeCercle.getListPointFromQuart(3, orig, this.edgeRadius);
            pts = Utils.invertTabVec3(pts);
            Utils.appendTabVec3ToList(pts, listPts);
        }
        
        
        double angleA = this.flangeSlope;
        // the slope is converted to radians when the scene angle unit is 0
        if(Scene.getUnitAngle()==0) angleA=Math.toRadians(angleA);
        // With flangeWidth 100, webThickness 10 and both radii 0, the run is 90, so a slope of 5
        // degrees gives decY = tan(5°)·90 ≈ 7.87, which lowers the inner web corner by that much.
        double coteAdjacent = Math.abs(this.flangeWidth - edgeRadius - filletRadius - this.webThickness);
        double decY = Math.tan(angleA) * coteAdjacent;
        
        //CARRE
        if(this.filletRadius==0){
            // Sharp inner corner on the web's inner face, webThickness in from the outer face at
            // -flangeWidth/2.
            listPts.add(new Vec3(-this.flangeWidth / 2 + this.webThickness, this.depth/2 - this.flangeThickness-decY ,0));
        }
        //CONGE
        else{
            // The fillet arc is centred filletRadius to the right of and below that corner and,
            // unlike the edge arc, is appended without reversal.
            Vec3 orig = new Vec3(-this.flangeWidth/2 + this.webThickness + this.filletRadius, this.depth/2 - this.flangeThickness - decY - this.filletRadius,0);
            Vec3 pts[] = QuartDeCercle.getListPointFromQuart(1,orig,this.filletRadius);
            Utils.appendTabVec3ToList(pts,listPts);
        }
        
        // Only the top flange and its corner with the web are built above;
        // Utils.completeListPtsWithProjAxeX gets the list before it becomes an array.
        Utils.completeListPtsWithProjAxeX(listPts);
        Vec3 data[] = Utils.listToTabVec3(listPts);

        return data;
    }


    /**
     * Retourne un objet UShapeProfileDef généré à partir des paramètres de l'objet courant
     * de l'application des paramètres composant le CartesianTransformationOperator2D
     * @param cartOp2D CartesianTransformationOperator2D    : contenant les paramètres de translation
     * @return UShapeProfileDef Nouvelle instance du profil en U
     */
    public IfcProfileDef applyCartesianTransformation2D(IfcCartesianTransformationOperator2D cartOp2D){

        double derivedDepth =0;
        double derivedFlangeWidth=0;
        double derivedWebThickness=0;
        double derivedFlangeThickness=0;
        Vec2 derivedOrigine=null;
        Vec2 derivedRefDirection=null;
        Vec2 derivedUpDirection=null;

        // Lengths along the height scale by scale.y and lengths across it by scale.x; with scale
        // (2, 3), depth 200 becomes 600 and flangeWidth 100 becomes 200.
        derivedDepth = this.depth*cartOp2D.getScale().y;
        derivedFlangeWidth = this.flangeWidth*cartOp2D.getScale().x;
        derivedWebThickness = this.webThickness*cartOp2D.getScale().x;
        derivedFlangeThickness = this.flangeThickness*cartOp2D.getScale().y;

        // The local origin is added to the current origin as a plain offset, while the operator's
        // two axes replace the current directions outright.
        Vec2 localOrigin = new Vec2(cartOp2D.getLocalOrigin().x,cartOp2D.getLocalOrigin().y);
        derivedOrigine = this.origine.plus(localOrigin);
        
        derivedRefDirection = new Vec2(cartOp2D.getAxis1().x,cartOp2D.getAxis1().y);
        derivedUpDirection = new Vec2(cartOp2D.getAxis2().x,cartOp2D.getAxis2().y);

        
        // The four mandatory dimensions are passed to the constructor; the optional values are
        // copied afterwards and the vertices rebuilt.
        IfcUShapeProfileDef uProfil = new IfcUShapeProfileDef(this.profileType, derivedOrigine,
                                        derivedRefDirection,
                                        derivedUpDirection,
                                        derivedDepth,
                                        derivedFlangeWidth,
                                        derivedWebThickness,
                                        derivedFlangeThickness);
        uProfil.filletRadius = this.filletRadius*cartOp2D.getScale().x;
        uProfil.edgeRadius = this.edgeRadius*cartOp2D.getScale().x;
        // The slope is an angle, so it is copied without scaling.
        uProfil.flangeSlope = this.flangeSlope;
        uProfil.centreOfGravityInX = this.centreOfGravityInX*cartOp2D.getScale().x;
        uProfil.buildVertices();
            

        return uProfil;
    }
}
