package net.torlatix.viewer3d.engine3d.util.csg.basegeo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.viewer3d.engine3d.util.csg.MeshVertex;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Extrusion d'un maillage plan le long d'un chemin : la base, placee par csDebut au premier point
 * du chemin et par csFin au dernier, donne deux faces ; ses aretes de bord donnent les cotes.
 */
public class ExtrudeTool {

	/** Le solide ferme, oriente vers l'exterieur ; sans les faces de base et de sommet si avecFaces est faux. */
	public TriangleMesh extrudeMesh(TriangleMesh base, Curve chemin, CoordinateSystem csDebut, CoordinateSystem csFin, int section, boolean avecFaces) {
		MeshVertex[] c = chemin.getVertices();
		// chemin needs at least one point. Only its first and last points are used, and
		// intermediate points do not bend the extrusion.
		Vec3 debut = c[0].r, fin = c[c.length - 1].r;
		MeshVertex[] v = base.getVertices();
		int n = v.length;
		Mat4 mDebut = csDebut.fromLocal(), mFin = csFin.fromLocal();
		Vec3[] pts = new Vec3[2 * n];
		for (int i = 0; i < n; i++) {
			// Each base vertex is turned by the frame and then moved to the path end. Bottom
			// copies take indices 0..n-1 and top copies n..2n-1, so vertex i on top is n + i.
			pts[i] = mDebut.times(v[i].r).plus(debut);
			pts[n + i] = mFin.times(v[i].r).plus(fin);
		}
		ArrayList<int[]> faces = new ArrayList<int[]>();
		Map<Long, Integer> usage = new HashMap<Long, Integer>();
		for (int[] f : base.getFaces()) {
			if (avecFaces) {
				// The bottom cap uses the reversed winding of the top cap, so the two caps face
				// opposite ways.
				faces.add(new int[] { f[0], f[2], f[1] });
				faces.add(new int[] { n + f[0], n + f[1], n + f[2] });
			}
			for (int k = 0; k < 3; k++) {
				Long cle = cle(f[(k + 1) % 3], f[k]);
				// An inner edge is seen once in each direction in two faces of a consistently
				// wound base, and the second sighting removes it. What remains are the boundary
				// edges in face order. This requires the base to be wound consistently.
				if (usage.remove(cle) == null)
					usage.put(cle(f[k], f[(k + 1) % 3]), Integer.valueOf(1));
			}
		}
		for (Long cle : usage.keySet()) {
			// Unpacking mirrors cle: a from the high 32 bits and b from the low 32 bits.
			int a = (int) (cle.longValue() >>> 32), b = (int) (cle.longValue() & 0xffffffffL);
			// Each boundary edge a->b makes the side quad a, b, n+b, n+a as two triangles.
			faces.add(new int[] { a, b, n + b });
			faces.add(new int[] { a, n + b, n + a });
		}
		TriangleMesh res = new TriangleMesh(pts, faces.toArray(new int[faces.size()][]));
		// The final orientation comes from the signed volume, so the base winding does not decide
		// which way the faces point. The volume sign is meaningful only when the caps are present
		// and the solid is closed.
		res.orienterCCW();
		return res;
	}

	private static Long cle(int a, int b) {
		return Long.valueOf(((long) a << 32) | (b & 0xffffffffL));
	}
}
