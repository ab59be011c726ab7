package net.torlatix.viewer3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.Plan;
import net.torlatix.viewer3d.engine3d.util.bool.BooleanModeller;
import net.torlatix.viewer3d.engine3d.util.bool.Solid;
import net.torlatix.viewer3d.engine3d.util.csg.MeshVertex;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.ConverterPolyObjSolid;
import net.torlatix.viewer3d.engine3d.util.tools.Extrusion;

import org.junit.Test;

/**
 * Rules the 3D viewer's geometry jobs rest on: extrusion of a profile, the boolean difference used
 * to cut openings, and the plane and contour rules.
 */
public class GeometryJobsTest {

	private static final double EPS = 1e-6;

	/** Signed volume of a closed mesh (positive when its faces look outwards). */
	private static double volume(Vec3[] v, int[][] faces) {
		double vol = 0;
		for (int[] f : faces)
			vol += v[f[0]].dot(v[f[1]].cross(v[f[2]]));
		return vol / 6;
	}

	private static double volume(TriangleMesh tm) {
		MeshVertex[] mv = tm.getVertices();
		Vec3[] v = new Vec3[mv.length];
		for (int i = 0; i < v.length; i++)
			v[i] = mv[i].r;
		return volume(v, tm.getFaces());
	}

	private static Solid cube(double x0, double y0, double z0, double size) {
		Point3d[] p = new Point3d[8];
		Color3f[] c = new Color3f[8];
		for (int i = 0; i < 8; i++) {
			p[i] = new Point3d(x0 + ((i & 1) == 0 ? 0 : size), y0 + ((i & 2) == 0 ? 0 : size), z0 + ((i & 4) == 0 ? 0 : size));
			c[i] = new Color3f();
		}
		int[] idx = { 0, 2, 1, 1, 2, 3, 4, 5, 6, 5, 7, 6, 0, 1, 4, 1, 5, 4, 2, 6, 3, 3, 6, 7, 0, 4, 2, 2, 4, 6, 1, 3, 5, 3, 7, 5 };
		return new Solid(p, idx, c);
	}

	@Test
	public void extrudedProfileIsAClosedPrismOfTheProfileTimesTheDepth() {
		Vec3[] square = { new Vec3(0, 0, 0), new Vec3(2, 0, 0), new Vec3(2, 1, 0), new Vec3(0, 1, 0) };
		TriangleMesh tm = Extrusion.extrudeArbitraryClosedProfileDef(square, new Vec3(0, 0, 1), 3);
		assertEquals(2 * 1 * 3, volume(tm), EPS);
		BoundingBox bb = tm.getBounds();
		assertEquals(0, bb.minz, EPS);
		assertEquals(3, bb.maxz, EPS);
		assertEquals(2, bb.maxx, EPS);
	}

	@Test
	public void openingIsCutByTheBooleanDifferenceAndComesBackAsContours() {
		// a 2 m wall cube minus a cube that overlaps its half x > 1
		Solid wall = cube(0, 0, 0, 2);
		Solid opening = cube(1, -1, -1, 4);
		Solid rest = new BooleanModeller(wall, opening).getDifference();
		int[] idx = rest.getIndices();
		Vec3[] v = new Vec3[rest.getVertices().length];
		for (int i = 0; i < v.length; i++)
			v[i] = new Vec3(rest.getVertices()[i].x, rest.getVertices()[i].y, rest.getVertices()[i].z);
		int[][] faces = new int[idx.length / 3][];
		for (int i = 0; i < faces.length; i++)
			faces[i] = new int[] { idx[3 * i], idx[3 * i + 1], idx[3 * i + 2] };
		assertEquals(4, volume(v, faces), EPS);

		PolygonalObj obj = ConverterPolyObjSolid.convertSolidInPolyObj(rest);
		BoundingBox bb = obj.getBoundingBox();
		assertEquals(0, bb.minx, EPS);
		assertEquals(1, bb.maxx, EPS);
		assertEquals(2, bb.maxz, EPS);
	}

	@Test
	public void unionOfOverlappingSolidsCountsTheOverlapOnce() {
		Solid a = cube(0, 0, 0, 1);
		Solid b = cube(0.5, 0, 0, 1);
		Solid u = new BooleanModeller(a, b).getUnion();
		PolygonalObj obj = ConverterPolyObjSolid.convertSolidInPolyObj(u);
		assertEquals(1.5, obj.getBoundingBox().maxx, EPS);
		int[] idx = u.getIndices();
		Vec3[] v = new Vec3[u.getVertices().length];
		for (int i = 0; i < v.length; i++)
			v[i] = new Vec3(u.getVertices()[i].x, u.getVertices()[i].y, u.getVertices()[i].z);
		int[][] faces = new int[idx.length / 3][];
		for (int i = 0; i < faces.length; i++)
			faces[i] = new int[] { idx[3 * i], idx[3 * i + 1], idx[3 * i + 2] };
		assertEquals(1.5, volume(v, faces), EPS);
	}

	@Test
	public void planOfAContourContainsItsPointsAndTestsDirectionsAgainstItsNormal() {
		Contour c = new Contour(new Vec3[] { new Vec3(0, 0, 1), new Vec3(1, 0, 1), new Vec3(1, 1, 1), new Vec3(0, 1, 1) });
		Plan p = new Plan(c);
		Vec3 n = p.getNormale();
		assertNotNull(n);
		assertEquals(1, Math.abs(n.z), EPS);
		assertTrue(p.contientPoint(new Vec3(0.3, 0.7, 1)));
		assertFalse(p.contientPoint(new Vec3(0.3, 0.7, 1.5)));
		// a direction in the plane passes, the normal direction does not
		assertTrue(p.isColinear(new Vec3(1, 0, 0)));
		assertFalse(p.isColinear(new Vec3(0, 0, 1)));
	}
}
