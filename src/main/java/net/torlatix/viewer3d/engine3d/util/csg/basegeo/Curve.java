package net.torlatix.viewer3d.engine3d.util.csg.basegeo;

import net.torlatix.viewer3d.engine3d.util.csg.MeshVertex;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Courbe de degre 0 : la polyligne de ses points (poids, degre et fermeture ne changent pas ses sommets).
 */
public class Curve {

	private MeshVertex[] vertices;

	public Curve(Vec3[] points, float[] weights, int degree, boolean closed) {
		// Only the points are kept; weights, degree and closed do not change the vertices, which
		// are the given points in order.
		this.vertices = new MeshVertex[points.length];
		for (int i = 0; i < points.length; i++)
			this.vertices[i] = new MeshVertex(points[i]);
	}

	public MeshVertex[] getVertices() {
		return vertices;
	}
}
