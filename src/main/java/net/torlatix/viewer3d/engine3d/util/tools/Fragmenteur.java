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
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Polygon triangulation through the GLU tessellator. All state is static and shared, so calls must
 * not overlap or run on several threads at once.
 */
public class Fragmenteur 
{
    private static GLU glu = null;
    /**
     * Liste contenant les index de la topologie resultat de la triangulation.
     * */
    private static ArrayList<Object> al_indices;
    /**
     * Liste contenant les points resultat de la triangulation (indices apparaissant dans "al_indices");
     * */
    private static ArrayList<Object> al_vertices;
    /**
     * Indice relatif a al_vertices pour ajouter un nouveau sommet.
     * */
    private static int indice_al_vertices;
    /**
     * Indice relatif a al_indices pour ajouter un nouveau sommet.
     * */
    private static int indice_al_indices;
    
    public static void setGlu(GLU _glu)
    {
        glu = _glu;
    }
    
    /**
     * Flush de l'algorithme
     */
    private static void flush()
    {
        al_indices = null;
        al_vertices = null;
        indice_al_vertices = 0;
        indice_al_indices = 0;
    }
    
    /**
     * Implantation de la methode public permettant de transformer un polygone en triangles.
     * ATTENTION: Il faut que le polygone ne comporte pas d'erreurs (doublons, auto-intersections...)
     * @param polygone un polygone
     * @return un triangleMesh
     */
    public static TriangleMesh Fragmentation(Polygone polygone)
    {
        al_indices = new ArrayList<Object>();
        al_vertices = new ArrayList<Object>();
        indice_al_vertices = 0;
        indice_al_indices = 0;
        Iterator<Object> it_contour = polygone.getListContours().iterator();
        Contour contour;
        Iterator<Object> it_point;
        PointIdent ptIdent;
        double[] v_point;
        Contour contourExt = polygone.getContour(0);
    
        Vec3 normale = contourExt.getNormale();
        normale.normalize();
    
        //on renseigne al_vertices avec les vertex initiaux
        while(it_contour.hasNext())
        {
            contour = (Contour)it_contour.next();
            it_point = contour.getListPointIdent().iterator();
            while(it_point.hasNext())
            {
                ptIdent = (PointIdent)it_point.next();
                v_point = ptIdent.getTabDouble();
                // Slot 3 carries the vertex index through the tessellator, so vertex() can turn
                // each emitted vertex back into an index into al_vertices.
                v_point[3] = indice_al_vertices;
                ptIdent.setIdent(indice_al_vertices);
                // Source vertices take indices 0..n-1 in contour order. Vertices from combine()
                // are appended after them, so the two kinds of index never clash.
                al_vertices.add(indice_al_vertices,v_point);
                indice_al_vertices++;
            }
        }
        
        //debut de l'algo... Fragmentation du polygone en .stl
        TriangleMesh mesh = new TriangleMesh();

        // Without a GLU set via setGlu, nothing is tessellated. al_indices stays empty and the
        // mesh gets vertices but no faces.
        FragmentationGLU(polygone,normale);
        
        Vec3[] v_vertex_mesh = new Vec3[al_vertices.size()];
        // Only GL_TRIANGLES output is collected as indices. Strips or fans would be read as plain
        // triples, and a leftover of one or two indices is dropped, e.g. 7 indices give 2 faces.
        int[][] v_face_mesh = new int[al_indices.size()/3][3];
        
        for(int l = 0; l < v_vertex_mesh.length ; l++ )
        {
            v_point = (double[])al_vertices.get(l);
            v_vertex_mesh[l] = new Vec3(v_point[0],v_point[1],v_point[2]);
        }
        
        // Reused as a read cursor, three indices per face.
        indice_al_indices = 0;
        for(int k = 0;k < v_face_mesh.length ; k++)
        {
            v_face_mesh[k][0] = ((Integer)al_indices.get(indice_al_indices)).intValue();
            indice_al_indices++;
            v_face_mesh[k][1] = ((Integer)al_indices.get(indice_al_indices)).intValue();
            indice_al_indices++;
            v_face_mesh[k][2] = ((Integer)al_indices.get(indice_al_indices)).intValue();
            indice_al_indices++;
        }
        
        mesh = new TriangleMesh(v_vertex_mesh,v_face_mesh);
        
        //on flush toute la classe en prevision du prochain appel...
        flush();
        
        return mesh;
    }
    
    /**
     * Algorithme de triangulation utilisant le GLUTessellation.
     * Remplit al_indices (et al_vertices pour les sommets d'intersection) via les callbacks.
     */
    private static void FragmentationGLU(Polygone polygone, Vec3 norm)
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
            // Positive winding keeps regions enclosed a net positive number of times relative to
            // the normal. A hole must therefore run opposite to the outer contour.
            glu.gluTessProperty(tessObj,GLU.GLU_TESS_WINDING_RULE,GLU.GLU_TESS_WINDING_POSITIVE);
            
            // The normal of contour 0 fixes the projection plane and the sign of the winding.
            // Contour 0 is taken to be the outer one.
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
                    // The same array is both location and vertex data, so vertex() gets the array
                    // whose slot 3 holds the index.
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
                    System.out.print(" LINES LOOP"); //$NON-NLS-1$
                    break;
                // Triangles are the expected case, so nothing is printed for them.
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
        }
        
        public void end()
        {
        }

        public void vertex(Object _obj)
        {
            double[] coord =(double[])_obj;
            if(coord != null)
            {
                // Relies on slot 3 holding an exact integer index set earlier, either by
                // Fragmentation or by combine.
                al_indices.add(indice_al_indices,new Integer((int)coord[3]));
                indice_al_indices++;
            }
            else
                System.out.println("Tess - null vertex"); //$NON-NLS-1$
        }
        
        public void error(int _error)
        {
            System.out.println("Tess - GLU TESS ERROR!!! - "+glu.gluErrorString(_error)); //$NON-NLS-1$
        }
        
        public void combine(double[] coords, Object[] vertexData,float[] weights, Object[] outData)
        {
            //creation du vertex retour... le sommet de l'intersection...
            double[] v_result = new double[4];
            v_result[0] = coords[0];
            v_result[1] = coords[1];
            v_result[2] = coords[2];
            // An intersection vertex gets the next free index and is stored in al_vertices, so the
            // final mesh includes it. weights and vertexData are ignored because only the position
            // is kept.
            v_result[3] = indice_al_vertices;
            al_vertices.add(indice_al_vertices,v_result);

            indice_al_vertices++;
            
            outData[0] = v_result;
            
        }
    }
}
