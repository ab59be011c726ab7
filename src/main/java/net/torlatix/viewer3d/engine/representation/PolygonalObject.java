package net.torlatix.viewer3d.engine.representation;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import javax.media.opengl.GL;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine.appearance.material.Material;
import net.torlatix.viewer3d.engine.rendering.RenderingContext;
import net.torlatix.viewer3d.engine.serialization.SerializationSettings;

/**
 * Classe qui represente une surface a 3 dimensions
 */
public class PolygonalObject extends GeometricItem {
	/** Liste des contours */
	private IndexedOutline[] outlines;

	/** Definit les differents sommets de la surface */
	private Point3d[] vertices;

	/**
	 * Constructeur d'une surface simple
	 * 
	 * @param material
	 *            definition du materiel
	 * @param drawBackFace
	 *            vrai si les 2 cotes de la surface doivent etre traces
	 * @param numberOfVertexPerOutline
	 *            nombre d'index pour les contours
	 * @param numberOfVertices
	 *            nombre de sommet
	 */
	public PolygonalObject(final Material material, final boolean drawBackFace, final int[] numberOfVertexPerOutline, final int numberOfVertices) {
		super(material, drawBackFace);
		setVertices(new Point3d[numberOfVertices]);
		// One outline is made per entry, and each entry sets how many vertex indexes that outline
		// holds.
		setOutlines(new IndexedOutline[numberOfVertexPerOutline.length]);

		for (int n = 0; n < getOutlines().length; n++) {
			getOutlines()[n] = new IndexedOutline(numberOfVertexPerOutline[n]);
		}
	}

	/**
	 * Insere un nouveau point dans la liste de points de la surface
	 * 
	 * @param position
	 *            position dans la liste
	 * @param vertex
	 *            nouveau sommet a positionner
	 */
	public void addVertex(final int position, final Point3d vertex) {
		getVertices()[position] = vertex;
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
			getVertices()[position + n] = vertices.get(n);
		}
	}

	/**
	 * Ajout d'un indexe dans un contour pour representer un sommet de la forme
	 * 
	 * @param position
	 *            position a laquelle l'indexe doit etre positionne
	 * @param vertexIndex
	 *            indexe a ajouter
	 */
	public void addVertexToOutline(final int position, final int vertexIndex) {
		getOutlines()[position].addIndexedVertices(vertexIndex);
	}

	/**
	 * Ajout de plusieurs indexes dans le contour
	 * 
	 * @param position
	 *            position a laquelle les sommets doivent etre positionnes
	 * @param vertexIndex
	 *            liste d'index correspondants aux sommets de la forme a ajouter
	 */
	public void addVertexToOutline(final int position, final int[] vertexIndex) {
		for (int indexIndex = 0; indexIndex < vertexIndex.length; indexIndex++) {
			getOutlines()[position].addIndexedVertices(vertexIndex[indexIndex]);
		}
	}

	/**
	 * Transforme les sommets de la geometrie
	 * 
	 * @param transformation
	 *            matrice de transformation
	 */
	public void transformVertices(final Matrix4d transformation) {
		for (int vertex = 0; vertex < getVertices().length; vertex++) {
			if (getVertices()[vertex] != null) {
				// Vertices are changed in place, the same Point3d objects given to addVertex.
				transformation.transform(getVertices()[vertex]);
			}
		}

		for (int outline = 0; outline < getOutlines().length; outline++) {
			if (getOutlines()[outline] != null) {
				// Normals get the full matrix too, so a scale or shear also changes their length
				// and direction, and they are not normalized again.
				transformation.transform(getOutlines()[outline].getNormal());
			}
		}
	}

	/**
	 * Ajout de la normale a un outline
	 * 
	 * @param outLineIndex
	 *            index de l'outline a modifier
	 * @param normal
	 *            normale de l'outline
	 */
	public void addNormalToOutline(final int outLineIndex, final Vector3d normal) {
		getOutlines()[outLineIndex].setNormal(normal);
	}

	/**
	 * Obtient les coordonnees du point initial de la vue min
	 * 
	 * @return le point min de la forme
	 */
	@Override
	public Point3d getMinimumVertex() {
		// With no vertices this returns Double.MAX_VALUE on each axis, and a null slot throws an
		// exception.
		Point3d vertex = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);

		for (int n = 0; n < getVertices().length; n++) {
			if (getVertices()[n].x <= vertex.x) {
				vertex.x = getVertices()[n].x;
			}
			if (getVertices()[n].y <= vertex.y) {
				vertex.y = getVertices()[n].y;
			}
			if (getVertices()[n].z <= vertex.z) {
				vertex.z = getVertices()[n].z;
			}
		}
		return vertex;
	}

	/**
	 * Obtient les coordonnees du point initial de la vue max
	 * 
	 * @return le point max de la forme
	 */
	@Override
	public Point3d getMaximumVertex() {
		// With no vertices this returns -Double.MAX_VALUE on each axis.
		Point3d vertex = new Point3d(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);

		for (int n = 0; n < getVertices().length; n++) {
			if (getVertices()[n].x >= vertex.x) {
				vertex.x = getVertices()[n].x;
			}
			if (getVertices()[n].y >= vertex.y) {
				vertex.y = getVertices()[n].y;
			}
			if (getVertices()[n].z >= vertex.z) {
				vertex.z = getVertices()[n].z;
			}
		}
		return vertex;
	}

	/**
	 * Trace l'objet
	 * 
	 * @param context
	 *            contexte de rendu
	 */
	@Override
	protected void drawItem(final RenderingContext context) {
		for (int n = 0; n < getOutlines().length; n++) {
			int[] vertexList;

			vertexList = getOutlines()[n].getIndexedVertices();

			context.contextGL.glBegin(GL.GL_POLYGON);
			for (int outlineVertex = 0; outlineVertex < vertexList.length; outlineVertex++) {
				// The same outline normal is sent again for every vertex, giving flat shading for
				// each outline.
				Vector3d myNormal = getOutlines()[n].getNormal();
				context.contextGL.glNormal3d(myNormal.x, myNormal.y, myNormal.z);

				Point3d vertex = getVertices()[vertexList[outlineVertex]];
				context.contextGL.glVertex3d(vertex.x, vertex.y, vertex.z);
			}

			context.contextGL.glEnd();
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
		super.serialize(dos);

		// Identification de la surface en sauvegarde
		dos.writeInt(SerializationSettings.POLYGONAL_OBJECT_TYPE);

		dos.writeInt(getVertices().length);
		dos.writeInt(getOutlines().length);

		// Sauvegarde du nombre d'index par contour
		for (int n = 0; n < getOutlines().length; n++) {
			dos.writeInt(getOutlines()[n].getIndexedVertices().length);
		}

		// Sauvegarde des sommets
		for (int n = 0; n < getVertices().length; n++) {
			dos.writeDouble(getVertices()[n].x);
			dos.writeDouble(getVertices()[n].y);
			dos.writeDouble(getVertices()[n].z);
		}

		// Sauvegarde des contours avec la normale
		for (int n = 0; n < getOutlines().length; n++) {
			// Sauvegarde des index
			int[] indexedPoints = getOutlines()[n].getIndexedVertices();

			for (int m = 0; m < indexedPoints.length; m++) {
				dos.writeInt(indexedPoints[m]);
			}
			// Sauvegarde de la normale
			dos.writeDouble(getOutlines()[n].getNormal().x);
			dos.writeDouble(getOutlines()[n].getNormal().y);
			dos.writeDouble(getOutlines()[n].getNormal().z);
		}
	}

	/**
	 * @param outlines
	 *            liste des contours de la surface a definir
	 */
	public void setOutlines(final IndexedOutline[] outlines) {
		this.outlines = outlines;
	}

	/**
	 * @return liste des contours de la surface
	 */
	public IndexedOutline[] getOutlines() {
		return outlines;
	}

	/**
	 * @param vertices
	 *            liste des sommets de la surface a definir
	 */
	public void setVertices(final Point3d[] vertices) {
		this.vertices = vertices;
	}

	/**
	 * @return vertices liste des sommets de la surface
	 */
	public Point3d[] getVertices() {
		return vertices;
	}

}
