/*
 * Computes the boundary of the region covered by two contours at once, using the GLU tessellator.
 * Fragmentation numbers the points of c1. FragmentationGLU then feeds both contours, wound the
 * same way, under the absolute-winding-at-least-two rule in boundary-only mode, so only the
 * overlap remains. TessCallback turns each emitted loop into a Contour in the static listContRest,
 * which is returned after flush. Every call shares these static fields and the GLU given to
 * setGlu, so calls must not overlap.
 */
package net.torlatix.viewer3d.engine3d.util.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;
import javax.media.opengl.glu.GLUtessellator;
import javax.media.opengl.glu.GLUtessellatorCallbackAdapter;

import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.PointIdent;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class FragmenteurIntersectionContours 
{
    /**
     * While null no tessellation runs and Fragmentation returns an empty list.
     */
    private static GLU glu = null;
    private static ArrayList<Object> listContRest;
    /**
     * Indice relatif a al_vertices pour ajouter un nouveau sommet.
     * */
    private static int indice_al_vertices;
    /**
     * Contour enregistrant regulierement les resultats de la tesselation...
     * */
    private static Contour unContour;
    
    
    public static void setGlu(GLU _glu)
    {
        glu = _glu;
    }
    
    /**
     * Flush de l'algorithme
     */
    private static void flush()
    {
        indice_al_vertices = 0;
        unContour = null;
        listContRest = null;
    }
    
    /**
     * Aire signee (doublee) d'un contour, projetee sur la normale.
     */
    private static double aire(ArrayList<Object> al, Vec3 n)
    {
        // Sums the cross products of consecutive points, closing back to the first one, to get
        // twice the vector area, then projects it on n; the sign tells which way the contour turns
        // around n. Example: the square (0,0,0),(1,0,0),(1,1,0),(0,1,0) with n = (0,0,1) gives 2,
        // and the reverse order gives -2.
        double sx = 0, sy = 0, sz = 0;
        int size = al.size();
        for(int i = 0; i < size; i++)
        {
            double[] a = ((PointIdent)al.get(i)).getTabDouble();
            // The modulo pairs the last point with the first; with an empty list the loop does not
            // run and the result is 0.
            double[] b = ((PointIdent)al.get((i + 1) % size)).getTabDouble();
            sx += a[1]*b[2] - a[2]*b[1];
            sy += a[2]*b[0] - a[0]*b[2];
            sz += a[0]*b[1] - a[1]*b[0];
        }
        return sx*n.x + sy*n.y + sz*n.z;
    }
    
    /**
     * Returns the loops bounding the region inside both c1 and c2. The list is empty when the
     * contours do not overlap or when no GLU is set.
     */
    public static ArrayList<Object> Fragmentation(Contour c1, Contour c2)
    {
        listContRest = new ArrayList<Object>();
        indice_al_vertices = 0;
        
        Vec3 normale = c1.getNormale();
        normale.normalize();
    
        // Only c1's points are numbered here. c2's points keep whatever slot 3 already holds, and
        // the vertex callback copies that value as their ident.
        Iterator<Object> it_point = c1.getListPointIdent().iterator();
        PointIdent ptIdent;
        while(it_point.hasNext())
        {
            ptIdent = (PointIdent)it_point.next();
            double[] v_point = ptIdent.getTabDouble();
            v_point[3] = indice_al_vertices;
            ptIdent.setIdent(indice_al_vertices);
            indice_al_vertices++;
        }

        
        //debut de l'algo... Fragmentation des deux contours en contours
        
        FragmentationGLU(c1, c2);
        
        // Keeps the list reachable after flush nulls the static field.
        ArrayList<Object> listResultat = listContRest;
        
        //on flush toute la classe en prevision du prochain appel...
        flush();
        
        return listResultat;
    }
    
    
    /**
     * Algorithme de tesselation utilisant le GLUTessellation (contours seuls).
     * Remplit listContRest via les callbacks.
     */
    private static void FragmentationGLU(Contour c1,Contour c2)
    {
        if(glu != null)
        {
            //Creation de l'objet Tesslation
            GLUtessellator tessObj = glu.gluNewTess();
            //creation de la classe gerant les callbacks
            TessCallback callBack = new TessCallback(glu);
            //Parametrage de l'objet Tess
            glu.gluTessCallback(tessObj,GLU.GLU_TESS_BEGIN,callBack);
            glu.gluTessCallback(tessObj,GLU.GLU_TESS_END,callBack);
            glu.gluTessCallback(tessObj,GLU.GLU_TESS_VERTEX,callBack);
            glu.gluTessCallback(tessObj,GLU.GLU_TESS_EDGE_FLAG, callBack);
            glu.gluTessCallback(tessObj, GLU.GLU_TESS_COMBINE, callBack);
            glu.gluTessCallback(tessObj,GLU.GLU_TESS_ERROR,callBack);
            // With both contours wound the same way, the overlap has winding 2 or -2 and the rest
            // has 1 or 0, so this rule keeps only the overlap.
            glu.gluTessProperty(tessObj,GLU.GLU_TESS_WINDING_RULE,GLU.GLU_TESS_WINDING_ABS_GEQ_TWO);
            // Boundary-only mode reports the kept region as GL_LINE_LOOP outlines rather than
            // triangles.
            glu.gluTessProperty(tessObj,GLU.GLU_TESS_BOUNDARY_ONLY,GLU.GLU_TRUE);
            
            Vec3 norm = c1.getNormale();
            // c1's normal sets the projection plane and is also the axis that aire measures
            // orientation against below.
            glu.gluTessNormal(tessObj, norm.x, norm.y, norm.z);
            glu.gluTessBeginPolygon(tessObj, null);
        	ArrayList<Object> al_point = c1.getListPointIdent();
        	// The copy lets the reversal below leave c2's own point order untouched.
        	ArrayList<Object> al_point2 = new ArrayList<Object>(c2.getListPointIdent());
        	// Opposite signs mean opposite winding, so c2 is reversed to make both windings add
        	// up; a product of zero from a flat contour leaves the order as it is.
        	if(aire(al_point, norm) * aire(al_point2, norm) < 0)
        	    Collections.reverse(al_point2);
            Iterator<Object> it_point = al_point.iterator();
            Iterator<Object> it_point2 = al_point2.iterator();
            PointIdent ptIdent;
            double[] v_point;
            // c1 and c2 go in as two contours of a single polygon so that their winding numbers
            // combine.
            glu.gluTessBeginContour(tessObj);
            while(it_point.hasNext())
            {
                ptIdent = (PointIdent)it_point.next();
                v_point = ptIdent.getTabDouble();
                glu.gluTessVertex(tessObj, v_point, 0, v_point);
            }
            glu.gluTessEndContour(tessObj);
            glu.gluTessBeginContour(tessObj);
            while(it_point2.hasNext())
            {
                ptIdent = (PointIdent)it_point2.next();
                v_point = ptIdent.getTabDouble();
                glu.gluTessVertex(tessObj, v_point, 0, v_point);
            }
            glu.gluTessEndContour(tessObj);
            glu.gluTessEndPolygon(tessObj);
            glu.gluDeleteTess(tessObj);
        }
    }
    
    /**
     * Gestion des callbacks de tesselation
     *
     */
    public static class TessCallback extends GLUtessellatorCallbackAdapter
    {
        private GLU glu;
        
        //creer la classe en lui passant en parametre la glu (pour etre capable d'utiliser gluErrorString(int...)
        public TessCallback(GLU _glu)
        {
            glu = _glu;
        }
        
        public void edgeFlag(boolean _ext)
        {
        }
        
        public void begin(int param)
        {
            switch(param)
            {
                case GL.GL_POINTS :
                    System.out.print(" POINTS"); //$NON-NLS-1$
                    break;
                case GL.GL_LINES :
                    System.out.print(" LINES"); //$NON-NLS-1$
                    break;
                case GL.GL_LINE_STRIP :
                    System.out.print(" LINES STRIP"); //$NON-NLS-1$
                    break;
                // Boundary-only output arrives as GL_LINE_LOOP, so this expected case stays
                // silent.
                case GL.GL_LINE_LOOP :
                    break;
                case GL.GL_TRIANGLES :
                    break;
                case GL.GL_TRIANGLE_STRIP :
                    System.out.print(" STRIP"); //$NON-NLS-1$
                    break;
                case GL.GL_TRIANGLE_FAN :
                    System.out.print(" FAN"); //$NON-NLS-1$
                    break;
                default :
                    System.out.print(" ERROR -tess being not reconised"); //$NON-NLS-1$
                    break;
            }
            // Each begin starts a new Contour that vertex fills and end appends, giving one
            // Contour per loop.
            unContour = new Contour();
        }
        
        public void end()
        {
            listContRest.add(unContour);
        }

        public void vertex(Object _obj)
        {
            double[] coord =(double[])_obj;
            // Builds the point from slots 0 to 2 and uses slot 3 as its ident.
            if(coord != null)
                unContour.addPoint(new Vec3(coord[0],coord[1],coord[2]),(int)coord[3]);
            else
                System.out.println("Tess - null vertex"); //$NON-NLS-1$
        }
        
        public void error(int _error)
        {
            System.out.println("Tess - GLU TESS ERROR!!! - "+glu.gluErrorString(_error)); //$NON-NLS-1$
        }
        
        /**
         * Crossing points of c1 and c2 get idents that follow c1's points: if c1 has 5 points, the
         * first crossing gets 5 and the next 6. GLU passes outData[0] on to vertex, which reads
         * slot 3.
         */
        public void combine(double[] coords, Object[] vertexData,float[] weights, Object[] outData)
        {
            //creation du vertex retour... le sommet de l'intersection...
            double[] v_result = new double[4];
            v_result[0] = coords[0];
            v_result[1] = coords[1];
            v_result[2] = coords[2];
            v_result[3] = indice_al_vertices;
            indice_al_vertices++;
            
            outData[0] = v_result;
        }
    }
}
