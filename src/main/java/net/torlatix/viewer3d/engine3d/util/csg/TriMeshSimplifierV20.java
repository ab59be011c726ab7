package net.torlatix.viewer3d.engine3d.util.csg;

/**
 * Simplifie un maillage en place : chaque arete choisie (dans l'ordre de getEdges) plus courte
 * que la tolerance est reduite a son premier sommet, puis les faces devenues plates sont enlevees.
 */
public class TriMeshSimplifierV20 {

	public TriMeshSimplifierV20(TriangleMesh mesh, boolean[] selection, double tolerance, Object options) {
		int[][] edges = mesh.getEdges();
		MeshVertex[] v = mesh.getVertices();
		int[] representant = new int[v.length];
		for (int i = 0; i < v.length; i++)
			representant[i] = i;
		for (int e = 0; e < edges.length; e++) {
			// selection is indexed like the result of getEdges, so it needs at least one entry per
			// edge.
			if (!selection[e])
				continue;
			// Roots are compared instead of raw indices, so vertices already merged through
			// earlier edges count as one.
			int a = racine(representant, edges[e][0]), b = racine(representant, edges[e][1]);
			// The larger root is attached to the smaller one, so every root is the smallest index
			// of its group. The distance is measured between the two roots, not between the edge's
			// own endpoints.
			if (a != b && v[a].r.distance(v[b].r) < tolerance)
				representant[Math.max(a, b)] = Math.min(a, b);
		}
		// Flattening leaves every entry pointing straight at a root, which is its own
		// representative, as fusionner requires.
		for (int i = 0; i < v.length; i++)
			representant[i] = racine(representant, i);
		mesh.fusionner(representant);
	}

	private static int racine(int[] representant, int i) {
		while (representant[i] != i)
			i = representant[i];
		return i;
	}
}
