package net.torlatix.viewer3d.engine.rendering;

import com.sun.opengl.util.GLUT;

import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

/**
 * RenderingContext permet de définir le contexte graphique utiliser pour le rendue par l'application, ce contexte
 * regroupe les contextes GL, GLU et GLUT ainsi que les paramètres du rendu courant
 */
public class RenderingContext {
	
	// Définition des types de rendu possible
	/**
	 * Constante déclencheant le rendu 2d des objets
	 */
	public final static int RENDER_2D_MODE = 1;
	
	/**
	 * Constante declenchant le rendu 3d des objets
	 */
	public final static int RENDER_3D_MODE = 2;
	
	/** 
	 * Le logger
	 */
    private static Logger logger = Logger.getLogger(RenderingContext.class.getName());
    
    /**
     * Contexte OpenGL actif
     */
    public GL contextGL;
    
    /**
     * Contexte OpenGLU actif
     */
    public GLU contextGLU;
    
    /**
     * Contexte OpenGLUT actif
     */
    public GLUT contextGLUT;
    
    /** Combinaison des modes de rendu actifs ( RENDER_2D_MODE, RENDER_3D_MODE ) */
    public int renderingMode;
    
    /** Largeur du contexte de rendu ( fonction de l'écran ) */
	public int width;
	
	/** Hauteur du contexte de rendu ( fonction de l'écran ) */
	public int height;

	/** RenderingTime */
	public long renderingTime;
	
	/**
	 * Constructeur du contexte graphique 
	 * @param gl
	 * @param glu
	 * @param glut
	 */
	public RenderingContext(GL gl, GLU glu, GLUT glut) {
		// The GL objects are stored as given; renderingMode starts at 0, so nothing is culled into
		// the queues until a mode bit is set.
		contextGL = gl;
		contextGLU = glu;
		contextGLUT = glut;
	}
	
	/**
	 * Permet de créer une liste d'affichage
	 * @return - \a zero en cas d'erreur 
	 */
	public int createNewDisplayListID() {
		int displayListID = 0;
		// glGenLists returns 0 when no list can be reserved; callers must treat 0 as failure,
		// which matches the renderer skipping list id 0.
		displayListID = contextGL.glGenLists(1);
		if ( displayListID == 0 ) {
			logger.severe("Erreur lors de la création d'un nouvel identifiant de liste d'affichage [Impossible d'en créer d'avantage]");
		}
		
		return displayListID;
	}

	/**
	 * Permet de détruire un identifiant de liste d'affichage
	 * @param displayListID
	 */
	public void deleteNewDisplayListID(int displayListID) {
		// Deletes exactly one list; deleting id 0 is ignored by OpenGL.
		contextGL.glDeleteLists(displayListID,1);
	}
}
