/*
 * Merges a polygon's contours into outline contours using the GLU tessellator with boundary-only
 * output and the nonzero winding rule. Fragmentation first numbers each point of every contour in
 * order, writing the number into the point's ident and into slot 3 of its coordinate array.
 * FragmentationGLU then feeds all the contours to GLU as one polygon. The nested TessCallback
 * turns each begin/end primitive into a new Contour added to listContRest, and combine gives
 * further numbers to points that GLU creates where edges cross. All working state is static and
 * shared with the callback, so setGlu must be called first and each Fragmentation call must finish
 * before the next one starts.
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

public class FragmenteurPolygoneFusionContours 
{
	/**
	 * While this is null, FragmentationGLU does nothing and Fragmentation returns an empty list.
	 */
	private static GLU glu = null;
	/**
	 * Result list that TessCallback.end fills with one Contour per primitive. Fragmentation
	 * creates it fresh and flush detaches it.
	 */
	private static ArrayList<Object> listContRest;
	/**
	 * Next point number to hand out. Input points take 0 upwards and combine carries on from
	 * there: with 8 input points numbered 0..7, the first combined point gets 8.
	 */
	private static int indice_al_vertices = 0;
	
	/**
	 * Contour being filled between a begin callback and its matching end callback.
	 */
	private static Contour unContour;
	
	/**
	 * This method initializes the GLU object for this class
	 * @param _glu
	 */
	public static void setGlu(GLU _glu)
    {
		glu = _glu;
    }
	
	/**
	 * Clears the shared state after a run, so the next call cannot see leftover contours or
	 * numbering.
	 */
	private static void flush()
	{
		indice_al_vertices = 0;
		unContour = null;
		listContRest = null;
	}
	
	/**
	 * The method makes fragmentation of polygone in contour
	 * @param polygone, polygone for fragmentation
	 * @return anArrayList
	 */
	public static ArrayList<Object> Fragmentation(Polygone polygone)
	{
		listContRest = new ArrayList<Object>();
		indice_al_vertices = 0;
		
		polygone.arrondirNChiffresApresVirgule(7);
		Iterator<Object> it_contour = polygone.getListContours().iterator();
		// The first contour's normal, made unit length, is given to gluTessNormal so GLU projects
		// every contour onto that one plane.
		Contour contourExt = polygone.getContour(0);// premier contour
		Vec3 normale = contourExt.getNormale();
		normale.normalize();
		
		while(it_contour.hasNext())
		{
			Contour contour = (Contour) it_contour.next();
			Iterator<Object> it_point = contour.getListPointIdent().iterator();
			
			while(it_point.hasNext())
			{
				PointIdent ptIdent = (PointIdent) it_point.next();
				double[] v_point = ptIdent.getTabDouble();
				// Slot 3 carries the point's number. The same array is later passed to GLU as
				// vertex data, and the vertex callback reads the number back from there. This
				// needs an array of at least four entries.
				v_point[3] = indice_al_vertices;
				ptIdent.setIdent(indice_al_vertices);
				indice_al_vertices++;
			}
		}
			
		FragmentationGLU(polygone, normale);
		// The reference is kept before flush sets the field to null.
		ArrayList<Object> listResultat = listContRest;
		flush();
		return listResultat;
	}
	
	private static void FragmentationGLU(Polygone polygone, Vec3 norm)
	{
		if(glu != null)
	    {
			// Create a new tessellation object
	        GLUtessellator tessObj = glu.gluNewTess();
	        TessCallback callBack = new TessCallback(glu);

	        // Set callback functions
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_BEGIN, callBack );
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_EDGE_FLAG, callBack);
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_VERTEX, callBack  );
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_END, callBack );
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_ERROR, callBack );
	        glu.gluTessCallback(tessObj, GLU.GLU_TESS_COMBINE, callBack );

	        // Rules used to merge the contours of the polygone
	        glu.gluTessProperty(tessObj, GLU.GLU_TESS_BOUNDARY_ONLY, GLU.GLU_TRUE);
	        // Boundary-only output makes GLU emit outline loops instead of triangles. Nonzero
	        // winding counts any area inside at least one contour, so overlapping contours come
	        // out as their merged outline.
	        glu.gluTessProperty(tessObj, GLU.GLU_TESS_WINDING_RULE, GLU.GLU_TESS_WINDING_NONZERO);
	        glu.gluTessNormal(tessObj, norm.x, norm.y, norm.z ); // normale

	        // Retrieve a list of contours
	        Iterator<Object> it_contour = polygone.getListContours().iterator();
			
	        // Every contour goes inside a single begin/end polygon pair so the winding rule can
	        // merge them together.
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
	                	// The array is passed both as the coordinates (offset 0) and as the vertex
	                	// data that GLU returns to vertex() and, for nearby points, to combine.
	                	glu.gluTessVertex(tessObj, v_point, 0, v_point);
					}
	                glu.gluTessEndContour(tessObj); // End of contour

			}
	        glu.gluTessEndPolygon(tessObj);
	        // The tessellator is freed on every run; each call builds a new one with new
	        // callbacks.
	        glu.gluDeleteTess(tessObj);
	    }
	}

	   /**
	    * Turns GLU output into contours: begin opens a Contour, vertex adds numbered points to it,
	    * and end appends it to listContRest.
	    */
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

	            case GL.GL_LINE_STRIP:
	               System.out.print(" LINES STRIP");
	               break;

	            // GL_LINE_LOOP, the primitive expected in boundary-only mode, and GL_TRIANGLES
	            // print nothing; every other type prints a label.
	            case GL.GL_LINE_LOOP:
	            case GL.GL_TRIANGLES:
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
	          
	          // A new contour is opened whatever the primitive type, so every begin/end pair
	          // yields exactly one result entry.
	          unContour = new Contour();
		   }
		   
		   public void end() 
		   {
			   listContRest.add(unContour);
		   }
		   
		   public void vertex( Object _obj )
		   {
			   double[] coord = (double[]) _obj;
			   if(coord != null)
			   {
				   // The number is cast back from slot 3: input points carry the number
				   // Fragmentation gave them, and crossing points carry the one combine gave them.
				   unContour.addPoint(new Vec3(coord[0],coord[1],coord[2]) ,(int)coord[3]);
			   }
		   }

		   public void error( int _error )
		   {
		      // The error is only printed; the run goes on and whatever contours were collected
		      // are still returned.
		      System.out.println("Tess - GLU TESS ERROR!!! - " + glu.gluErrorString(_error));
		   }

		   public void combine(double[] coords, Object[] neighbors, float[] weights, Object[] outData)
	       {
	            double[] v_result = new double [4];
	            v_result[0] = coords[0];
	            v_result[1] = coords[1];
	            v_result[2] = coords[2];
	            // Only the position is kept, since neighbors and weights are not read. The new
	            // point takes the next free number after all input points.
	            v_result[3] = indice_al_vertices;
	            indice_al_vertices++;

	            // Handing the array back through outData[0] makes GLU pass it to vertex() in place
	            // of the crossing.
	            outData[0] = v_result;
	       }
	   }

}
