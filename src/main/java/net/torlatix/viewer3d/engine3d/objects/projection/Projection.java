package net.torlatix.viewer3d.engine3d.objects.projection;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

/**
 * Projection de base : mémorise la taille du canvas.
 * Les sous-classes réalisent la matrice de projection.
 */
public class Projection {
	
	/**
	 * Both sizes stay 0 until init or reshape runs, so subclasses dividing by them must not be
	 * used before then.
	 */
	protected int 				canvasWidth;
	protected int 				canvasHeight;
	  
	/**
	 * Constructeur de la projection 
	 */
	public Projection(){
		super();
	}

	/** Initialisation de la projection 
	 * @param gl
	 * @param glu
	 * @param _width
	 * @param _height
	 */
	public void init(GL gl, GLU glu, int _width, int _height){
	    // Only records the size; sets no GL state here. Subclasses call super first so their maths
	    // sees the new size.
	    canvasWidth = _width;
	    canvasHeight = _height;
	}

	/** Re-calcul de la projection suite à un changement de taille de la fenetre
	 * @param _width
	 * @param _height
	 */
	public void reshape(GL gl, GLU glu, int _width, int _height){
	    canvasWidth = _width;
	    canvasHeight = _height;
	}
	
    /** *****************************************************
     * Pour dessiner l'image
     ******************************************************/
    public void applyTransformationMatrix(GL gl, GLU glu, int[] viewport) {
    }
}
