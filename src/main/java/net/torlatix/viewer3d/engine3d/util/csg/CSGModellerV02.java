/*
 * Computes union, intersection and difference of two triangle meshes. It turns their triangles
 * into planar polygons, builds a BSP tree from each set and clips each tree by the other. The
 * constructor moves copies of both meshes into their parent frames once and keeps the polygons.
 * Each getMesh call works on fresh copies of them, so calls can be repeated in any order. Node
 * holds a tree, split sorts and cuts one polygon against one plane, and toMesh turns the surviving
 * convex polygons back into triangles.
 */
package net.torlatix.viewer3d.engine3d.util.csg;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Operations booleennes entre deux maillages fermes et orientes vers l'exterieur, par arbres BSP
 * des faces. Chaque maillage est d'abord passe de son repere a son repere pere ; les resultats
 * sont donnes dans ce repere pere. getMesh(0) est l'union, getMesh(1) l'intersection et
 * getMesh(2) la difference du premier moins le second.
 */
public class CSGModellerV02 {

	/** Distance sous laquelle un point est dans un plan. */
	public static final double EPSILON = 1e-7;

	public static final int UNION = 0;
	public static final int INTERSECTION = 1;
	public static final int DIFFERENCE = 2;

	private List<Poly> polysA;
	private List<Poly> polysB;
	/**
	 * True only for the same mesh object in the same frame object; polysB then stays null and
	 * getMesh never reads it.
	 */
	private boolean memeMaillage;

	public CSGModellerV02(TriangleMesh meshA, TriangleMesh meshB) {
		this(meshA, meshB, new CoordinateSystem(), new CoordinateSystem());
	}

	public CSGModellerV02(TriangleMesh meshA, TriangleMesh meshB, CoordinateSystem csA, CoordinateSystem csB) {
		// localToFather transforms vertices in place, so the caller's mesh would move without this
		// copy.
		TriangleMesh a = meshA.duplicate();
		a.localToFather(csA);
		polysA = toPolys(a);
		memeMaillage = (meshA == meshB && csA == csB);
		if (!memeMaillage) {
			TriangleMesh b = meshB.duplicate();
			b.localToFather(csB);
			polysB = toPolys(b);
		}
	}

	/** Le resultat de l'operation : UNION, INTERSECTION ou DIFFERENCE. */
	public TriangleMesh getMesh(int operation) {
		// A solid combined with itself gives itself for union and intersection, and nothing for
		// difference.
		if (memeMaillage)
			return toMesh(operation == DIFFERENCE ? new ArrayList<Poly>() : polysA);
		// clipTo and invert replace and flip polygons in place, so the trees are built from copies
		// to keep polysA and polysB unchanged for later calls.
		Node a = new Node(clone(polysA));
		Node b = new Node(clone(polysB));
		if (operation == UNION) {
			a.clipTo(b);
			b.clipTo(a);
			// Flipping B, clipping and flipping back drops B's faces that lie on a face of A with
			// the same facing, so such a shared face is kept once, from A.
			b.invert();
			b.clipTo(a);
			b.invert();
			a.build(b.allPolygons());
		} else if (operation == INTERSECTION) {
			// With A inverted its inside counts as outside, so the clips keep the parts of B that
			// are inside A.
			a.invert();
			b.clipTo(a);
			b.invert();
			a.clipTo(b);
			b.clipTo(a);
			a.build(b.allPolygons());
			a.invert();
		} else {
			// A minus B is computed as the complement of (complement of A) union B: A is inverted,
			// the union steps run, and the result is inverted back.
			a.invert();
			a.clipTo(b);
			b.clipTo(a);
			b.invert();
			b.clipTo(a);
			b.invert();
			a.build(b.allPolygons());
			a.invert();
		}
		return toMesh(a.allPolygons());
	}

	private static List<Poly> toPolys(TriangleMesh tm) {
		List<Poly> res = new ArrayList<Poly>();
		for (int[] f : tm.getFaces()) {
			List<Vec3> pts = new ArrayList<Vec3>(3);
			for (int k = 0; k < 3; k++)
				pts.add(new Vec3(tm.getVertices()[f[k]].r));
			Poly p = Poly.create(pts);
			if (p != null)
				res.add(p);
		}
		return res;
	}

	private static List<Poly> clone(List<Poly> polys) {
		List<Poly> res = new ArrayList<Poly>(polys.size());
		for (Poly p : polys)
			res.add(p.copy());
		return res;
	}

	/** Chaque polygone convexe est coupe en eventail de triangles. */
	private static TriangleMesh toMesh(List<Poly> polys) {
		List<Vec3> pts = new ArrayList<Vec3>();
		List<int[]> faces = new ArrayList<int[]>();
		for (Poly p : polys) {
			int debut = pts.size();
			for (Vec3 v : p.points)
				pts.add(new Vec3(v));
			// Fan from the first point: a pentagon starting at index d gives (d,d+1,d+2),
			// (d,d+2,d+3) and (d,d+3,d+4). Points are not shared between polygons.
			for (int i = 1; i + 1 < p.points.size(); i++)
				faces.add(new int[] { debut, debut + i, debut + i + 1 });
		}
		return new TriangleMesh(pts.toArray(new Vec3[pts.size()]), faces.toArray(new int[faces.size()][]));
	}

	/** Polygone convexe plan, de normale normal et d'equation normal.p = w. */
	private static class Poly {
		List<Vec3> points;
		Vec3 normal;
		double w;

		static Poly create(List<Vec3> points) {
			Vec3 n = points.get(1).minus(points.get(0)).cross(points.get(2).minus(points.get(0)));
			// n is twice the triangle's area; degenerate triangles below EPSILON squared are
			// skipped by the callers.
			if (n.length() < EPSILON * EPSILON)
				return null;
			n.normalize();
			Poly p = new Poly();
			p.points = points;
			p.normal = n;
			p.w = n.dot(points.get(0));
			return p;
		}

		Poly copy() {
			Poly p = new Poly();
			// The list is new, so flip can reverse it without touching the original, but the Vec3
			// points themselves are shared.
			p.points = new ArrayList<Vec3>(points);
			p.normal = new Vec3(normal);
			p.w = w;
			return p;
		}

		void flip() {
			java.util.Collections.reverse(points);
			normal.scale(-1);
			w = -w;
		}
	}

	/**
	 * Bit flags: FRONT | BACK equals SPANNING, so OR-ing the vertex types gives the polygon's
	 * class.
	 */
	private static final int COPLANAR = 0, FRONT = 1, BACK = 2, SPANNING = 3;

	/** Range poly par rapport au plan de plane, en le coupant s'il le traverse. */
	private static void split(Poly plane, Poly poly, List<Poly> coplanarFront, List<Poly> coplanarBack, List<Poly> front, List<Poly> back) {
		int type = 0;
		int[] types = new int[poly.points.size()];
		for (int i = 0; i < types.length; i++) {
			// Signed distance to the plane: with normal (0,0,1) and w 2, a point at z 2.5 gives
			// 0.5, which is FRONT.
			double t = plane.normal.dot(poly.points.get(i)) - plane.w;
			types[i] = (t < -EPSILON) ? BACK : (t > EPSILON) ? FRONT : COPLANAR;
			type |= types[i];
		}
		switch (type) {
		case COPLANAR:
			(plane.normal.dot(poly.normal) > 0 ? coplanarFront : coplanarBack).add(poly);
			break;
		case FRONT:
			front.add(poly);
			break;
		case BACK:
			back.add(poly);
			break;
		default:
			List<Vec3> f = new ArrayList<Vec3>(), b = new ArrayList<Vec3>();
			int n = poly.points.size();
			for (int i = 0; i < n; i++) {
				int j = (i + 1) % n;
				Vec3 vi = poly.points.get(i), vj = poly.points.get(j);
				// A vertex on the plane goes into both pieces; the back piece gets its own copy of
				// it.
				if (types[i] != BACK)
					f.add(vi);
				if (types[i] != FRONT)
					b.add(types[i] != BACK ? new Vec3(vi) : vi);
				if ((types[i] | types[j]) == SPANNING) {
					// Where the edge crosses the plane: a distance of -1 at vi and +3 at vj gives
					// t = 1/4.
					double t = (plane.w - plane.normal.dot(vi)) / plane.normal.dot(vj.minus(vi));
					Vec3 v = vi.plus(vj.minus(vi).times(t));
					f.add(v);
					b.add(new Vec3(v));
				}
			}
			if (f.size() >= 3) {
				Poly p = Poly.create(f);
				if (p != null) {
					// Each piece keeps the parent's normal and w instead of the ones recomputed
					// from its own points.
					p.normal = new Vec3(poly.normal);
					p.w = poly.w;
					front.add(p);
				}
			}
			if (b.size() >= 3) {
				Poly p = Poly.create(b);
				if (p != null) {
					p.normal = new Vec3(poly.normal);
					p.w = poly.w;
					back.add(p);
				}
			}
		}
	}

	/** Noeud d'arbre BSP : un plan, ses polygones et les sous-arbres devant et derriere. */
	private static class Node {
		Poly plane;
		Node front, back;
		List<Poly> polygons = new ArrayList<Poly>();

		Node(List<Poly> polys) {
			build(polys);
		}

		/**
		 * The plane is flipped, so front and back swap along with it.
		 */
		void invert() {
			for (Poly p : polygons)
				p.flip();
			if (plane != null)
				plane.flip();
			if (front != null)
				front.invert();
			if (back != null)
				back.invert();
			Node t = front;
			front = back;
			back = t;
		}

		/**
		 * Returns the parts of polys that fall outside the tree's solid. Pieces reaching a missing
		 * back child are dropped as inside. Coplanar pieces follow their facing, because f and b
		 * are passed twice.
		 */
		List<Poly> clipPolygons(List<Poly> polys) {
			if (plane == null)
				return new ArrayList<Poly>(polys);
			List<Poly> f = new ArrayList<Poly>(), b = new ArrayList<Poly>();
			for (Poly p : polys)
				split(plane, p, f, b, f, b);
			if (front != null)
				f = front.clipPolygons(f);
			b = (back != null) ? back.clipPolygons(b) : new ArrayList<Poly>();
			f.addAll(b);
			return f;
		}

		void clipTo(Node bsp) {
			polygons = bsp.clipPolygons(polygons);
			if (front != null)
				front.clipTo(bsp);
			if (back != null)
				back.clipTo(bsp);
		}

		List<Poly> allPolygons() {
			List<Poly> res = new ArrayList<Poly>(polygons);
			if (front != null)
				res.addAll(front.allPolygons());
			if (back != null)
				res.addAll(back.allPolygons());
			return res;
		}

		/**
		 * The first polygon's plane becomes the node's plane if it has none. Polygons coplanar
		 * with it stay here in either facing, so calling build again adds polygons to an existing
		 * tree.
		 */
		void build(List<Poly> polys) {
			if (polys.isEmpty())
				return;
			if (plane == null)
				plane = polys.get(0).copy();
			List<Poly> f = new ArrayList<Poly>(), b = new ArrayList<Poly>();
			for (Poly p : polys)
				split(plane, p, polygons, polygons, f, b);
			if (!f.isEmpty()) {
				// Building from an empty list leaves plane null, so the next build picks the plane
				// from f.
				if (front == null)
					front = new Node(new ArrayList<Poly>());
				front.build(f);
			}
			if (!b.isEmpty()) {
				if (back == null)
					back = new Node(new ArrayList<Poly>());
				back.build(b);
			}
		}
	}
}
