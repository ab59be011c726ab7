/*
 * Triangulates the restricted contours of a polygon into a TriangleMesh using the GLU tessellator
 * with the positive winding rule. Fragmentation numbers every restricted-contour point and stores
 * its coordinate array in al_vertices at that number. It then runs the tessellation, in which
 * vertex() records the number of each emitted corner in al_indices and combine appends new
 * crossing points to al_vertices. Afterwards the vertex list becomes the mesh's points and each
 * consecutive triple of indices becomes a face. State is static and shared with TessCallback, so
 * setGlu must come first and calls must not overlap.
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

/**
 * Classe permettant la triangulation de contours 
 */
public class FragmenteurTriangulationContours
{
	/**
	 * While this is null no triangles are produced and the mesh has its points but no faces.
	 */
	private static GLU glu = null;
	
	/**
	 * Point numbers in the order GLU emits them; every three consecutive entries form one
	 * triangle.
	 */
	private static ArrayList<Object> al_indices;
	/**
	 * Coordinate arrays in which list position equals point number, because each add inserts at
	 * index indice_al_vertices, which is always the current size.
	 */
	private static ArrayList<Object> al_vertices;
	private static int indice_al_vertices = 0;
	/**
	 * Counts emitted corners during tessellation, then is reused as the read cursor when faces are
	 * built.
	 */
	private static int indice_al_indices = 0;
	
	/**
	 * Definit l'objet GLU par defaut
	 *
	 * @param _glu Objet GLU par defaut
	 */
	public static void setGlu(GLU _glu)
    {
		glu = _glu;
    }
	
	/**
	 * Clears the shared lists and counters so the next call starts numbering from 0.
	 */
	private static void flush()
	{
		al_indices = null;
		al_vertices = null;
		indice_al_vertices = 0;
		indice_al_indices = 0;
	}
	
	/**
	 * Fragmentation du polyg&ocirc;ne
	 *
	 * @param polygone Polyg&ocirc;ne a fragmenter
	 * @return Maillage triangule
	 */
	public static TriangleMesh Fragmentation(Polygone polygone)
	{	
		al_indices = new ArrayList<Object>();
		al_vertices = new ArrayList<Object>();
		indice_al_vertices = 0;
		indice_al_indices = 0;
		
		polygone.arrondirNChiffresApresVirgule(7);
		
		//** RECUPERER LES  CONTOURS RESTREINTS *//
		Iterator<Object> it_contour = polygone.getListContoursRestreints().iterator();
		
		// A polygon with a null or empty contour list yields null, not an empty mesh.
		if (polygone.getListContours() == null || polygone.getListContours().size() == 0) return null;
		
		Contour contourExt = polygone.getContour(0);// premier contour
		
		Vec3 normale = contourExt.getNormale();
		// The first contour's unit normal sets the projection plane, and with it the orientation
		// that positive winding tests against.
		normale.normalize();
		
		while(it_contour.hasNext())
		{
			Contour contour = (Contour) it_contour.next();
			Iterator<Object> it_point = contour.getListPointIdent().iterator();
			
			while(it_point.hasNext())
			{
				PointIdent ptIdent = (PointIdent) it_point.next();
				double[] v_point = ptIdent.getTabDouble();
				v_point[3] = indice_al_vertices;
				ptIdent.setIdent(indice_al_vertices);
					
				// The array is stored at its own number, so combine's later appends keep list
				// index and number equal.
				al_vertices.add(indice_al_vertices,v_point);
				indice_al_vertices++;
			}
		}
					
		TriangleMesh mesh = new TriangleMesh();
		FragmentationGLU(polygone, normale);// GLU TESSELLATOR for fragmentation
		
		Vec3 [] v_vertex_mesh = new Vec3[al_vertices.size()];
		// Face count is the index count divided by three: 6 indices give 2 faces, and any leftover
		// indices would be dropped by the integer division.
		int [][] v_face_mesh = new int[al_indices.size()/3][3];
		
		// Combined points are included here, since combine added them to al_vertices during
		// tessellation.
		for (int l=0;l<v_vertex_mesh.length;l++)
		{
			double[] v_point = (double[])al_vertices.get(l);
			v_vertex_mesh[l] = new Vec3(v_point[0],v_point[1],v_point[2]);
		}		
		
		// The counter is reset to reuse it as a cursor over al_indices.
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

	/**
	 * D&eacute;coupe un polygone &agrave; l'aide de GLU 
	 * (Graphics Library Utility)
	 *
	 * @param polygone Polyg&ocirc;ne a decouper
	 * @param norm Normale de la face a trianguler
	 */
	private static void FragmentationGLU(Polygone polygone, Vec3 norm)
	{
		if(glu != null)
	    {
			GLUtessellator tessObj = glu.gluNewTess(); // Create a new tessellation object
	        TessCallback callBack = new TessCallback(glu);

	        // Set callback functions
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_BEGIN, callBack );
	        // Registering an edge-flag callback, even an empty one, makes GLU emit only separate
	        // triangles, never strips or fans, so al_indices always grows in groups of three.
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_EDGE_FLAG, callBack);
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_VERTEX, callBack  );
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_END, callBack );
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_ERROR, callBack );
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_COMBINE, callBack );

	        // Rules used to fragment complex polygone 
	        glu.gluTessProperty(tessObj, GLU.GLU_TESS_WINDING_RULE, GLU.GLU_TESS_WINDING_POSITIVE);
	        // Positive winding fills only areas whose winding number is above zero, so how each
	        // contour is oriented relative to the normal decides whether it adds area or cuts a
	        // hole. The tolerance lets GLU merge points that lie within 0.001 of each other.
	        glu.gluTessProperty(tessObj, GLU.GLU_TESS_TOLERANCE, 0.001);
	        glu.gluTessNormal(tessObj, norm.x, norm.y, norm.z ); // normale

	        // Retrieve a list of contours
	        Iterator<Object> it_contour = polygone.getListContoursRestreints().iterator();
	        // All restricted contours go into one polygon so holes and overlaps are resolved
	        // together.
	        glu.gluTessBeginPolygon(tessObj, null);

	        // Fragmentation 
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
                	// The array is both the coordinates and the vertex data GLU hands back, so
                	// vertex() can read the point number from slot 3.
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
		    * Only GL_TRIANGLES is expected because of the edge-flag callback; any other type is
		    * printed.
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
				   // The point number is read from slot 3 and converted to an int for the face
				   // table.
				   al_indices.add(indice_al_indices,new Integer((int) coord[3]));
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
	            // The crossing point is appended under the next number so that the index vertex()
	            // records for it is valid in al_vertices.
	            al_vertices.add(indice_al_vertices,v_result);
	            indice_al_vertices++;
	            outData[0] = v_result;
	       }
	   }
}
