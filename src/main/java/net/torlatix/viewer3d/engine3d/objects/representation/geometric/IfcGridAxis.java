/*
 * Reads a grid axis from its node, a curve built from the first child plus a SameSense flag, then
 * draws that curve as an OpenGL line strip or finds where it crosses another axis. Drawing walks
 * the curve's vertices forwards or backwards according to the flag and closes circles by repeating
 * the start vertex. The crossing search compares every pair of segments in X and Y only and stops
 * at the first hit.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import javax.media.opengl.GL;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * IfcGridAxis ne derive d'aucune autre classe
 */

public class IfcGridAxis {

    // Axe de la grille
    IfcCurve axisCurve;

    // Sens de la courbe
    boolean sameSense = true;

    public IfcGridAxis (GenericNode gnGrisAxis){

       // Gestion du sens
       String senseVal = gnGrisAxis.searchAttributeValue("SameSense");
       // Only the exact value "T" counts as same sense; any other value reverses the drawing
       // order.
       if (senseVal.equals("T") ){
            sameSense = true;
       }
       else{
            sameSense = false;
       }

       // Gestion de l'axe
       axisCurve = IfcCurve.create(gnGrisAxis.getChild(0));

    }

    public void glDraw(GL gl){

        // Dessin dans le repere du terrain (parent)
      
        Vec3 pt = null;

        // No transformation is applied here, so the vertices are drawn under whatever matrix the
        // caller has set up.
        Vec3 vertices[] = axisCurve.getVertices();
        gl.glLineWidth(1);
        gl.glBegin(GL.GL_LINE_STRIP);
        if (vertices != null){
            for (int j = 0; j < vertices.length; j++){
                if (sameSense){
                    pt = vertices[j];
                }
                else{
                    // Reversed index: with 4 vertices, j = 0 draws vertex 3 and j = 3 draws vertex
                    // 0.
                    pt = vertices[vertices.length - 1 - j];
                }
                if (pt != null){
                    gl.glVertex3f((float)pt.x, (float)pt.y, (float)pt.z);
                }
            }
            // A circle's strip is closed by emitting its first drawn vertex again, vertices[0] in
            // same sense and the last vertex otherwise.
            if (axisCurve instanceof IfcCircle){
                if (sameSense){
                    pt = vertices[0];
                }
                else{
                    pt = vertices[vertices.length - 1];
                }
                gl.glVertex3f((float)pt.x, (float)pt.y, (float)pt.z);
            }
        }
        gl.glEnd();
        gl.glLineWidth(1);
    } 

    // On trouve le premier point d'intersection (en X,Y) entre les segments
    // des deux axes, null s'il n'y en a pas
    public Vec3 getIntersectionWith(IfcGridAxis gridAxis){

        Vec3 ptIntersect = null;

        Vec3[] verticesAxe1 = this.axisCurve.getVertices();
        Vec3[] verticesAxe2 = gridAxis.axisCurve.getVertices();

        // Both loops stop at length - 1 so that i + 1 and j + 1 stay in range; a curve with fewer
        // than two vertices gives no segment and the result stays null.
        for (int i = 0; i < verticesAxe1.length - 1; i++){
             Vec3 ptA_Axe1 = verticesAxe1[i];
             Vec3 ptB_Axe1 = verticesAxe1[i + 1];
             for (int j = 0; j < verticesAxe2.length - 1; j++){
                  Vec3 ptA_Axe2 = verticesAxe2[j];
                  Vec3 ptB_Axe2 = verticesAxe2[j + 1];
                  // Only X and Y are passed, so two axes at different heights can still be found
                  // to intersect.
                  ptIntersect = Utils.intersectionDeuxSegments(ptA_Axe1.x, ptA_Axe1.y, ptB_Axe1.x, ptB_Axe1.y,
                                                               ptA_Axe2.x, ptA_Axe2.y, ptB_Axe2.x, ptB_Axe2.y);
                  if (ptIntersect != null){
                        return ptIntersect;
                  }
             }
        }
        return ptIntersect;
    }
}
