/*
 * Triangulates convex contours with the GLU tessellator and appends the result to lists the caller
 * supplies, not to a mesh. Each emitted triangle corner adds a new Vec3 to the vertex list and the
 * next counter value to the index list, so corners are never shared and each triple of indices
 * names three consecutive vertices. The PolygonalObj overload runs one tessellation per contour
 * with a counter that carries on across contours, then resets it. The ConvexContour overload runs
 * one. The counter starts at 0 in each call, so indices match positions only when the vertex list
 * starts empty.
 */
package net.torlatix.viewer3d.engine3d.util.tools;

import java.util.ArrayList;
import java.util.Iterator;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;
import javax.media.opengl.glu.GLUtessellator;
import javax.media.opengl.glu.GLUtessellatorCallbackAdapter;

import net.torlatix.viewer3d.engine3d.util.csgsiggraph.ConvexContour;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.Vertex;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Classe permettant la triangulation d'un contour convex
 * &agrave; l'aide de Glu Tesselateur
 */
public class FragmenteurTriangulationConvexContour
{
	private static GLU glu = null;
	
	/**
	 * Caller's index list, borrowed for the length of one call and dropped by flush.
	 */
	private static ArrayList<Object> al_indices;
	/**
	 * Caller's vertex list; vertex() appends one point per emitted corner.
	 */
	private static ArrayList<Vec3> al_vertices;
	private static int indice_al_vertices = 0;
	/**
	 * Next index to record. Since each corner is appended to al_vertices at the same moment, this
	 * value equals that corner's position in al_vertices for lists that started empty.
	 */
	private static int indice_al_indices = 0;
	
	/**
	 * D&eacute;finit l'objet GLU par d&eacute;faut
	 *
	 * @param _glu Objet GLU par d&eacute;faut
	 */
	public static void setGlu(GLU _glu)
    {
		glu = _glu;
    }
	
	/**
	 * Drops the caller's lists and restarts numbering at 0 for the next call.
	 */
	private static void flush()
	{
		al_indices = null;
		al_vertices = null;
		indice_al_vertices = 0;
		indice_al_indices = 0;
	}
	
	/**
	 * Tesselation d'un objet polygon 
	 *
	 * @param polyObj objet polygon
	 */
	public static void Fragmentation(PolygonalObj polyObj, ArrayList<Vec3> _al_vertices, ArrayList _al_indices)
	{	
		al_vertices = _al_vertices;
		al_indices = _al_indices;
		
		ArrayList<ConvexContour> listContours = polyObj.getListContours();
			
		for( int i=0 ; i<listContours.size() ; i++ )
		{
			// One tessellation per contour. Indices keep counting across contours because flush
			// runs only after the loop.
			FragmentationGLU(listContours.get(i), al_vertices, al_indices);// GLU TESSELLATOR for fragmentation
		}
		
		flush();
	}
	
	/**
	 * Tesselation d'une contour convex 
	 *
	 * @param cc contour convex
	 */
	public static void Fragmentation(ConvexContour cc, ArrayList<Vec3> _al_vertices, ArrayList<Object> _al_indices)
	{	
		al_vertices = _al_vertices;
		al_indices = _al_indices;
		// A single contour's triangles are appended with indices starting at 0.
		FragmentationGLU(cc, al_vertices, al_indices);
		flush();
	}


	/**
	 * D&eacute;coupe un contour convexe &agrave; l'aide de GLU 
	 * (Graphics Library Utility)
	 *
	 * @param cc Contour a d&eacute;couper
	 */
	private static void FragmentationGLU(ConvexContour cc, ArrayList<Vec3> al_vertices, ArrayList<Object> al_indices)
	{
		if(glu != null)
	    {
			GLUtessellator tessObj = glu.gluNewTess(); // Create a new tessellation object
	        TessCallback callBack = new TessCallback(glu);

	        // Set callback functions
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_BEGIN, callBack );
	        // The edge-flag callback makes GLU emit separate triangles, so the indices come in
	        // groups of three.
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_EDGE_FLAG, callBack);
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_VERTEX, callBack  );
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_END, callBack );
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_ERROR, callBack );
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_COMBINE, callBack );

	        // Rules used to fragment complex polygone 
	        glu.gluTessProperty(tessObj, GLU.GLU_TESS_WINDING_RULE, GLU.GLU_TESS_WINDING_POSITIVE);

	        // normale 
	        Vec3 norm = cc.calculerNormale();
	        // The normal is computed from this contour itself and sets the plane for the positive
	        // winding rule set just above.
	        glu.gluTessNormal(tessObj, norm.x, norm.y, norm.z );

	        glu.gluTessBeginPolygon(tessObj, null);

	        // Fragmentation du contour restreint
	        {
                // The contour is fed as one closed loop in the order of its vertex list.
                glu.gluTessBeginContour(tessObj); // The beginning of the contour
                Iterator<Vertex> it_point = cc.getListVertices().iterator();
                while(it_point.hasNext())
                {
                	Vec3 pt = it_point.next().pt;
                	// The rounding is called on the contour vertex's own point before its
                	// coordinates are copied.
                	pt.arrondirNChiffresApresVirgule(7);
                	// A fresh three-value array with no number slot, since vertex() numbers
                	// corners by the order they are emitted.
                	double[] v_point = new double[]{pt.x, pt.y, pt.z};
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
				   // The post-increment records the current count and then advances it, so three
				   // corners give indices n, n+1 and n+2.
				   al_indices.add(indice_al_indices++);
				   // Each corner is copied into a new point, so a point shared by two triangles
				   // appears twice in the list.
				   al_vertices.add(new Vec3(coord[0], coord[1], coord[2]));
			   }
			   else System.out.println("Tess - null vertex");
		   }

		   public void error( int _error )
		   {
		      System.out.println("Tess - GLU TESS ERROR!!! - " + glu.gluErrorString(_error));
		   }

		   /**
		    * The new point is handed back through outData[0]; vertex() appends it when it is used.
		    */
		   public void combine(double[] coords, Object[] neighbors, float[] weights, Object[] outData)
	       {
	            // Only the position is passed on; neighbors and weights are not used.
	            double[] v_result = new double [3];
	            v_result[0] = coords[0];
	            v_result[1] = coords[1];
	            v_result[2] = coords[2];
	            outData[0] = v_result;
	       }
	   }
}
