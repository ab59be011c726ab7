package net.torlatix.viewer3d.engine3d.util.csg;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.media.opengl.GL;

import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.texture.Texture;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.ConvexContour;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.Vertex;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Maillage de triangles : des sommets et des faces de trois indices de sommets. Les faces sont
 * dans le sens trigonometrique vues de l'exterieur quand le maillage est oriente (orienterCCW).
 */
public class TriangleMesh {

	/** Marge dont increaseXYZ elargit le maillage sur chaque axe. */
	public static final double MARGE = 1e-4;

	/** Distance sous laquelle simplify confond deux sommets. */
	public static final double TOLERANCE = 1e-7;

	private MeshVertex[] vertices;
	private int[][] faces;

	/** An empty mesh. */
	public TriangleMesh() {
		this(new Vec3[0], new int[0][]);
	}

	public TriangleMesh(Vec3[] points, int[][] faces) {
		this.vertices = new MeshVertex[points.length];
		for (int i = 0; i < points.length; i++)
			this.vertices[i] = new MeshVertex(points[i]);
		// The faces array and each point are kept by reference; only the MeshVertex wrappers are
		// new.
		this.faces = faces;
	}

	public MeshVertex[] getVertices() {
		return vertices;
	}

	public int[][] getFaces() {
		return faces;
	}

	/** Les aretes, chacune une fois : deux indices de sommets, le plus petit d'abord. */
	public int[][] getEdges() {
		Map<Long, int[]> edges = new LinkedHashMap<Long, int[]>();
		for (int[] f : faces)
			for (int k = 0; k < 3; k++) {
				int a = Math.min(f[k], f[(k + 1) % 3]), b = Math.max(f[k], f[(k + 1) % 3]);
				// a <= b and both are non-negative, so each edge has exactly one key. For example,
				// edge (3, 1) gives a = 1, b = 3 and key 1<<32 | 3. The LinkedHashMap keeps
				// first-seen order, and TriMeshSimplifierV20 processes edges in that order.
				edges.put(Long.valueOf(((long) a << 32) | b), new int[] { a, b });
			}
		return edges.values().toArray(new int[edges.size()][]);
	}

	/** Copie profonde. */
	public TriangleMesh duplicate() {
		Vec3[] pts = new Vec3[vertices.length];
		for (int i = 0; i < pts.length; i++)
			pts[i] = new Vec3(vertices[i].r);
		int[][] f = new int[faces.length][];
		for (int i = 0; i < f.length; i++)
			f[i] = faces[i].clone();
		return new TriangleMesh(pts, f);
	}

	/** Un maillage fait de tous ceux de la liste. */
	public static TriangleMesh meshFusion(ArrayList<Object> meshes) {
		ArrayList<Vec3> pts = new ArrayList<Vec3>();
		ArrayList<int[]> f = new ArrayList<int[]>();
		for (Object o : meshes) {
			// Each element must be a TriangleMesh or null; any other type throws
			// ClassCastException here.
			TriangleMesh tm = (TriangleMesh) o;
			if (tm == null || tm.vertices == null)
				continue;
			// Indices of later meshes are shifted by the vertices already collected. If the first
			// mesh has 8 vertices, face {0, 1, 2} of the second becomes {8, 9, 10}.
			int decalage = pts.size();
			for (MeshVertex v : tm.vertices)
				pts.add(v.r);
			for (int[] face : tm.faces)
				f.add(new int[] { face[0] + decalage, face[1] + decalage, face[2] + decalage });
		}
		return new TriangleMesh(pts.toArray(new Vec3[pts.size()]), f.toArray(new int[f.size()][]));
	}

	/** La boite des sommets, null sans sommet. */
	public BoundingBox getBounds() {
		BoundingBox bb = null;
		for (MeshVertex v : vertices) {
			BoundingBox bv = new BoundingBox(v.r.x, v.r.x, v.r.y, v.r.y, v.r.z, v.r.z);
			bb = (bb == null) ? bv : bb.merge(bv);
		}
		return bb;
	}

	/** Transforme les sommets en place. */
	public void localToWorld(Mat4 mat) {
		for (MeshVertex v : vertices)
			mat.transform(v.r);
	}

	/** Passe les sommets, donnes dans le repere cs, dans le repere pere de cs. */
	public void localToFather(CoordinateSystem cs) {
		localToWorld(cs.fromLocal());
	}

	/** Meme chose apres la mise a l'echelle scale, faite dans le repere local. */
	public void localToFather(CoordinateSystem cs, Mat4 scale) {
		localToWorld(cs.fromLocal().times(scale));
	}

	/** Volume signe : positif quand les faces sont tournees vers l'exterieur. */
	double volume() {
		double v = 0;
		for (int[] f : faces)
			v += vertices[f[0]].r.dot(vertices[f[1]].r.cross(vertices[f[2]].r));
		return v / 6;
	}

	public void invertFacesSens() {
		for (int[] f : faces) {
			int t = f[1];
			f[1] = f[2];
			f[2] = t;
		}
	}

	/** Tourne les faces vers l'exterieur (sens trigonometrique vu de dehors). */
	public void orienterCCW() {
		// A mesh with zero volume is left as it is. The sign only shows outward facing when the
		// mesh is closed.
		if (volume() < 0)
			invertFacesSens();
	}

	public void makeRightSideOut() {
		orienterCCW();
	}

	/** Eloigne chaque sommet du centre de la boite de MARGE sur chaque axe. */
	public void increaseXYZ() {
		BoundingBox bb = getBounds();
		if (bb == null)
			return;
		Vec3 c = new Vec3((bb.minx + bb.maxx) / 2, (bb.miny + bb.maxy) / 2, (bb.minz + bb.maxz) / 2);
		// A coordinate exactly at the box center gets signum 0 and does not move. For a box with x
		// from 0 to 2, x = 2 becomes 2.0001, x = 0 becomes -0.0001, and x = 1 stays.
		for (MeshVertex v : vertices)
			v.r.add(new Vec3(Math.signum(v.r.x - c.x) * MARGE, Math.signum(v.r.y - c.y) * MARGE, Math.signum(v.r.z - c.z) * MARGE));
	}

	/** Confond les sommets a moins de TOLERANCE et enleve les faces devenues plates. */
	public void simplify(String name) {
		Map<String, Integer> index = new HashMap<String, Integer>();
		int[] representant = new int[vertices.length];
		for (int i = 0; i < vertices.length; i++) {
			Vec3 p = vertices[i].r;
			// Two points merge only when all three rounded coordinates match. Points 0.2e-7 apart,
			// at x = 1.4e-7 and x = 1.6e-7, round to 1 and 2 and stay separate.
			String cle = Math.round(p.x / TOLERANCE) + "," + Math.round(p.y / TOLERANCE) + "," + Math.round(p.z / TOLERANCE);
			Integer j = index.get(cle);
			if (j == null) {
				// The first index with a given key becomes the representative and maps to itself,
				// as fusionner requires.
				j = Integer.valueOf(i);
				index.put(cle, j);
			}
			representant[i] = j.intValue();
		}
		fusionner(representant);
	}

	/**
	 * Remplace chaque sommet i par le sommet representant[i] (qui est son propre representant),
	 * garde les seuls representants et enleve les faces devenues plates.
	 */
	void fusionner(int[] representant) {
		int[] nouveau = new int[vertices.length];
		ArrayList<MeshVertex> pts = new ArrayList<MeshVertex>();
		for (int i = 0; i < vertices.length; i++)
			if (representant[i] == i) {
				// Kept vertices keep their relative order. nouveau is only filled for
				// representatives, so it is always read through representant.
				nouveau[i] = pts.size();
				pts.add(vertices[i]);
			}
		ArrayList<int[]> f = new ArrayList<int[]>();
		for (int[] face : faces) {
			int a = nouveau[representant[face[0]]], b = nouveau[representant[face[1]]], c = nouveau[representant[face[2]]];
			// Only faces with two or more corners merged are dropped. Faces that repeat another
			// face are kept.
			if (a != b && b != c && a != c)
				f.add(new int[] { a, b, c });
		}
		// The arrays are replaced, not edited, so arrays obtained earlier from getVertices or
		// getFaces keep the old contents.
		vertices = pts.toArray(new MeshVertex[pts.size()]);
		faces = f.toArray(new int[f.size()][]);
	}

	/** Ajoute chaque triangle comme contour convexe du PolygonalObj. */
	public void SAjouteAuPolygonalObj(PolygonalObj polygonalObj) {
		for (int[] f : faces) {
			ConvexContour cc = new ConvexContour();
			for (int k = 0; k < 3; k++) {
				// A new Vertex is made for every corner of every face, even when faces share a
				// mesh vertex.
				Vertex v = new Vertex(vertices[f[k]].r);
				polygonalObj.addVertexToListVertices(v);
				cc.addVertexWithoutCheck(v);
			}
			polygonalObj.addContourWithoutCheck(cc);
		}
	}

	public void glDraw(GL gl, Canvas3D canvas) {
		glDraw(gl, canvas, null);
	}

	/** Dessine les triangles avec leur normale ; la texture, s'il y en a une, est active pendant le dessin. */
	public void glDraw(GL gl, Canvas3D canvas, Texture texture) {
		// The texture is bound before glBegin because OpenGL does not allow binding between
		// glBegin and glEnd.
		if (texture != null)
			texture.bind(gl);
		gl.glBegin(GL.GL_TRIANGLES);
		for (int[] f : faces) {
			Vec3 a = vertices[f[0]].r, b = vertices[f[1]].r, c = vertices[f[2]].r;
			Vec3 n = b.minus(a).cross(c.minus(a));
			n.normalize();
			// There is one normal per face, so shading is flat. For a counter-clockwise face it
			// points outward.
			gl.glNormal3d(n.x, n.y, n.z);
			for (Vec3 p : new Vec3[] { a, b, c }) {
				// Texture coordinates are the vertex x and y, a projection along z.
				if (texture != null)
					gl.glTexCoord2d(p.x, p.y);
				gl.glVertex3d(p.x, p.y, p.z);
			}
		}
		gl.glEnd();
		if (texture != null)
			texture.unbind(gl);
	}

	/** Ecrit le maillage au format OFF. */
	public void exportOff(FileWriter out) {
		try {
			// The OFF header gives vertex count, face count and edge count; the edge count is
			// written as 0.
			out.write("OFF\n" + vertices.length + " " + faces.length + " 0\n");
			// Coordinates use Java's default double text, so tiny values appear in exponent form
			// such as 1.0E-7.
			for (MeshVertex v : vertices)
				out.write(v.r.x + " " + v.r.y + " " + v.r.z + "\n");
			for (int[] f : faces)
				out.write("3 " + f[0] + " " + f[1] + " " + f[2] + "\n");
			// The writer is flushed but not closed, and it stays with the caller. A write error is
			// printed, not thrown, and may leave a partly written file.
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void flush() {
		// After flush the mesh has no vertices, so getBounds returns null.
		vertices = new MeshVertex[0];
		faces = new int[0][];
	}
}
