/*
 * Asks the GLU tessellator whether a polygon's contours, plus one extra single-point contour built
 * from pt, produce any region under the absolute-winding-at-least-two rule. Fragmentation numbers
 * the polygon's points, and FragmentationGLU feeds the contours and the extra point. TessCallback
 * gathers each emitted primitive into the static listContRest. Fragmentation returns true when
 * that list is non-empty. Every call shares these static fields and the GLU from setGlu, so calls
 * must not overlap.
 */
package net.torlatix.viewer3d.engine3d.util.tools;

import java.util.ArrayList;
import java.util.Iterator;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;
import javax.media.opengl.glu.GLUtessellator;
import javax.media.opengl.glu.GLUtessellatorCallbackAdapter;

import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.PointIdent;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class FragmenteurPointDansPoly 
{
    /**
     * While null no primitive is emitted and Fragmentation always returns false.
     */
    private static GLU glu = null;
    /**
     * Collects one Contour per emitted primitive; only its size is used.
     */
    private static ArrayList<Object> listContRest;
    private static int indice_al_vertices;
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
     * Returns true as soon as at least one primitive was emitted; returns false when nothing was
     * emitted, which includes the case where no GLU is set.
     */
    public static boolean Fragmentation(Polygone polygone, Vec3 pt)
    {
        listContRest = new ArrayList<Object>();
        indice_al_vertices = 0;
        Iterator<?> it_contour = polygone.getListContours().iterator();
        Contour contour;
        Iterator<?> it_point;
        PointIdent ptIdent;
        double[] v_point;
        // The first contour's normal, normalized, becomes the tessellation normal.
        Contour contourExt = polygone.getContour(0);
    
        Vec3 normale = contourExt.getNormale();
        normale.normalize();
    
        //on renseigne l'ident des vertex initiaux
        while(it_contour.hasNext())
        {
            contour = (Contour)it_contour.next();
            it_point = contour.getListPointIdent().iterator();
            while(it_point.hasNext())
            {
                ptIdent = (PointIdent)it_point.next();
                v_point = ptIdent.getTabDouble();
                // Slot 3 carries the ident through gluTessVertex to the vertex callback, since the
                // same array is passed as user data.
                v_point[3] = indice_al_vertices;
                ptIdent.setIdent(indice_al_vertices);
                indice_al_vertices++;
            }
        }
        
        //debut de l'algo... Fragmentation du polygone en contours
        FragmentationGLU(polygone,normale, pt);
        
        // Keeps the list after flush nulls the static field, so its size can still be read.
        ArrayList<?> listResultat = listContRest;
        
        //on flush toute la classe en prevision du prochain appel...
        flush();
        
        boolean res = false;
        
        if(listResultat.size() > 0)
        {
            res = true;
        }
        
        return res;
    }
    
    
    /**
     * Algorithme de tesselation utilisant le GLUTessellation.
     * Remplit listContRest via les callbacks.
     */
    private static void FragmentationGLU(Polygone polygone, Vec3 norm, Vec3 pt)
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
            // Only regions whose winding number has an absolute value of at least 2 produce
            // output.
            glu.gluTessProperty(tessObj,GLU.GLU_TESS_WINDING_RULE,GLU.GLU_TESS_WINDING_ABS_GEQ_TWO);
            // With boundary-only off GLU emits filled triangles. Because an edge flag callback is
            // registered, GLU sends them as separate GL_TRIANGLES rather than fans or strips.
            glu.gluTessProperty(tessObj,GLU.GLU_TESS_BOUNDARY_ONLY,GLU.GLU_FALSE);
            
            glu.gluTessNormal(tessObj, norm.x, norm.y, norm.z);
            
            Iterator<?> it_contour = polygone.getListContours().iterator();
            glu.gluTessBeginPolygon(tessObj, null);
            while(it_contour.hasNext())
            {
                Contour contour = (Contour)it_contour.next();
                ArrayList<?> al_point = contour.getListPointIdent();
                Iterator<?> it_point = al_point.iterator();
                glu.gluTessBeginContour(tessObj);
                while(it_point.hasNext())
                {
                    PointIdent ptIdent = (PointIdent)it_point.next();
                    double[] v_point = ptIdent.getTabDouble();
                    glu.gluTessVertex(tessObj, v_point, 0, v_point);
                }
                glu.gluTessEndContour(tessObj);
            }
            //j'ajoute le point en parametre simule!!!
            glu.gluTessBeginContour(tessObj);
            // The extra point is sent as its own contour in a four-slot array like the polygon
            // points, so the vertex callback can read slot 3, which is set to 0 here.
            double[] tabCoordonnees = new double[4];
            tabCoordonnees[0] = pt.x;
            tabCoordonnees[1] = pt.y;
            tabCoordonnees[2] = pt.z;
            tabCoordonnees[3] = 0;
            glu.gluTessVertex(tessObj, tabCoordonnees, 0, tabCoordonnees);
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
                case GL.GL_LINE_LOOP :
                    break;
                // Filled output with an edge flag callback comes as GL_TRIANGLES, so this expected
                // case prints nothing.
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
            // Each begin opens a new Contour, so every emitted triangle ends up as its own entry
            // in listContRest.
            unContour = new Contour();
        }
        
        public void end()
        {
            listContRest.add(unContour);
        }
        
        public void vertex(Object _obj)
        {
            double[] coord =(double[])_obj;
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
         * Crossing points get idents after the polygon's points: with 10 input points the first
         * one gets 10. The array goes back through outData[0] to vertex.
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
