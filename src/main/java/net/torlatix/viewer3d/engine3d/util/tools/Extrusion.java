/*
 * Turns 2D profiles into extruded 3D geometry, returned either as TriangleMesh results or as lists
 * of Polygone faces. extrudeProfileDef picks a path by profile kind. Composite profiles recurse
 * per sub-profile and are fused. Filled profiles without holes are triangulated with GeometryInfo
 * and swept by ExtrudeTool. Profiles with holes are split into restricted contours whose side
 * bands and two caps are fused, and any other profile gets open side walls only. Top rings are
 * each base point shifted by direction times depth, so a non-unit direction scales the height.
 */
package net.torlatix.viewer3d.engine3d.util.tools;

import com.sun.j3d.utils.geometry.GeometryInfo;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.PointIdent;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.profile.IfcCompositeProfileDef;
import net.torlatix.viewer3d.engine3d.objects.representation.profile.IfcProfileDef;
import net.torlatix.viewer3d.engine3d.util.csg.MeshVertex;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.csg.basegeo.Curve;
import net.torlatix.viewer3d.engine3d.util.csg.basegeo.ExtrudeTool;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Every method is static, and none writes into the vertex arrays it receives; reordering always
 * goes into a new array, built by invert or by the reversal loops in extrudeBases.
 */
public class Extrusion {

	static Canvas3D canvas;

	/**
	 * Null can come back from the composite branch when no sub-profile yields a mesh, and from the
	 * voids branch when the outer loop has fewer than 2 points.
	 */
	public static TriangleMesh extrudeProfileDef(IfcProfileDef profileDef, Vec3 extrudedDirection, double depth) {

		TriangleMesh triangleMesh = null;

		// Si le profil est un IfcCompositeProfileDef
		if (profileDef instanceof IfcCompositeProfileDef) {
			triangleMesh = extrudeCompositeProfileDef((IfcCompositeProfileDef) profileDef, extrudedDirection, depth);
			return triangleMesh;
		}

		// Profil area (pleine)
		if (profileDef.getProfileType().equals("AREA")) {
			// si pas percé
			if (!profileDef.getWithVoids()) {
				Vec3[] vBase = profileDef.getVertices();
				triangleMesh = extrudeArbitraryClosedProfileDef(vBase, extrudedDirection, depth);
			}
			// traitement des profils avec multiples ou voids
			else {
				Vec3[] outerCurvePts = profileDef.getOuterVertices();
				ArrayList<?> listInnerCurvesPoints = profileDef.getInnerListVertices();
				triangleMesh = extrudedProfileDefWithVoids(outerCurvePts, listInnerCurvesPoints, extrudedDirection, depth);
			}
		}
		// profile de surface
		else {
			// Any profile type other than exactly "AREA" (case-sensitive equals) lands here and
			// gets open side walls without caps.
			Vec3[] vBase = profileDef.getVertices();
			triangleMesh = extrudeOpenProfileDef(vBase, extrudedDirection, depth);
		}

		return triangleMesh;
	}

	/**
	 * Sub-profiles go back through extrudeProfileDef, so nested composites recurse; null meshes
	 * are skipped, and if none remain the method returns null instead of fusing an empty list.
	 */
	public static TriangleMesh extrudeCompositeProfileDef(IfcCompositeProfileDef compProfileDef, Vec3 extrudedDirection, double depth) {

		TriangleMesh triangleMesh = null;
		// Contient un triangleMesh par sous profil
		ArrayList<Object> listTM = new ArrayList();

		ArrayList<?> profiles = compProfileDef.getProfiles();
		// Récupérer les triangleMesh par sous profils
		for (int i = 0; i < profiles.size(); i++) {
			IfcProfileDef unProfile = (IfcProfileDef) profiles.get(i);
			TriangleMesh tmCourant = extrudeProfileDef(unProfile, extrudedDirection, depth);
			if (tmCourant == null)
				continue;
			listTM.add(tmCourant);
		}

		// Fusionner en 1 seul triangleMesh
		if (listTM.size() == 0)
			return null;
		triangleMesh = TriangleMesh.meshFusion(listTM);

		return triangleMesh;
	}

	/**
	 * The closed outline is triangulated into one flat cap, which ExtrudeTool then extrudes along
	 * a straight two-point path.
	 */
	public static TriangleMesh extrudeArbitraryClosedProfileDef(Vec3[] vBase, Vec3 extrudedDirection, double depth) {

		// Every base vertex gets weight 1, as do both path ends below.
		float[] weights = new float[vBase.length];
		for (int i = 0; i < vBase.length; i++) {
			weights[i] = 1;
		}

		float[] pathWeights = { 1, 1 };

		// The path runs from the origin to direction times depth, e.g. direction (0,0,1) and depth
		// 3 give (0,0,0) to (0,0,3); a longer direction vector lengthens the solid accordingly.
		Vec3[] vPath = new Vec3[] { new Vec3(0, 0, 0), new Vec3(extrudedDirection.x * depth, extrudedDirection.y * depth, extrudedDirection.z * depth) };

		ExtrudeTool et = new ExtrudeTool();
		// The base curve is built closed (true) and the path open (false).
		Curve curveBase = new Curve(vBase, weights, 0, true);
		Curve curvePath = new Curve(vPath, pathWeights, 0, false);
		TriangleMesh meshCorps = null;
		MeshVertex mVertex[];

		int vertexArrayIndice = 0;
		int[] stripCountArray = new int[1];

		// The curve's vertices are flattened into x,y,z triples, so vertex k fills indices 3k to
		// 3k+2.
		mVertex = curveBase.getVertices();
		double[] m_VertexArray = new double[(mVertex.length) * 3];
		stripCountArray[0] = mVertex.length;

		for (int i = 0; i < mVertex.length; i++) {
			m_VertexArray[vertexArrayIndice] = mVertex[i].r.x;
			vertexArrayIndice++;
			m_VertexArray[vertexArrayIndice] = mVertex[i].r.y;
			vertexArrayIndice++;
			m_VertexArray[vertexArrayIndice] = mVertex[i].r.z;
			vertexArrayIndice++;
		}

		GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
		gi.setCoordinates(m_VertexArray);
		// One contour made of one strip holding every vertex, i.e. a single outer loop with no
		// holes.
		int[] countourCountArray = { stripCountArray.length };
		gi.setContourCounts(countourCountArray);
		gi.setStripCounts(stripCountArray);
		// The polygon is triangulated first: without it GeometryInfo has no indices.
		gi.convertToIndexedTriangles();
		int[] coordinateIndice = gi.getCoordinateIndices();
		// recupeartion des coordonnes
		Point3f[] coordinates = gi.getCoordinates();

		Vec3[] v = new Vec3[coordinates.length];
		// Triangulation leaves an index list whose length is a multiple of 3, and each face row
		// takes the next three, e.g. 6 indices give faces[0] from 0..2 and faces[1] from 3..5.
		// Coordinates are read back from gi rather than taken from the input, so the indices match
		// the array they point into.
		int[][] faces = new int[coordinateIndice.length / 3][3];

		for (int i = 0; i < (coordinates.length); i++) {
			v[i] = new Vec3((double) coordinates[i].x, (double) coordinates[i].y, (double) coordinates[i].z);
		}

		int inc = 0;
		for (int i = 0; i < (coordinateIndice.length / 3); i++) {

			faces[i][0] = coordinateIndice[inc];
			inc++;
			faces[i][1] = coordinateIndice[inc];
			inc++;
			faces[i][2] = coordinateIndice[inc];
			inc++;

		}

		TriangleMesh tmeshNew = new TriangleMesh(v, faces);
		// One default CoordinateSystem instance is passed for both path ends when the triangulated
		// cap is handed to extrudeMesh with curvePath.
		CoordinateSystem cs = new CoordinateSystem();
		meshCorps = et.extrudeMesh(tmeshNew, curvePath, cs, cs, 0, true);

		return meshCorps;
	}

	/**
	 * Gère l'extrusion des profils comportant des trous (voids)
	 * 
	 * @param outerCurvePts
	 * @param listInnerCurvesPoints
	 * @param extrudedDirection
	 * @param depth
	 * @return
	 */
	public static TriangleMesh extrudedProfileDefWithVoids(Vec3[] outerCurvePts, ArrayList<?> listInnerCurvesPoints, Vec3 extrudedDirection, double depth) {

		// Fewer than 2 outer points returns null before any contour is built.
		TriangleMesh res = null;
		// pas assez de points
		if (outerCurvePts.length < 2)
			return res;

		// construction du Polygone
		Contour contourExt = new Contour(outerCurvePts);

		Vec3 normale = contourExt.getNormale();

		// The outer loop is reversed with invert (first point kept) only on a negative product;
		// zero leaves it as is. getPolygonsTourEtCouvercles and getPolygonsTour use the opposite
		// test.
		double prodScal = normale.dot(extrudedDirection);

		// Contour à inverser pour garantir les bases extérieures fermées de normale
		// constante
		if (prodScal < 0) {
			outerCurvePts = Extrusion.invert(outerCurvePts);
			contourExt = new Contour(outerCurvePts);
		}

		Polygone poly = new Polygone(contourExt);

		for (int i = 0; i < listInnerCurvesPoints.size(); i++) {

			Contour contourInterne = new Contour((Vec3[]) listInnerCurvesPoints.get(i));

			poly.addContour(contourInterne);

			// Called right after each inner loop is added, before the next one.
			poly.dernierContourInvPremier();
		}

		// The outer loop and its holes become restricted contours, each extruded below as a closed
		// band of side walls with no caps.
		ArrayList<Object> listContoursRestreints = FragmenteurContourExterneInternes.Fragmentation(poly);

		poly.setListContoursRestreints(listContoursRestreints);

		// extrusion de chaque polygone restreint
		ArrayList<Object> listInternMeshes = new ArrayList<Object>(2);
		for (int i = 0; i < listContoursRestreints.size(); i++) {

			Contour contourRestreint = (Contour) listContoursRestreints.get(i);

			// mesh intérieur
			TriangleMesh tmIntern = Extrusion.extrudeContourSansCouvercle(contourRestreint, extrudedDirection, depth);
			// A null band is skipped rather than fused.
			if (tmIntern != null)
				// ajout dans le vector
				listInternMeshes.add(tmIntern);
		}

		// extrusion des extérieurs bas et haut
		TriangleMesh meshBase = FragmenteurTriangulationContours.Fragmentation(poly);

		// Only the bottom cap goes through invertFacesSens; the top cap keeps the triangulator's
		// order, so the two caps end up with opposite orderings of the same outline.
		meshBase.invertFacesSens();

		// The top polygon is derived from poly after its restricted contours are set, offset by
		// direction and depth.
		Polygone polyUp = poly.getPolygoneExtremite(extrudedDirection, depth);

		TriangleMesh meshBaseUp = FragmenteurTriangulationContours.Fragmentation(polyUp);

		// ajout des 2 bases aux intérieurs positifs
		listInternMeshes.add(meshBase);
		listInternMeshes.add(meshBaseUp);

		if (listInternMeshes.size() > 0) {

			res = TriangleMesh.meshFusion(listInternMeshes);
		}
		return res;
	}

	/**
	 * génère un extrusion pour un contour sans les couvercles basesextrusion
	 * 
	 * @param contour
	 * @param extrudedDirection
	 * @param depth
	 * @return TriangleMesh (correspond au triangle mesh Extrusion)
	 */
	public static TriangleMesh extrudeContourSansCouvercle(Contour contour, Vec3 extrudedDirection, double depth) {

		TriangleMesh tm = null;

		Vec3[] vBase = contour.getTabPts();
		Vec3 vBaseUp[] = new Vec3[vBase.length];
		for (int i = 0; i < vBase.length; i++) {
			vBaseUp[i] = new Vec3(vBase[i].x + extrudedDirection.x * depth, vBase[i].y + extrudedDirection.y * depth, vBase[i].z + extrudedDirection.z * depth);
		}

		// The bottom ring takes indices 0..lg-1 and the top ring lg..2lg-1, so the top partner of
		// vertex i is lg+i.
		int lg = vBase.length;
		Vec3[] points = new Vec3[2 * lg];
		for (int i = 0; i < lg; i++) {
			points[i] = vBase[i];
			points[i + lg] = vBaseUp[i];
		}

		// Two triangles per edge, the closing edge included, give 2*lg faces, e.g. lg=4 gives 8.
		int[][] faces = new int[2 * lg][3];
		int cpt = 0;

		/** *recuperation des faces** */
		for (int i = 0; i < lg - 1; i++) {
			// Edge i to i+1 becomes the quad (i, i+1, lg+i+1, lg+i), split along its diagonal from
			// i to lg+i+1.
			faces[cpt][0] = i;
			faces[cpt][1] = i + 1;
			faces[cpt][2] = lg + i + 1;
			cpt++;
			faces[cpt][0] = i;
			faces[cpt][1] = lg + i + 1;
			faces[cpt][2] = lg + i;
			cpt++;
		}
		// Closing edge from the last point back to 0, e.g. lg=4 gives (3,0,4) and (3,4,7). A
		// contour whose last point repeats its first makes this quad zero-width. With no points,
		// this write runs past the empty face array.
		faces[cpt][0] = lg - 1;
		faces[cpt][1] = 0;
		faces[cpt][2] = lg;
		cpt++;
		faces[cpt][0] = lg - 1;
		faces[cpt][1] = lg;
		faces[cpt][2] = 2 * lg - 1;

		cpt++;

		tm = new TriangleMesh(points, faces);

		return tm;
	}

	/**
	 * Extrusion d'un profil ouvert
	 * 
	 * @param vBase
	 * @param extrudedDirection
	 * @param depth
	 * @return
	 */
	public static TriangleMesh extrudeOpenProfileDef(Vec3[] vBase, Vec3 extrudedDirection, double depth) {

		// The top ring is each base point plus direction times depth. Only the z component then
		// decides the order: z > 0 keeps the base as the lower ring, otherwise (z == 0 included)
		// the two rings swap roles, which flips the winding of every wall triangle.
		Vec3[] vBaseUp = new Vec3[vBase.length];
		for (int i = 0; i < vBase.length; i++) {
			vBaseUp[i] = new Vec3(vBase[i].x + extrudedDirection.x * depth, vBase[i].y + extrudedDirection.y * depth, vBase[i].z + extrudedDirection.z * depth);
		}

		// Inverser base suivant sens extrudé (+ ou -)
		if (extrudedDirection.z > 0)
			return Extrusion.extrudeOpenBases(vBase, vBaseUp);
		else
			return Extrusion.extrudeOpenBases(vBaseUp, vBase);

	}

	// Extrusion à partir d'un tour ouvert
	public static TriangleMesh extrudeOpenBases(Vec3[] vBase, Vec3[] vBaseUp) {

		int lg = vBase.length;
		Vec3[] points = new Vec3[2 * lg];
		// vBaseUp must hold at least vBase.length points; any extra ones are ignored.
		for (int i = 0; i < lg; i++) {
			points[i] = vBase[i];
			points[i + lg] = vBaseUp[i];
		}

		// An open profile has no closing edge, so n points give 2*(n-1) faces, e.g. n=3 gives
		// (0,1,4),(0,4,3),(1,2,5),(1,5,4). One point gives no faces, and an empty base gives a
		// negative array size.
		int[][] faces = new int[2 * (vBase.length - 1)][3];
		int cpt = 0;

		for (int i = 0; i < vBase.length - 1; i++) {
			faces[cpt][0] = i;
			faces[cpt][1] = i + 1;
			faces[cpt][2] = vBase.length + i + 1;
			cpt++;
			faces[cpt][0] = i;
			faces[cpt][1] = vBase.length + i + 1;
			faces[cpt][2] = vBase.length + i;
			cpt++;
		}

		TriangleMesh mesh = new TriangleMesh(points, faces);

		return mesh;
	}

	/**
	 * Each ring whose flag is set is reversed completely, last point first and unlike invert, e.g.
	 * [A,B,C] becomes [C,B,A]. An unflagged ring is passed through unchanged.
	 */
	public static TriangleMesh extrudeBases(Vec3[] vBase, boolean invertBase, Vec3[] vBaseUp, boolean invertBaseUp) {

		// reordonner en sens trigo-direct
		Vec3 vNewBase[] = new Vec3[vBase.length];
		if (invertBase) {
			for (int i = 0; i < vBase.length; i++) {
				vNewBase[i] = vBase[vBase.length - 1 - i];
			}
		} else
			vNewBase = vBase;
		Vec3 vNewBaseUp[] = new Vec3[vBaseUp.length];
		if (invertBaseUp) {
			for (int i = 0; i < vBaseUp.length; i++) {
				vNewBaseUp[i] = vBaseUp[vBaseUp.length - 1 - i];
			}
		} else
			vNewBaseUp = vBaseUp;

		return extrudeBases(vNewBase, vNewBaseUp);
	}

	/**
	 * Builds a closed solid from two rings: both caps are triangulated by GeometryInfo and the
	 * side band is added. All triangles index one points array holding the bottom ring, then the
	 * top ring.
	 */
	public static TriangleMesh extrudeBases(Vec3[] vBase, Vec3[] vBaseUp) {

		int cpt = 0;
		Vec3[] points;

		points = new Vec3[vBase.length * 2];

		GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);

		int[] nbContour = new int[1];
		int[] stripCount = new int[1];

		nbContour[0] = 1;
		// The same strip count, vBase.length, is reused for the top cap, so vBaseUp must have the
		// same length.
		stripCount[0] = vBase.length;

		// BASE BAS
		Point3d tabPoints[] = new Point3d[vBase.length];
		for (int i = 0; i < vBase.length; i++) {
			tabPoints[i] = new Point3d(vBase[i].x, vBase[i].y, vBase[i].z);
		}
		gi.setCoordinates(tabPoints);

		gi.setContourCounts(nbContour);
		gi.setStripCounts(stripCount);
		// The polygon is triangulated first: without it GeometryInfo has no indices.
		gi.convertToIndexedTriangles();
		// These indices are applied to vBase in its given order; the coordinates are not read back
		// from gi.
		int[] coordinateIndice = gi.getCoordinateIndices();

		// échange des indice 1 et 2
		int nbFaceParCouvercle = coordinateIndice.length / 3;

		// The array is sized from the bottom cap's triangle count plus 2 side triangles per point,
		// so the top cap may yield no more triangles than the bottom one.
		int[][] faces = new int[2 * vBase.length + 2 * nbFaceParCouvercle][3];

		// The bottom cap swaps the second and third index of each triangle, which reverses its
		// winding; the top cap below keeps GeometryInfo's order.
		for (int i = 0; i < coordinateIndice.length; i = i + 3) {
			faces[cpt][0] = coordinateIndice[i];
			faces[cpt][1] = coordinateIndice[i + 2];
			faces[cpt][2] = coordinateIndice[i + 1];

			cpt++;
		}

		// BASE HAUT
		tabPoints = null;
		gi = null;
		coordinateIndice = null;

		tabPoints = new Point3d[vBaseUp.length];
		for (int i = 0; i < vBaseUp.length; i++) {
			tabPoints[i] = new Point3d(vBaseUp[i].x, vBaseUp[i].y, vBaseUp[i].z);
		}
		gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
		gi.setCoordinates(tabPoints);
		gi.setContourCounts(nbContour);
		gi.setStripCounts(stripCount);
		// The polygon is triangulated first: without it GeometryInfo has no indices.
		gi.convertToIndexedTriangles();
		coordinateIndice = gi.getCoordinateIndices();

		for (int i = 0; i < coordinateIndice.length; i = i + 3) {
			// Top cap indices are shifted by vBase.length to address the upper half of points.
			faces[cpt][0] = coordinateIndice[i] + vBase.length;
			faces[cpt][1] = coordinateIndice[i + 1] + vBase.length;
			faces[cpt][2] = coordinateIndice[i + 2] + vBase.length;
			cpt++;
		}

		for (int i = 0; i < vBase.length; i++) {
			points[i] = vBase[i];
			points[vBase.length + i] = vBaseUp[i];
		}

		/** *creation des faces** */
		for (int j = 0; j < vBase.length - 1; j++) {
			// Side walls built as in extrudeContourSansCouvercle, with the closing edge from the
			// last point back to 0 after the loop.
			faces[cpt][0] = j;
			faces[cpt][1] = j + 1;
			faces[cpt][2] = j + 1 + vBase.length;
			cpt++;
			faces[cpt][0] = j;
			faces[cpt][1] = j + 1 + vBase.length;
			faces[cpt][2] = j + vBase.length;
			cpt++;
		}
		faces[cpt][0] = vBase.length - 1;
		faces[cpt][1] = 0;
		faces[cpt][2] = vBase.length;
		cpt++;
		faces[cpt][0] = vBase.length - 1;
		faces[cpt][1] = vBase.length;
		faces[cpt][2] = 2 * vBase.length - 1;

		cpt++;

		TriangleMesh mesh = new TriangleMesh(points, faces);

		return mesh;
	}

	/**
	 * Reverses the order but keeps the first point in place, e.g. [A,B,C,D] becomes [A,D,C,B], so
	 * the loop still starts at the same vertex. An empty array throws on tmp[0].
	 */
	public static Vec3[] invert(Vec3[] base) {

		Vec3[] tmp = new Vec3[base.length];

		tmp[0] = base[0];
		for (int i = 1; i < base.length; i++) {
			tmp[base.length - i] = base[i];
		}
		return tmp;
	}

	/**
	 * ensemble des points possible du maillage
	 * 
	 * @return
	 */
	public static ArrayList<Object> getPairesPoints(Vec3[] vBase, Vec3 extrudedDirection, double depth, Canvas3D canv) {
		// Each point yields two PointIdent tagged with its index: one pulled back by epsilon
		// against the direction, one pushed out to depth plus epsilon. The list therefore
		// alternates bottom and top, two entries per point. Epsilon is 1% of a positive depth,
		// else 0; e.g. depth 2, direction (0,0,1) and point (1,0,0) give (1,0,-0.02) and
		// (1,0,2.02).
		double epsilon = 0;
		if (depth > 0)
			epsilon = depth / 100;
		ArrayList<Object> pairesPoints = new ArrayList<Object>();

		for (int i = 0; i < vBase.length; i++) {

			Vec3 pt = vBase[i];
			PointIdent ptIdent = new PointIdent(
					new Vec3(pt.x - extrudedDirection.x * epsilon, pt.y - extrudedDirection.y * epsilon, pt.z - extrudedDirection.z * epsilon), i, null);

			pairesPoints.add(ptIdent);

			pt = new Vec3(pt.x + extrudedDirection.x * (depth + epsilon), pt.y + extrudedDirection.y * (depth + epsilon), pt.z + extrudedDirection.z
					* (depth + epsilon));

			pairesPoints.add(new PointIdent(new Vec3(pt), i, null));
		}
		return pairesPoints;
	}

	public static ArrayList<Object> getPolygonsTourEtCouvercles(Vec3[] vBase, Vec3 extrudedDirection, double depth) {

		// Fewer than 3 points prints a message and returns null.
		if (vBase.length < 3) {
			System.out.println("la base a moins de 3 points");
			return null;
		}

		// vérifier le sens de parcourt de la base
		// la normale sortante à la base doit être en sens direct du vecteur translation
		Contour contour = new Contour(vBase);
		Vec3 normale = contour.getNormale();

		double prodScal = normale.dot(extrudedDirection);

		// The base is reversed here on a positive product, the opposite of the voids methods; zero
		// leaves it unchanged.
		if (prodScal > 0) {
			vBase = Extrusion.invert(vBase);
		}

		Vec3[] vBaseUp = new Vec3[vBase.length];
		for (int i = 0; i < vBase.length; i++) {
			vBaseUp[i] = new Vec3(vBase[i].x + extrudedDirection.x * depth, vBase[i].y + extrudedDirection.y * depth, vBase[i].z + extrudedDirection.z * depth);
		}

		return getPolygonsTourEtCouvercles(vBase, vBaseUp);
	}

	// Attention les vertices de la base doivent avoir le sens direct et ceux en
	// haut le sens inverse
	public static ArrayList<Object> getPolygonsTourEtCouvercles(Vec3[] vBase, Vec3[] vBaseUp) {

		// Returns n+2 polygons in this order: bottom cap, n-1 side quads, the closing quad, then
		// the top cap; e.g. 4 points give 6.
		ArrayList<Object> listPolygons = new ArrayList<Object>();

		/** *ajout des quads** */
		Polygone polygone;

		// couvercle bas
		Contour contour = new Contour(vBase);
		polygone = new Polygone(contour);
		listPolygons.add(polygone);

		for (int i = 0; i < vBase.length - 1; i++) {

			contour = new Contour();

			// Side quads list base point i+1 before i, the reverse of the order used in
			// getPolygonsTour.
			contour.addPoint(new Vec3(vBase[i + 1]));
			contour.addPoint(new Vec3(vBase[i]));
			contour.addPoint(new Vec3(vBaseUp[i]));
			contour.addPoint(new Vec3(vBaseUp[i + 1]));

			polygone = new Polygone(contour);

			listPolygons.add(polygone);
		}

		contour = new Contour();
		contour.addPoint(new Vec3(vBase[0]));
		contour.addPoint(new Vec3(vBase[vBase.length - 1]));
		contour.addPoint(new Vec3(vBaseUp[vBaseUp.length - 1]));
		contour.addPoint(new Vec3(vBaseUp[0]));
		polygone = new Polygone(contour);
		listPolygons.add(polygone);

		// couvercle haut
		vBaseUp = invert(vBaseUp);
		// The top cap is built from the reordered copy made by invert (first point kept); the
		// caller's array is left as it was.
		contour = new Contour(vBaseUp);
		polygone = new Polygone(contour);
		listPolygons.add(polygone);

		return listPolygons;
	}

	/**
	 * Same point check and base reversal as getPolygonsTourEtCouvercles, but only the side quads
	 * are produced.
	 */
	public static ArrayList<Object> getPolygonsTour(Vec3[] vBase, Vec3 extrudedDirection, double depth, boolean tourFerme) {
		if (vBase.length < 3) {
			System.out.println("la base a moins de 3 points");
			return null;
		}

		// vérifier le sens de parcourt de la base
		// la normale sortante à la base doit être en sens direct du vecteur translation
		Contour contour = new Contour(vBase);
		Vec3 normale = contour.getNormale();

		double prodScal = normale.dot(extrudedDirection);

		if (prodScal > 0) {
			vBase = invert(vBase);
		}

		Vec3[] vBaseUp = new Vec3[vBase.length];
		for (int i = 0; i < vBase.length; i++) {
			vBaseUp[i] = new Vec3(vBase[i].x + extrudedDirection.x * depth, vBase[i].y + extrudedDirection.y * depth, vBase[i].z + extrudedDirection.z * depth);
		}

		return getPolygonsTour(vBase, vBaseUp, tourFerme);
	}

	/**
	 * Skips the orientation check, so the band follows vBase in its own order;
	 * getPolygonsWithVoids uses it for the fragmenter's restricted contours.
	 */
	public static ArrayList<Object> getPolygonsTourSansVerifSens(Vec3[] vBase, Vec3 extrudedDirection, double depth, boolean tourFerme) {
		if (vBase.length < 3) {
			System.out.println("la base a moins de 3 points");
			return null;
		}

		Contour contour = new Contour(vBase);
		contour.getNormale();

		Vec3[] vBaseUp = new Vec3[vBase.length];
		for (int i = 0; i < vBase.length; i++) {
			vBaseUp[i] = new Vec3(vBase[i].x + extrudedDirection.x * depth, vBase[i].y + extrudedDirection.y * depth, vBase[i].z + extrudedDirection.z * depth);
		}

		return getPolygonsTour(vBase, vBaseUp, tourFerme);
	}

	// Attention les vertices de la base doivent avoir le sens direct et ceux en
	// haut le sens inverse
	public static ArrayList<Object> getPolygonsTour(Vec3[] vBase, Vec3[] vBaseUp, boolean tourFerme) {

		// One quad (b[i], b[i+1], u[i+1], u[i]) is made per consecutive pair. When tourFerme is
		// true, a quad from the last point back to 0 is added; e.g. 3 points give 2 quads when
		// open and 3 when closed.
		ArrayList<Object> listPolygons = new ArrayList<Object>();

		/** *ajout des quads** */
		Polygone polygone;
		Contour contour;

		for (int i = 0; i < (vBase.length - 1); i++) {

			contour = new Contour();

			contour.addPoint(new Vec3(vBase[i]));
			contour.addPoint(new Vec3(vBase[i + 1]));
			contour.addPoint(new Vec3(vBaseUp[i + 1]));
			contour.addPoint(new Vec3(vBaseUp[i]));

			polygone = new Polygone(contour);

			listPolygons.add(polygone);
		}

		if (tourFerme) {
			contour = new Contour();
			contour.addPoint(new Vec3(vBase[vBase.length - 1]));
			contour.addPoint(new Vec3(vBase[0]));
			contour.addPoint(new Vec3(vBaseUp[0]));
			contour.addPoint(new Vec3(vBaseUp[vBaseUp.length - 1]));
			polygone = new Polygone(contour);
			listPolygons.add(polygone);
		}

		return listPolygons;
	}

	/**
	 * extrusion pour une base comportant des boucles internes
	 * 
	 * @return arralist of Polygones constituant l'extrusion
	 * @param outerCurvePts
	 *            (tableau des Vec3 de la boucle externe)
	 * @param listInnerCurvesPoints
	 *            (ArrayList de tableaux de Vec3, un pour chaque trou)
	 */
	public static ArrayList<Object> getPolygonsWithVoids(Vec3[] outerCurvePts, ArrayList<Object> listInnerCurvesPoints, Vec3 extrudedDirection, double depth) {

		// Returns null when the outer loop has fewer than 2 points.
		ArrayList<Object> listPoly = null;
		// pas assez de points
		if (outerCurvePts.length < 2)
			return listPoly;

		// construction du Polygone
		Contour contourExt = new Contour(outerCurvePts);

		Vec3 normale = contourExt.getNormale();

		double prodScal = normale.dot(extrudedDirection);

		// Contour à inverser pour garantir les bases extérieures fermées de normale
		// constante
		if (prodScal < 0) {
			outerCurvePts = Extrusion.invert(outerCurvePts);
			contourExt = new Contour(outerCurvePts);
		}

		Polygone poly = new Polygone(contourExt);

		for (int i = 0; i < listInnerCurvesPoints.size(); i++) {

			Contour contourInterne = new Contour((Vec3[]) listInnerCurvesPoints.get(i));

			poly.addContour(contourInterne);

			poly.dernierContourInvPremier();
		}

		// Faire les contours restreints
		ArrayList<Object> listContoursRestreints = FragmenteurContourExterneInternes.Fragmentation(poly);

		poly.setListContoursRestreints(listContoursRestreints);
		// After fragmentation, poly's own contour list is replaced by the result of
		// cloneListContours on the restricted contours.
		poly.setListContours(Utils.cloneListContours(listContoursRestreints));

		// polygones autres
		listPoly = new ArrayList<Object>();
		// List order: poly first, then each restricted contour's closed side band, then the top
		// polygon.
		listPoly.add(poly);

		// extrusion de chaque polygone restreint
		for (int i = 0; i < listContoursRestreints.size(); i++) {

			Contour contourRestreint = (Contour) listContoursRestreints.get(i);

			// poly combinés contourRestreint
			ArrayList<Object> listPolyContourRestreint = Extrusion.getPolygonsTourSansVerifSens(contourRestreint.getTabPts(), extrudedDirection, depth, true);

			// ajout au poly de départ
			Utils.appendListToList(listPolyContourRestreint, listPoly);
		}

		// extrusion des extérieurs bas et haut
		Polygone polyUp = poly.getPolygoneExtremite(extrudedDirection, depth);

		// polyUp is taken before poly.invertSens runs, so it comes from the base in its original
		// order.
		listPoly.add(polyUp);

		// invertSens changes poly in place after it was added, so the list's first element is the
		// inverted base.
		poly.invertSens();

		return listPoly;
	}

}
