package net.torlatix.viewer3d.engine3d.objects.projection;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import net.torlatix.viewer3d.engine3d.objects.Scene;

public class ProjectionPersp extends Projection {

	public ProjectionPersp(){
		super();
	}

	public void init(GL gl, GLU glu, int _width, int _height){
		super.init(gl, glu,_width, _height);
		
		// A height of 0 makes the aspect ratio infinite or NaN.
		gl.glViewport  (0, 0, canvasWidth, canvasHeight);
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();
		// The far plane scales inversely with the scene unit, so a smaller unit sees further.
		glu.gluPerspective(45.0,				//degrés en Y
				(float)canvasWidth/canvasHeight,	//aspect ratio de la fenètre
				0.01f,                       //Near Far
				10000f/Scene.getUnit());

	    gl.glMatrixMode(GL.GL_MODELVIEW);
	}

    public void reshape(GL gl, GLU glu, int _width, int _height){
		super.reshape(gl, glu,_width, _height);
		
		gl.glViewport  (0, 0, canvasWidth, canvasHeight);
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();
		glu.gluPerspective(45.0,				//degrés en Y
				(float)canvasWidth/canvasHeight,	//aspect ratio de la fenètre
				0.01f,                       //Near Far
				10000f/Scene.getUnit());

	    gl.glMatrixMode(GL.GL_MODELVIEW);
    }
    
    /** *****************************************************
     * Pour dessiner l'image
     ******************************************************/
    public void applyTransformationMatrix(GL gl, GLU glu, int[] viewport) {    
    	// Uses the viewport given, not the stored canvas size, and a fixed far plane of 100 unlike
    	// init. It also multiplies onto the current matrix, so the caller must load identity
    	// first.
    	glu.gluPerspective(
    			45.0,							//degrés en Y
    			(float)viewport[2]/viewport[3],	//aspect ratio de la fenètre
    			0.01f,                          /* Near Far */
    			100f);
	}
	    
}
