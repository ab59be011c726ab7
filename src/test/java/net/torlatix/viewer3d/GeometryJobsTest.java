/*
 * Exercises the viewer's geometry: Extrusion of a closed profile into a triangle mesh, and Plan
 * built from a Contour (its normal, point membership, direction test and projection). It also
 * covers Contour's line detection, TesteurConvex on a notched polygon, and Profile.create on a
 * centre-line profile node tree. volume lets the extrusion be checked as a closed solid of the
 * right size, and EPS is the tolerance for every floating comparison.
 */
package net.torlatix.viewer3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.Plan;
import net.torlatix.viewer3d.engine3d.objects.representation.profile.Profile;
import net.torlatix.viewer3d.engine3d.util.csg.MeshVertex;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.TesteurConvex;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.Extrusion;

import org.junit.Test;

/**
 * Rules the 3D viewer's geometry jobs rest on: extrusion of a profile, and the plane and contour
 * rules.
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

	/**
	 * Collects each vertex's position r so the array-based volume can index it with the mesh's
	 * face triples.
	 */
	private static double volume(TriangleMesh tm) {
		MeshVertex[] mv = tm.getVertices();
		Vec3[] v = new Vec3[mv.length];
		for (int i = 0; i < v.length; i++)
			v[i] = mv[i].r;
		return volume(v, tm.getFaces());
	}

	@Test
	public void extrudedProfileIsAClosedPrismOfTheProfileTimesTheDepth() {
		Vec3[] square = { new Vec3(0, 0, 0), new Vec3(2, 0, 0), new Vec3(2, 1, 0), new Vec3(0, 1, 0) };
		TriangleMesh tm = Extrusion.extrudeArbitraryClosedProfileDef(square, new Vec3(0, 0, 1), 3);
		// The 2 by 1 rectangle pushed 3 along z gives 6. A mesh whose faces look inwards would
		// give -6.
		assertEquals(2 * 1 * 3, volume(tm), EPS);
		BoundingBox bb = tm.getBounds();
		assertEquals(0, bb.minz, EPS);
		assertEquals(3, bb.maxz, EPS);
		assertEquals(2, bb.maxx, EPS);
	}

	@Test
	public void planOfAContourContainsItsPointsAndTestsDirectionsAgainstItsNormal() {
		Contour c = new Contour(new Vec3[] { new Vec3(0, 0, 1), new Vec3(1, 0, 1), new Vec3(1, 1, 1), new Vec3(0, 1, 1) });
		Plan p = new Plan(c);
		Vec3 n = p.getNormale();
		assertNotNull(n);
		// Only the size of z is checked, so either orientation of the normal passes.
		assertEquals(1, Math.abs(n.z), EPS);
		assertTrue(p.contientPoint(new Vec3(0.3, 0.7, 1)));
		assertFalse(p.contientPoint(new Vec3(0.3, 0.7, 1.5)));
		// a direction in the plane passes, the normal direction does not
		assertTrue(p.isColinear(new Vec3(1, 0, 0)));
		assertFalse(p.isColinear(new Vec3(0, 0, 1)));
	}

	@Test
	public void collinearPointsWithEdgesOfAnyLengthFormALine() {
		// The edges have lengths √2 and 2√2 along x = y, so the check must not rely on equal edge
		// lengths.
		Contour c = new Contour(new Vec3[] { new Vec3(0, 0, 0), new Vec3(1, 1, 0), new Vec3(3, 3, 0) });
		assertTrue(c.isLigne());
	}

	@Test
	public void aPointBelowThePlaneIsProjectedOntoIt() {
		Plan p = new Plan(new Contour(new Vec3[] { new Vec3(0, 0, 1), new Vec3(1, 0, 1), new Vec3(1, 1, 1), new Vec3(0, 1, 1) }));
		Vec3 below = new Vec3(0.5, 0.5, 0);
		// projeterPoint moves the given vector in place: (0.5, 0.5, 0) ends at z = 1, straight
		// onto the plane.
		p.projeterPoint(below);
		assertTrue(p.contientPoint(below));
		assertEquals(1, below.z, EPS);
	}

	@Test
	public void polygonWithAReflexLastCornerIsNotConvex() {
		// a square whose bottom edge is notched up to (1,1), the last point
		ArrayList<Vec3> pts = new ArrayList<Vec3>(Arrays.asList(new Vec3(2, 0, 0), new Vec3(2, 2, 0),
				new Vec3(0, 2, 0), new Vec3(0, 0, 0), new Vec3(1, 1, 0)));
		assertFalse(new TesteurConvex().isConvex(pts));
	}

	@Test
	public void centerLineProfileOfAStraightLineWithAMiddlePointIsABandOfTheThickness() {
		GenericNode points = new GenericNode("Points", "List");
		for (String c : new String[] { "0,0", "1,0", "2,0" }) {
			GenericNode pt = new GenericNode("CartesianPoint", "Ressource");
			pt.addAttribute(new Attribute("Coordinates", "String", c));
			points.addChild(pt);
		}
		GenericNode polyline = new GenericNode("Polyline", "Ressource");
		polyline.addChild(points);
		GenericNode gn = new GenericNode("CenterLineProfileDef", "Ressource");
		gn.addAttribute(new Attribute("Type", "String", "AREA"));
		gn.addAttribute(new Attribute("Thickness", "String", "1"));
		gn.addChild(polyline);
		Vec3[] v = Profile.create(gn).getVertices();
		// Three polyline points give six vertices. Since the polyline lies on y = 0 and the
		// thickness is 1, every vertex must sit at y = ±0.5.
		assertEquals(6, v.length);
		for (Vec3 p : v)
			assertEquals(0.5, Math.abs(p.y), EPS);
	}
}
