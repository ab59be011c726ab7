/*
 * Converts a closed solid between its flat vertex, index and color arrays and a TriangleMesh, the
 * form the boolean code works on. toTriangleMesh reads the indices three by three as faces and
 * copies each point. fromTriangleMesh does the reverse and paints every vertex the one given
 * color, since the mesh carries no colors.
 */
package net.torlatix.viewer3d.engine3d.util.bool;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Solide ferme : des sommets, des indices lus trois par trois comme triangles, et une couleur par
 * sommet.
 */
public class Solid {

	private Point3d[] vertices;
	private int[] indices;
	private Color3f[] colors;

	public Solid(Point3d[] vertices, int[] indices, Color3f[] colors) {
		this.vertices = vertices;
		this.indices = indices;
		this.colors = colors;
	}

	public Point3d[] getVertices() {
		return vertices;
	}

	public int[] getIndices() {
		return indices;
	}

	Color3f[] getColors() {
		return colors;
	}

	TriangleMesh toTriangleMesh() {
		Vec3[] pts = new Vec3[vertices.length];
		for (int i = 0; i < pts.length; i++)
			pts[i] = new Vec3(vertices[i].x, vertices[i].y, vertices[i].z);
		// Integer division: 7 indices give 2 faces, and the seventh index is ignored.
		int[][] faces = new int[indices.length / 3][];
		for (int i = 0; i < faces.length; i++)
			faces[i] = new int[] { indices[3 * i], indices[3 * i + 1], indices[3 * i + 2] };
		return new TriangleMesh(pts, faces);
	}

	/** Le solide du maillage, tous ses sommets de la couleur donnee. */
	static Solid fromTriangleMesh(TriangleMesh tm, Color3f color) {
		Point3d[] pts = new Point3d[tm.getVertices().length];
		Color3f[] cols = new Color3f[pts.length];
		for (int i = 0; i < pts.length; i++) {
			Vec3 r = tm.getVertices()[i].r;
			pts[i] = new Point3d(r.x, r.y, r.z);
			// Each vertex gets its own Color3f, so changing one vertex's color leaves the others
			// unchanged.
			cols[i] = new Color3f(color);
		}
		int[] idx = new int[tm.getFaces().length * 3];
		for (int i = 0; i < tm.getFaces().length; i++)
			for (int k = 0; k < 3; k++)
				idx[3 * i + k] = tm.getFaces()[i][k];
		return new Solid(pts, idx, cols);
	}
}
