/*
 * Turns a polygon made of an outer contour and its holes into the boundary loops of its filled
 * region, using the GLU tessellator in boundary-only mode. Fragmentation numbers every input point
 * and passes the contours to FragmentationGLU. TessCallback then builds one Contour per emitted
 * loop in the static listContRest, giving new crossing points idents that continue the numbering.
 * The list is reoriented against the first contour's normal before flush clears the static state.
 * Every call shares these static fields and the GLU given to setGlu, so one Fragmentation must
 * finish before the next one starts.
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
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class FragmenteurContourExterneInternes 
{
    /**
     * Stays null until setGlu is called; while it is null FragmentationGLU does nothing and
     * Fragmentation returns an empty list.
     */
    private static GLU glu = null;
    /**
     * Receives one Contour per loop the tessellator emits; it is handed back to the caller and
     * then detached by flush.
     */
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
        // Resetting the counter makes the next call number its points from 0 again.
        indice_al_vertices = 0;
        unContour = null;
        listContRest = null;
    }
    
    /**
     * @param polygone le polygone a decouper en contours
     * @return la liste des contours resultat, reorientes selon la normale
     */
    public static ArrayList<Object> Fragmentation(Polygone polygone)
    {
    	
        // A fresh list for each call; the end callback appends to it while FragmentationGLU runs.
        listContRest = new ArrayList<Object>();
        indice_al_vertices = 0;
        
        //arrondir les points du polygones à 7 decimales
		polygone.arrondirNChiffresApresVirgule(7);
		
        Iterator<Object> it_contour = polygone.getListContours().iterator();
        Contour contour;
        Iterator<Object> it_point;
        PointIdent ptIdent;
        double[] v_point;
        // The first contour is treated as the exterior one; its normal sets the tessellation plane
        // and the final reorientation.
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
                // The ident goes into slot 3 of the coordinate array and into the point itself.
                // The same array is later handed to gluTessVertex as user data, so the vertex
                // callback reads the ident back from coord[3]. Example: contours of 4 and 3 points
                // get idents 0 to 6, and the counter ends at 7.
                v_point[3] = indice_al_vertices;
                ptIdent.setIdent(indice_al_vertices);
                indice_al_vertices++;
            }
        }
        
        //debut de l'algo... Fragmentation du polygone en contours
        
        FragmentationGLU(polygone,normale);
        
        // listResultat and listContRest are the same list object, so the reorientation below
        // changes what is returned; it has to run before flush nulls listContRest, and this
        // reference is what survives flush.
        ArrayList<Object> listResultat = listContRest;
        
        //on reorienté les contours
        Utils.reorganiserListeContoursAvecNormale(listContRest,normale);
        
        //on flush toute la classe en prevision du prochain appel...
        flush();
        
        return listResultat;
    }
    
    
    /**
     * Algorithme de tesselation utilisant le GLUTessellation (contours seuls).
     * Remplit listContRest via les callbacks.
     */
    private static void FragmentationGLU(Polygone polygone, Vec3 norm)
    {
        // Without a GLU no callback ever runs, so listContRest stays empty.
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
            // Positive winding keeps only regions whose winding number is above zero, so a hole
            // wound opposite to the exterior cancels to zero and is left out.
            glu.gluTessProperty(tessObj,GLU.GLU_TESS_WINDING_RULE,GLU.GLU_TESS_WINDING_POSITIVE);
            // Boundary-only mode makes GLU report each boundary of the kept region as a
            // GL_LINE_LOOP instead of triangles, one begin, vertices, end sequence per loop.
            glu.gluTessProperty(tessObj,GLU.GLU_TESS_BOUNDARY_ONLY,GLU.GLU_TRUE);
            
            // Giving the exterior contour's normal fixes the projection plane and the sign of the
            // winding numbers.
            glu.gluTessNormal(tessObj, norm.x, norm.y, norm.z);
            
            Iterator<Object> it_contour = polygone.getListContours().iterator();
            glu.gluTessBeginPolygon(tessObj, null);
            while(it_contour.hasNext())
            {
                Contour contour = (Contour)it_contour.next();
                ArrayList<Object> al_point = contour.getListPointIdent();
                Iterator<Object> it_point = al_point.iterator();
                glu.gluTessBeginContour(tessObj);
                while(it_point.hasNext())
                {
                    PointIdent ptIdent = (PointIdent)it_point.next();
                    double[] v_point = ptIdent.getTabDouble();
                    // The point array serves both as coordinates and as user data, so the vertex
                    // callback receives this same array, ident included.
                    glu.gluTessVertex(tessObj, v_point, 0, v_point);
                }
                glu.gluTessEndContour(tessObj);
            }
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
                    // Boundary-only output arrives as GL_LINE_LOOP, so this expected case prints
                    // nothing, while the other primitive types print their name.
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
            // Each begin opens a new contour that vertex fills and end stores, so the loops stay
            // separate.
            unContour = new Contour();
        }
        
        public void end()
        {
            listContRest.add(unContour);
        }

        public void vertex(Object _obj)
        {
            double[] coord =(double[])_obj;
            // Rebuilds the point from slots 0 to 2 and keeps slot 3 as its ident; for a crossing
            // point that is the ident set in combine.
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
         * Called where edges cross or vertices meet. GLU passes the array put in outData[0] on to
         * vertex, so it must carry slot 3. Its ident continues after the input points: with 7
         * input points the first new one gets 7 and the next one 8. vertexData and weights are not
         * used.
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
