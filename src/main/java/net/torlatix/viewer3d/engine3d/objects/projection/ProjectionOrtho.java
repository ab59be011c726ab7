/*
 * Keeps the visible 2D area, -20 to 20 on both axes by default, and turns it into a glOrtho box
 * centred on the origin. The box is widened along the canvas's longer side so that the aspect
 * ratio is kept. init and reshape also set the viewport and load the projection matrix, while
 * applyTransformationMatrix only multiplies the box onto the current matrix.
 */
package net.torlatix.viewer3d.engine3d.objects.projection;

import java.awt.Point;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

public class ProjectionOrtho extends Projection {

	// Description de l'espace visible en 2D
	protected double 	left;
    protected double 	right;
    protected double 	bottom;
    protected double 	up;
	
	double			zoomFactor = 5.0;
  
	/**
	 * Constructeur de la projection ortoghonale 
	 */
	public ProjectionOrtho(){
		super();
		
		// Description de l'espace visible en 2D
		bottom		= -20;
		left 		= -20;
		up			=  20;
		right		=  20;
	}

	/** Initialisation de la projection
	 * @param _width
	 * @param _height
	 */
	public void init(GL gl, GLU glu, int _width, int _height){
		super.init(gl, glu,_width, _height);

		 // Only the spans are used. With 40 by 40 bounds on an 800x600 canvas the width wins, so L
		 // = 40*800/600 ≈ 53.3 and H = 40. A zero canvas side gives an infinite float here.
		 float L = (float)(right-left);
	     float H = (float)(up-bottom);

	     if (canvasWidth <= canvasHeight)
	           H = H*canvasHeight/canvasWidth;
	    else
	           L = L*canvasWidth/canvasHeight;

	    gl.glViewport(0,0,canvasWidth, canvasHeight);
	    gl.glMatrixMode(GL.GL_PROJECTION);
	    gl.glLoadIdentity();
	    // The box is centred on zero whatever the bounds' offsets are, with a depth from 0.01 to
	    // 10000.
	    gl.glOrtho(-L/2.0f,L/2.0f,-H/2.0f,H/2.0f, 0.01, 10000.0);
	    gl.glMatrixMode(GL.GL_MODELVIEW);
	}

	/** Re-calcul de la projection suite à un changement de taille de la fenetre
	 * @param _width
	 * @param _height
	 */
	public void reshape(GL gl, GLU glu, int _width, int _height){
		super.reshape(gl, glu,_width, _height);

	    float L = (float)(right-left);
	    float H = (float)(up-bottom);

		if (canvasWidth <= canvasHeight)
			H = H*canvasHeight/canvasWidth;
		else
			L = L*canvasWidth/canvasHeight;
			
		gl.glViewport(0,0,canvasWidth, canvasHeight);
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrtho(-L/2.0f,L/2.0f,-H/2.0f,H/2.0f, 0.01, 10000.0);
		gl.glMatrixMode(GL.GL_MODELVIEW);
	}

    /** *****************************************************
     * Pour dessiner l'image
     ******************************************************/
    public void applyTransformationMatrix(GL gl, GLU glu, int[] viewport) {
	    float L = (float)(right-left);
	    float H = (float)(up-bottom);

		if (canvasWidth <= canvasHeight)
			H = H*canvasHeight/canvasWidth;
		else
			L = L*canvasWidth/canvasHeight;

		// There is no glLoadIdentity or matrix-mode change here, so the caller has to prepare the
		// current matrix first.
		gl.glOrtho(-L/2.0f,L/2.0f,-H/2.0f,H/2.0f, 0.01, 10000.0);
    }
    
    public void zoomerOrtho(Point point, double val){
		// Each step is a fifth of the current right and up values, not of the span. From the
		// defaults a negative val gives -16..16 and the next step is 3.2. A positive val gives
		// -24..24, and zero changes nothing.
		double offsetX = right / zoomFactor;
		double offsetY = up / zoomFactor;

		if (val < 0)
		{
			left += offsetX;
			right -= offsetX;

			bottom += offsetY;
			up -= offsetY;
		}
		
		if (val > 0)
		{
			left -= offsetX;
			right += offsetX;

			bottom -= offsetY;
			up += offsetY;
		}
    }

    /**
     * @param _left
     * @param _right
     * @param _bottom
     * @param _up
     */
    public void setOrtho2D(double _left, double _right, double _bottom, double _up){
    	left 	= _left;
    	right 	= _right;
    	bottom 	= _bottom;
    	up 		= _up;
    }
    
    public double getZoomFactor(){
    	return zoomFactor;
    }
}
