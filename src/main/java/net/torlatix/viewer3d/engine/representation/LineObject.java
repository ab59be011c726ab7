package net.torlatix.viewer3d.engine.representation;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine.appearance.material.Material;
import net.torlatix.viewer3d.engine.rendering.RenderingContext;
import net.torlatix.viewer3d.engine.serialization.SerializationSettings;

/**
 * Represente une ligne
 */
public class LineObject extends GeometricItem {
	/** Logger pour debugage */
	private static Logger logger = Logger.getLogger(LineObject.class.getName());

	/** Les lignes sont definies point a point */
	public static final int LINE_MODE = 0;

	/** Les lignes sont definies en succession de bout a bout */
	public static final int STRIP_MODE = 1;
	
	/** Les lignes sont definies en succession de bout a bout refermees */
	public static final int LOOP_MODE = 2;

	/** Liste d'indexes vers les points definissants chaque ligne */
	private int[] indexedLines;

	/** Sommets de l'objet */
	private Point3d[] vertices;

	/** Normale de la facette */
	private Vector3d normal = new Vector3d(0, 1, 0);

	/** Indique la prochaine position disponible dans le tableau d'indexes */
	private int currentIndexPosition;

	/** Definit le mode d'utilisation */
	private int mode;

	/**
	 * Constructeur d'une ensemble de ligne
	 * 
	 * @param definitionMaterial
	 *            definition du materiel
	 * @param mode
	 *            mode d'utilisation
	 * @param numberOfVertices
	 *            nombre de sommets
	 * @param numberOfLines
	 *            nombre de lignes
	 */
	public LineObject(final Material definitionMaterial, final int mode, final int numberOfVertices, final int numberOfLines) {
		super(definitionMaterial, true);
		this.mode = mode;
		currentIndexPosition = 0;

		if (this.mode == LINE_MODE) {
			// Each segment stores its own two endpoint indexes, so 3 lines take 6 slots.
			indexedLines = new int[numberOfLines * 2];
		} else if (this.mode == STRIP_MODE) {
			// A strip of N lines shares endpoints, so it needs N + 1 indexes: 3 lines take 4
			// slots.
			indexedLines = new int[numberOfLines + 1];
		} else if (this.mode == LOOP_MODE) {
			// A loop closes back on its first point, so N lines need exactly N indexes.
			indexedLines = new int[numberOfLines];
		}
		// Slots stay null until addVertex fills them; bounds, drawing and serialization read every
		// slot and expect none to be null.
		vertices = new Point3d[numberOfVertices];
	}

	/**
	 * Insere un nouveau point dans la liste de points de la surface
	 * 
	 * @param position
	 *            position dans la liste
	 * @param vertex
	 *            nouveau sommet a positionner
	 */
	public final void addVertex(final int position, final Point3d vertex) {
		vertices[position] = vertex;
	}

	/**
	 * Insere des nouveau point dans la liste de points de la surface
	 * 
	 * @param position
	 *            position dans la liste
	 * @param vertices
	 *            liste de nouveaux sommets a positionner
	 */
	public void addVertex(final int position, final List<Point3d> vertices) {
		for (int n = 0; n < vertices.size(); n++) {
			this.vertices[position + n] = vertices.get(n);
		}
	}

	/**
	 * Ajoute des indexes pour cette ligne aux coordonnees indiquees
	 * 
	 * @param index1
	 *            premier index decrivant la ligne
	 * @param index2
	 *            deuxieme index decrivant la ligne
	 */
	public void addIndexedLine(final int index1, final int index2) {
		// Only the first slot is checked against the length, so an odd array length lets the
		// second write go past the end.
		if (currentIndexPosition < indexedLines.length) {
			indexedLines[currentIndexPosition] = index1;
			indexedLines[currentIndexPosition + 1] = index2;

			currentIndexPosition += 2;
		} else {
			logger.severe("Attention tentative d'ajout d'une ligne au delà des limites autorisées à la construction");
		}
	}

	/**
	 * Ajoute les indexes pour ces lignes aux coordonnees indiquees
	 * 
	 * @param index
	 *            indexes decrivant les lignes
	 */
	public void addIndexedPointLine(final int[] index) {
		switch (mode) {
		case LINE_MODE:
			// The check counts two slots per consecutive pair, matching what the loop below
			// writes.
			if ((currentIndexPosition + (index.length - 1) * 2) > indexedLines.length) {
				logger.severe("Attention tentative d'ajout de lignes au delà des limites autorisées à la construction");
			} else {

				// Consecutive indexes become separate segments: {4, 7, 9} gives the pairs 4-7 and
				// 7-9.
				for (int n = 1; n < index.length; n++) {
					indexedLines[currentIndexPosition] = index[n - 1];
					indexedLines[currentIndexPosition + 1] = index[n];

					currentIndexPosition += 2;
				}
			}

			break;
		case STRIP_MODE:
			if ((currentIndexPosition + index.length) > indexedLines.length) {
				logger.severe("Attention tentative d'ajout de lignes au delà des limites autorisées à la construction");
			} else {

				for (int n = 0; n < index.length; n++) {
					indexedLines[currentIndexPosition++] = index[n];
				}
			}
			break;
		case LOOP_MODE:
			if ((currentIndexPosition + index.length) > indexedLines.length) {
				logger.severe("Attention tentative d'ajout de lignes au delà des limites autorisées à la construction");
			} else {

				for (int n = 0; n < index.length; n++) {
					indexedLines[currentIndexPosition++] = index[n];
				}
			}
			break;
		default:
			logger.severe("Mode de l'objet inconnu");
			break;
		}
	}

	/**
	 * Ajoute un index de point
	 * 
	 * @param index
	 *            indexes decrivant les lignes
	 */
	public void addIndexedPointLine(final int index) {
		// In line mode this call does nothing and logs nothing, because a lone index cannot make a
		// segment there.
		if (mode != LINE_MODE) {
			if (currentIndexPosition < indexedLines.length) {
				indexedLines[currentIndexPosition++] = index;
			} else {
				logger.severe("Attention tentative d'ajout d'une ligne au delà des limites autorisées à la construction");
			}
		}
	}

	/**
	 * Trace l'objet
	 * 
	 * @param context
	 *            contexte de rendu
	 */
	@Override
	protected void drawItem(final RenderingContext context) {

		switch (mode) {
		case LINE_MODE:
			context.contextGL.glBegin(GL.GL_LINES);
			// A single fixed upward normal is sent once for the whole batch, so every line is lit
			// the same way.
			context.contextGL.glNormal3d(normal.x, normal.y, normal.z);

			// The whole index array is drawn, including slots never filled, which still hold 0 and
			// so point at vertex 0.
			for (int n = 0; n < indexedLines.length; n += 2) {
				Point3d vertex = vertices[indexedLines[n]];
				context.contextGL.glVertex3d(vertex.x, vertex.y, vertex.z);
				vertex = vertices[indexedLines[n + 1]];
				context.contextGL.glVertex3d(vertex.x, vertex.y, vertex.z);
			}
			context.contextGL.glEnd();
			break;
		case STRIP_MODE:
			context.contextGL.glBegin(GL.GL_LINE_STRIP);
			context.contextGL.glNormal3d(normal.x, normal.y, normal.z);

			for (int n = 0; n < indexedLines.length; n++) {
				Point3d vertex = vertices[indexedLines[n]];
				context.contextGL.glVertex3d(vertex.x, vertex.y, vertex.z);
			}
			context.contextGL.glEnd();
			break;
		case LOOP_MODE:
			context.contextGL.glBegin(GL.GL_LINE_LOOP);
			context.contextGL.glNormal3d(normal.x, normal.y, normal.z);

			for (int n = 0; n < indexedLines.length; n++) {
				Point3d vertex = vertices[indexedLines[n]];
				context.contextGL.glVertex3d(vertex.x, vertex.y, vertex.z);
			}
			context.contextGL.glEnd();
			break;
		default:
			logger.severe("Mode de l'objet inconnu");
			break;
		}
		context.contextGL.glDisable(GL.GL_COLOR_MATERIAL);
	}

	/**
	 * Obtient les coordonnees du point initial de la vue max
	 * 
	 * @return le point max de la forme
	 */
	@Override
	public Point3d getMaximumVertex() {
		// This starts at the lowest double, so with no vertices the result stays at
		// -Double.MAX_VALUE on each axis.
		Point3d vertex = new Point3d(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);

		for (int n = 0; n < this.vertices.length; n++) {
			if (vertices[n].x >= vertex.x) {
				vertex.x = vertices[n].x;
			}
			if (vertices[n].y >= vertex.y) {
				vertex.y = vertices[n].y;
			}
			if (vertices[n].z >= vertex.z) {
				vertex.z = vertices[n].z;
			}
		}
		return vertex;
	}

	/**
	 * Obtient les coordonnees du point initial de la vue min
	 * 
	 * @return le point min de la forme
	 */
	@Override
	public Point3d getMinimumVertex() {
		// This starts at the highest double, so with no vertices the result stays at
		// Double.MAX_VALUE on each axis.
		Point3d vertex = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);

		for (int n = 0; n < this.vertices.length; n++) {
			if (vertices[n].x <= vertex.x) {
				vertex.x = vertices[n].x;
			}
			if (vertices[n].y <= vertex.y) {
				vertex.y = vertices[n].y;
			}
			if (vertices[n].z <= vertex.z) {
				vertex.z = vertices[n].z;
			}
		}
		return vertex;
	}

	/**
	 * Transforme les sommets de la geometrie
	 * 
	 * @param transformation
	 *            matrice de transformation
	 */
	public void transformVertices(final Matrix4d transformation) {
		Point3d currentPoint;

		for (int vertex = 0; vertex < vertices.length; vertex++) {
			// Null slots are skipped here, unlike in the bounds and save methods.
			if (vertices[vertex] != null) {
				currentPoint = vertices[vertex];
				// The stored points are changed in place, so any caller still holding a Point3d
				// passed to addVertex sees it moved.
				transformation.transform(currentPoint);
			}
		}
	}

	/**
	 * Sauvegarde les caracteritiques de l'objet
	 * 
	 * @param dos
	 *            flux de donnees vers le fichier
	 * @exception IOException
	 *                Exception generique d'entree sortie
	 */
	@Override
	public void serialize(final DataOutputStream dos) throws IOException {
		int lineNumber;

		super.serialize(dos);

		// Identification de l'ensemble de lignes en sauvegarde
		dos.writeInt(SerializationSettings.LINE_OBJECT_TYPE);
		dos.writeInt(mode);

		dos.writeInt(vertices.length);

		lineNumber = 0;

		// The line count is worked back from the index array size, the reverse of the constructor:
		// in strip mode 4 indexes give 3 lines.
		if (mode == LINE_MODE) {
			lineNumber = indexedLines.length / 2;
		} else if (mode == STRIP_MODE) {
			lineNumber = indexedLines.length - 1;
		} else if (mode == LOOP_MODE) {
			lineNumber = indexedLines.length;
		}

		dos.writeInt(lineNumber);

		// Sauvegarde des sommets
		for (int n = 0; n < vertices.length; n++) {
			dos.writeDouble(vertices[n].x);
			dos.writeDouble(vertices[n].y);
			dos.writeDouble(vertices[n].z);
		}

		// Sauvegarde des lignes
		for (int n = 0; n < indexedLines.length; n++) {
			dos.writeInt(indexedLines[n]);
		}

	}
}
