package net.torlatix.viewer3d.engine.representation;

import java.util.logging.Logger;

import javax.vecmath.Vector3d;

/**
 * Définit les informations d'une face : une liste de sommets indéxés de taille fixe et la normale a la surface
 * formée par ces sommets
 */
public class IndexedOutline {
	
	private static Logger logger = Logger.getLogger(IndexedOutline.class.getName());

    /**
     * Liste d'indices de sommet partagé par la face
     */
    private int[] vertices;
	
    /**
     * Indice courant a écrire dans le tableau \a vertices
     */
    private int currentVerticesIndex = 0;
    
    /**
     * Vecteur normal de la surface
     */
    private Vector3d normal;

	/**
	 * Constructeur réservant le tableau d'indices pour le nombre de sommets fourni en parametre
	 * @param numberOfVertices
	 */
	public IndexedOutline(int numberOfVertices) {
		// The size is fixed here; slots never written stay at index 0, so an outline filled with
		// fewer vertices than reserved still reports the full array.
		vertices = new int[numberOfVertices];
	}

	/**
	 * Permet d'ajouter un indice de sommet dans la face, une erreur est journalisée si le nombre
	 * de sommets prévus est dépassé ( l'allocation n'est pas dynamique )
	 * @param vertIndex
	 */
	public final void addIndexedVertices(int vertIndex) {
		// Extra vertices beyond the reserved count are logged and dropped, not stored.
		if ( currentVerticesIndex < vertices.length ) {
			vertices[currentVerticesIndex] = vertIndex;
			currentVerticesIndex++;
		} else {
			logger.severe("Tentative d'ajour d'un sommet au delà du nombre de sommet prévus");
		}
	}

	public final void setNormal(Vector3d n) {
		normal = n;
	}

	/**
	 * Returns the internal array itself, so changes by the caller alter this outline.
	 */
	public final int[] getIndexedVertices() {
		return vertices;
	}

	public final Vector3d getNormal() {
		return normal;
	}
}
