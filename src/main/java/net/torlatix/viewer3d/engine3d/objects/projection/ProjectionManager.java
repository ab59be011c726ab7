/*
 * Holds one orthographic and one perspective projection and forwards init, reshape and per-frame
 * matrix calls to whichever one is current, which is perspective at first. Mode switches, 2D zooms
 * and new 2D bounds only change state and raise the chgt flag. The GL projection is rebuilt only
 * when processChgt is called with the canvas size, so that call has to follow any such change
 * before it shows on screen.
 */
package net.torlatix.viewer3d.engine3d.objects.projection;

import java.awt.Point;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import net.torlatix.viewer3d.engine3d.Canvas3D;

public class ProjectionManager {
    /**
     * Set by every mode or bounds change and cleared only by processChgt, so several changes
     * between two processChgt calls cost a single rebuild.
     */
    boolean chgt;

    Projection 				projectionCourante = null;
    ProjectionOrtho			projectionOrtho = null;
    ProjectionPersp			projectionPersp = null;

    /** *****************************************************
     * Constructeur
     ****************************************************** */
    public ProjectionManager() {
    	chgt = false;
    	
    	projectionOrtho = new ProjectionOrtho();
    	projectionPersp = new ProjectionPersp();
    	projectionCourante = projectionPersp;
    }
    
    /** *****************************************************
     * opengl
     ****************************************************** */
    public void init(GL gl, GLU glu, int width, int height){
    	// Only the current projection gets this size; the other keeps its old canvas size until
    	// processChgt calls init on it after a switch.
    	projectionCourante.init(gl, glu, width, height);
    }
    
    public void reshape(GL gl, GLU glu, int width, int height){
    	projectionCourante.reshape(gl, glu, width, height);
    }

    /** *****************************************************
     * Pour changer de mode
     ****************************************************** */
    public void setModeDimensions(int modeDimensions){
    	// Any value other than MODE_2D selects perspective, and the flag is raised even when the
    	// mode does not change, unlike setViewOrtho and setViewPerspective.
    	if (modeDimensions == Canvas3D.MODE_2D)
    		this.projectionCourante = projectionOrtho;
    	else
    		this.projectionCourante = projectionPersp;
    	
		chgt = true;
    }
    
    public void processChgt(GL gl, GLU glu, int width, int height){
    	if (chgt)
    	{
    		chgt = false;
    	    // Clearing the flag first means init runs once per batch of changes; init resets the
    	    // viewport and reloads the projection matrix with the given size.
    	    this.projectionCourante.init(gl, glu, width, height);
    	}
    }
	
	/** *****************************************************
		* Pour dessiner l'image
		****************************************************** */
	public void applyTransformationMatrix(GL gl, GLU glu, int[] viewport) {
		this.projectionCourante.applyTransformationMatrix(gl, glu, viewport);
	}
    
	public ProjectionOrtho getProjectionOrtho(){
		return projectionOrtho;
	}

	public ProjectionPersp getProjectionPersp(){
		return projectionPersp;
	}

    /** Zoom en 2D
     * @param val
     */
    public void zoomerOrtho(Point point, double val){
    	
    	// Zooming acts only in ortho mode; in perspective mode the bounds stay as they are and
    	// only a message is printed.
    	if (this.projectionCourante == projectionOrtho)
    	{
    		projectionOrtho.zoomerOrtho(point, val);
			chgt = true;
    	}
    	else
    	{
    		System.out.println("Probleme, on veut zoomer en 2D, " +
    				"mais la visualisation courante " +
    				"n'est pas la 2D (VisualisationManager");
    	}
    }

    /**
     * @param _left
     * @param _right
     * @param _bottom
     * @param _up
     */
    public void setOrtho2D(double _left, double _right, double _bottom, double _up){
		// The bounds are stored even in perspective mode, where the raised flag re-inits the
		// perspective projection instead, and the new bounds show up only after a later switch to
		// ortho.
		projectionOrtho.setOrtho2D(_left, _right, _bottom, _up);
		chgt = true;
    }
    
	/**
	 * Pour passer en visu 3D 
	 */
	public void setViewPerspective()
	{
		if (this.projectionCourante != this.projectionPersp)
		{
			this.projectionCourante = projectionPersp;
			chgt = true;		    
		}
	}

	/**
	 * Pour passer en visu 2D 
	 */
	public void setViewOrtho()
	{
		if (this.projectionCourante != this.projectionOrtho)
		{
			this.projectionCourante = projectionOrtho;
			chgt = true;		    
		}
	}
	
	
	public boolean isModeOrtho(){
		boolean res = false;
		if (this.projectionCourante == projectionOrtho)
			res = true;
		return res;
	}

	public boolean isModePersp(){
		boolean res = false;
		if (this.projectionCourante == projectionPersp)
			res = true;
		return res;
	}
}
