/*
 * Builds the outline of a Z-shaped section as 3D points in the z=0 plane, either from attributes
 * of a parsed IFC node or from explicit dimensions. getLocalData walks one loop around a web
 * centred on x=0, with the top flange reaching toward negative x and the bottom flange toward
 * positive x. buildVertices places that loop with origine, refDirection and upDirection through
 * localToGlobal. The node constructor does not build vertices, so buildVertices has to run
 * afterwards; the dimension constructor builds them at once.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.QuartDeCercle;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.util.math.Vec2;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcZShapeProfileDef extends IfcParameterizedProfileDef {

   double depth;  //mandatory
   double flangeWidth=0;  //mandatory
   double webThickness=0;    //mandatory
   double flangeThickness=0;  //mandatory
   /**
    * The radii stay 0 when their attribute is missing or unreadable, and a zero radius leaves the
    * matching corners sharp.
    */
   double filletRadius=0;
   double edgeRadius=0;
   

    /**
     * Exceptions from the four mandatory attributes propagate; the optional blocks swallow every
     * exception.
     */
    public IfcZShapeProfileDef( GenericNode gnProfile) {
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
    }

    /**
     * The radii stay 0 here, and the vertices are built before the constructor returns.
     */
    public IfcZShapeProfileDef(String _profileType, Vec2 _origine, Vec2 _refDirection, Vec2 _upDirection,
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

    
    /**
     * flangeWidth runs from the far face of the web to the flange tip. Without radii the loop has
     * eight points: depth 200, flangeWidth 80, webThickness 10 and flangeThickness 12 give
     * (-5,-100), (-5,88), (-75,88), (-75,100), (5,100), (5,-88), (75,-88), (75,-100). The first
     * point is not appended again at the end.
     */
    public Vec3[] getLocalData() {

        ArrayList listPts = new ArrayList();

        listPts.add(new Vec3(-webThickness/2, -depth/2, 0));

        // This is the inner corner between the web and the top flange; a fillet replaces it with
        // arc points centred filletRadius to the left of and below it.
        if(filletRadius==0){
            listPts.add(new Vec3(-webThickness/2, depth/2-flangeThickness,0));
        }
        else{
            Vec3 orig = new Vec3(-webThickness/2 - filletRadius, depth/2-flangeThickness - filletRadius ,0);
            Vec3[] pts = QuartDeCercle.getListPointFromQuart(0, orig, filletRadius);
            Utils.appendTabVec3ToList(pts, listPts);
        }

        // This is the lower corner of the top flange tip; an edge radius rounds it with a reversed
        // arc centred edgeRadius inward and upward.
        if(edgeRadius == 0){
            listPts.add(new Vec3(-flangeWidth+webThickness/2, depth/2-flangeThickness,0));
        }
        else{
            Vec3 orig = new Vec3(-flangeWidth+webThickness/2 + edgeRadius, depth/2-flangeThickness+edgeRadius ,0);
            Vec3[] pts = QuartDeCercle.getListPointFromQuart(2, orig, edgeRadius);
            pts = Utils.invertTabVec3(pts);
            Utils.appendTabVec3ToList(pts,listPts);
        }

        // The outer top corner of the flange stays sharp, then the loop crosses to the top of the
        // web's right face.
        listPts.add(new Vec3(-flangeWidth+webThickness/2, depth/2,0));
        listPts.add(new Vec3(webThickness/2, depth/2,0));

        // The bottom half is point-symmetric to the top about the origin: each point and arc
        // centre is the negation of its counterpart, so (-5, 88) becomes (5, -88).
        if(filletRadius==0){
            listPts.add(new Vec3(webThickness/2, -depth/2+flangeThickness,0));
        }
        else{
            Vec3 orig = new Vec3(webThickness/2 + filletRadius, -depth/2+flangeThickness + filletRadius,0);
            Vec3[] pts = QuartDeCercle.getListPointFromQuart(2, orig, filletRadius);
            Utils.appendTabVec3ToList(pts, listPts);
        }
        
        if(edgeRadius == 0){
            listPts.add(new Vec3(flangeWidth-webThickness/2, -depth/2+flangeThickness,0));
        }
        else{
            Vec3 orig = new Vec3(flangeWidth-webThickness/2 - edgeRadius, -depth/2+flangeThickness-edgeRadius,0);
            Vec3[] pts = QuartDeCercle.getListPointFromQuart(0, orig, edgeRadius);
            pts = Utils.invertTabVec3(pts);
            Utils.appendTabVec3ToList(pts,listPts);
        }

        listPts.add( new Vec3(flangeWidth-webThickness/2, -depth/2,0) );

        Vec3 data[] = Utils.listToTabVec3(listPts);
        return data;
    }


    /**
     * Retourne un objet ZShapeProfileDef généré à partir des paramètres de l'objet courant
     * de l'application des paramètres composant le CartesianTransformationOperator2D
     * @param cartOp2D CartesianTransformationOperator2D    : contenant les paramètres de translation
     * @return ZShapeProfileDef Nouvelle instance du profil en Z
     */
    public IfcProfileDef applyCartesianTransformation2D(IfcCartesianTransformationOperator2D cartOp2D){

        double derivedDepth =0;
        double derivedFlangeWidth=0;
        double derivedWebThickness=0;
        double derivedFlangeThickness=0;
        Vec2 derivedOrigine=null;
        Vec2 derivedRefDirection=null;
        Vec2 derivedUpDirection=null;

        // Height values scale by scale.y and widths by scale.x; with scale (2, 3), depth 200
        // becomes 600 and flangeWidth 80 becomes 160.
        derivedDepth = this.depth*cartOp2D.getScale().y;
        derivedFlangeWidth = this.flangeWidth*cartOp2D.getScale().x;
        derivedWebThickness = this.webThickness*cartOp2D.getScale().x;
        derivedFlangeThickness = this.flangeThickness*cartOp2D.getScale().y;

        Vec2 localOrigin = new Vec2(cartOp2D.getLocalOrigin().x,cartOp2D.getLocalOrigin().y);
        // The local origin is added as a plain offset, while axis1 and axis2 replace the current
        // directions.
        derivedOrigine = this.origine.plus(localOrigin);
        
        derivedRefDirection = new Vec2(cartOp2D.getAxis1().x,cartOp2D.getAxis1().y);
        derivedUpDirection = new Vec2(cartOp2D.getAxis2().x,cartOp2D.getAxis2().y);

        IfcZShapeProfileDef zProfil = new IfcZShapeProfileDef(this.profileType, derivedOrigine,
                                        derivedRefDirection,
                                        derivedUpDirection,
                                        derivedDepth,
                                        derivedFlangeWidth,
                                        derivedWebThickness,
                                        derivedFlangeThickness);
            


        return zProfil;
    }
}
