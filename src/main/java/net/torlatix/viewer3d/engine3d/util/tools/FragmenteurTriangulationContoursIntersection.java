/*
 * Builds a TriangleMesh covering only the areas where a polygon's restricted contours overlap,
 * using the GLU tessellator with the ABS_GEQ_TWO winding rule. FragmentationIntersection numbers
 * every restricted-contour point and stores its coordinate array in al_vertices at that number. It
 * runs the tessellation, in which vertex() collects point numbers into al_indices and combine
 * appends crossing points. It then turns the lists into a point array and triples of indices for
 * faces. All state is static and shared with TessCallback, so setGlu is needed first and calls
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
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class FragmenteurTriangulationContoursIntersection 
{
	/**
	 * While this is null the tessellation is skipped and the mesh has points but no faces.
	 */
	private static GLU glu = null;
	
	/**
	 * Point numbers in emission order; each group of three is one triangle.
	 */
	private static ArrayList<Object> al_indices;
	/**
	 * Coordinate arrays stored so that list index equals point number, with combined points
	 * appended after the input points.
	 */
	private static ArrayList<Object> al_vertices;
	private static int indice_al_vertices = 0;
	/**
	 * Counts emitted corners, then serves as the read cursor when faces are built.
	 */
	private static int indice_al_indices = 0;
	
	/**
	 * This method initializes the GLU object for this class
	 * @param _glu
	 */
	public static void setGlu(GLU _glu)
    {
		glu = _glu;
    }
	
	/**
	 * Clears the lists and counters so the next call numbers from 0 again.
	 */
	private static void flush()
	{
		al_indices = null;
		al_vertices = null;
		indice_al_vertices = 0;
		indice_al_indices = 0;
	}
	
	/**
	 * The method makes fragmentation of polygone in triangle mesh
	 * @param polygone, one polygone for fragmentation
	 * @return TriangleMesh
	 */
	public static TriangleMesh FragmentationIntersection(Polygone polygone)
	{	
		al_indices = new ArrayList<Object>();
		al_vertices = new ArrayList<Object>();
		indice_al_vertices = 0;
		indice_al_indices = 0;
		
		polygone.arrondirNChiffresApresVirgule(7);
				
		Iterator<Object> it_contour = polygone.getListContoursRestreints().iterator();
		
		// A polygon without contours returns null.
		if (polygone.getListContours() == null || polygone.getListContours().size() == 0) return null;
		
		Contour contourExt = polygone.getContour(0);// premier contour			
		
		Vec3 normale = contourExt.getNormale();
		// The unit normal of the first contour fixes the plane and orientation used for the
		// winding count.
		normale.normalize();
		
		while(it_contour.hasNext())
		{
			Contour contour = (Contour) it_contour.next();
			Iterator<Object> it_point = contour.getListPointIdent().iterator();
			
			while(it_point.hasNext())
			{
				PointIdent ptIdent = (PointIdent) it_point.next();
				double[] v_point = ptIdent.getTabDouble();
				// Slot 3 carries the point number that vertex() reads back from GLU's vertex data.
				v_point[3] = indice_al_vertices;
				ptIdent.setIdent(indice_al_vertices);
				// Inserting at index indice_al_vertices equals appending, which keeps position and
				// number the same.
				al_vertices.add(indice_al_vertices,v_point);
				indice_al_vertices++;
			}
		}
					
		TriangleMesh mesh = new TriangleMesh();
		FragmentationGLUIntersection(polygone,normale);// GLU TESSELLATOR for fragmentation
		
		Vec3 [] v_vertex_mesh = new Vec3[al_vertices.size()];
		// Face count is the number of indices divided by three, so 9 indices give 3 triangles.
		int [][] v_face_mesh = new int[al_indices.size()/3][3];
		
		for (int l=0;l<v_vertex_mesh.length;l++)
		{
			double[] v_point = (double[])al_vertices.get(l);
			v_vertex_mesh[l] = new Vec3(v_point[0],v_point[1],v_point[2]);
		}		
		
		// The counter is reset and reused to walk al_indices three entries at a time.
		indice_al_indices = 0;
		for(int k=0;k<v_face_mesh.length;k++)
		{				
			v_face_mesh[k][0] = (Integer)al_indices.get(indice_al_indices);indice_al_indices++;
			v_face_mesh[k][1] = (Integer)al_indices.get(indice_al_indices);indice_al_indices++;
			v_face_mesh[k][2] = (Integer)al_indices.get(indice_al_indices);indice_al_indices++;
		}		
		
		// Replaces the empty mesh created before tessellation.
		mesh = new TriangleMesh (v_vertex_mesh,v_face_mesh);
		flush();
		return mesh;
	}
	
	private static void FragmentationGLUIntersection(Polygone polygone, Vec3 norm)
	{
		if(glu != null)
	    {
			GLUtessellator tessObj = glu.gluNewTess(); // Create a new tessellation object
	        TessCallback callBack = new TessCallback(glu);

	        // Set callback functions
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_BEGIN, callBack );
	        // The edge-flag callback forces GLU to emit only separate triangles, so indices arrive
	        // in groups of three.
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_EDGE_FLAG, callBack);
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_VERTEX, callBack  );
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_END, callBack );
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_ERROR, callBack );
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_COMBINE, callBack );

	        // Rules used to fragment complex polygone 
	        glu.gluTessProperty(tessObj, GLU.GLU_TESS_WINDING_RULE, GLU.GLU_TESS_WINDING_ABS_GEQ_TWO);
	        // ABS_GEQ_TWO keeps only areas whose winding number has absolute value at least two.
	        // For two overlapping squares with the same orientation, the shared part has winding 2
	        // and is kept, while the parts covered once have winding 1 and are dropped. No
	        // tolerance is set here.
	        glu.gluTessNormal(tessObj, norm.x, norm.y, norm.z ); // normale

	        Iterator<Object> it_contour = polygone.getListContoursRestreints().iterator();
	        // All contours go into one polygon so their overlaps are counted together.
	        glu.gluTessBeginPolygon(tessObj, null);

	        while(it_contour.hasNext())
			{
	        	Contour contour = (Contour) it_contour.next();
	        	ArrayList<Object> al_point = contour.getListPointIdent();
	        	Iterator<Object> it_point = al_point.iterator();

                glu.gluTessBeginContour(tessObj); // The beginning of the contour
                while(it_point.hasNext())
                {
                	PointIdent ptIdent = (PointIdent) it_point.next();
                	double[] v_point = ptIdent.getTabDouble();
                	// The same array serves as coordinates and as the vertex data returned to
                	// vertex().
                	glu.gluTessVertex(tessObj, v_point, 0, v_point);
				}
                glu.gluTessEndContour(tessObj); // End of contour
			}
	        glu.gluTessEndPolygon(tessObj);
	        glu.gluDeleteTess(tessObj);
	    }
	}
	
	   public static class TessCallback extends GLUtessellatorCallbackAdapter 
	   {
		   private GLU glu;

		   public TessCallback(GLU _glu)
		   {
		      glu = _glu;
		   }
		   
		   public void edgeFlag( boolean _ext )
		   {
		   }
		   
		   /**
		    * Only GL_TRIANGLES is expected; other primitive types are printed.
		    */
		   public void begin( int var ) 
		   {
	          switch (var)
	          {
	            case GL.GL_POINTS:
	               System.out.print(" POINTS");
	               break;

	            case GL.GL_LINES:
	               System.out.print(" LINES");
	               break;

	            case GL.GL_LINE_LOOP:
	               System.out.print(" LINES LOOP");
	               break;
	            
	            case GL.GL_LINE_STRIP:
	               System.out.print(" LINES STRIP");
	               break;

	            case GL.GL_TRIANGLES:
	            //  triangulation
	               break;

	            case GL.GL_TRIANGLE_STRIP:
	               System.out.print(" STRIP");
	               break;

	            case GL.GL_TRIANGLE_FAN:
	               System.out.print(" FAN");
	               break;

	            default:
	               System.out.print(" ERROR -tess being not reconised");
	         }
		   }
		   
		   public void end() 
		   {
		   }
		   
		   public void vertex( Object _obj )
		   {
			   // Traiter les points pour le resultat OpenGL
			   double[] coord = (double[]) _obj;
			   if(coord != null)
			   {
				   // The number in slot 3 becomes a face index into al_vertices.
				   al_indices.add(indice_al_indices, (new Integer((int) coord[3])));
				   indice_al_indices++;				   
			   }
			   else System.out.println("Tess - null vertex");
		   }

		   public void error( int _error )
		   {
		      System.out.println("Tess - GLU TESS ERROR!!! - " + glu.gluErrorString(_error));
		   }

		   public void combine(double[] coords, Object[] neighbors, float[] weights, Object[] outData)
	       {
	            double[] v_result = new double [4];
	            v_result[0] = coords[0];
	            v_result[1] = coords[1];
	            v_result[2] = coords[2];
	            v_result[3] = indice_al_vertices;
	            // Appending under the next number keeps the index recorded for this crossing point
	            // valid in al_vertices.
	            al_vertices.add(indice_al_vertices,v_result);
	            indice_al_vertices++;
	            outData[0] = v_result;
	       }
	   }
}
