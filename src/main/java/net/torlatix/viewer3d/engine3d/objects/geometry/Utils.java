package net.torlatix.viewer3d.engine3d.objects.geometry;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.Vertex;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Outils geometriques du moteur 3D : listes et tableaux de points, changements de repere,
 * projections 2D, arcs, intersections et tests de position. Les listes sans type tiennent des Vec3
 * ou des PointIdent.
 */
public class Utils {

	private static final String[] TYPES_2D = { "Curve2D", "GeometricCurveSet", "Annotation2D" };

	/** Tolerance des tests de position. */
	public static final double EPSILON = 1e-6;

	/** Marge ajoutee par les methodes increase. */
	public static final double MARGE = 1e-4;

	private Utils() {
	}

	/** Le point d'un element de liste : un Vec3, un PointIdent ou un Vertex. */
	private static Vec3 pt(Object o) {
		if (o instanceof PointIdent)
			return ((PointIdent) o).point;
		if (o instanceof Vertex)
			return ((Vertex) o).pt;
		return (Vec3) o;
	}

	// ---------------------------------------------------------------- listes et tableaux

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void appendTabVec3ToList(Vec3[] tab, ArrayList list) {
		if (tab != null)
			for (Vec3 v : tab)
				list.add(v);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void appendListToList(ArrayList source, ArrayList dest) {
		if (source != null)
			dest.addAll(source);
	}

	@SuppressWarnings("rawtypes")
	public static Vec3[] listToTabVec3(ArrayList list) {
		Vec3[] tab = new Vec3[list.size()];
		for (int i = 0; i < tab.length; i++)
			tab[i] = pt(list.get(i));
		return tab;
	}

	public static ArrayList<Object> tabVec3ToList(Vec3[] tab) {
		ArrayList<Object> list = new ArrayList<Object>();
		appendTabVec3ToList(tab, list);
		return list;
	}

	/** Le tableau dans l'ordre inverse (nouveau tableau, memes points). */
	public static Vec3[] invertTabVec3(Vec3[] tab) {
		Vec3[] res = new Vec3[tab.length];
		for (int i = 0; i < tab.length; i++)
			res[i] = tab[tab.length - 1 - i];
		return res;
	}

	/** La liste dans l'ordre inverse (nouvelle liste). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ArrayList invertListSens(ArrayList list) {
		ArrayList res = new ArrayList(list);
		Collections.reverse(res);
		return res;
	}

	/** Copie profonde des points. */
	public static Vec3[] cloneTabVec3(Vec3[] tab) {
		Vec3[] res = new Vec3[tab.length];
		for (int i = 0; i < tab.length; i++)
			res[i] = (tab[i] == null) ? null : new Vec3(tab[i]);
		return res;
	}

	public static ArrayList<Vec3> listVerticesToListVec3(ArrayList<Vertex> list) {
		ArrayList<Vec3> res = new ArrayList<Vec3>(list.size());
		for (Vertex v : list)
			res.add(v.pt);
		return res;
	}

	@SuppressWarnings("rawtypes")
	public static ArrayList<Vec3> listPtsIdentToListVec3(ArrayList list) {
		ArrayList<Vec3> res = new ArrayList<Vec3>(list.size());
		for (Object o : list)
			res.add(pt(o));
		return res;
	}

	/** Des PointIdent numerotes dans l'ordre de la liste. */
	@SuppressWarnings("rawtypes")
	public static ArrayList<Object> convertListVec3ToListPointsIdent(ArrayList list) {
		ArrayList<Object> res = new ArrayList<Object>(list.size());
		for (int i = 0; i < list.size(); i++)
			res.add(list.get(i) instanceof PointIdent ? list.get(i) : new PointIdent(pt(list.get(i)), i, null));
		return res;
	}

	@SuppressWarnings("rawtypes")
	public static ArrayList<Object> cloneListPolygons(ArrayList list) {
		ArrayList<Object> res = new ArrayList<Object>(list.size());
		for (Object o : list)
			res.add(((Polygone) o).clone());
		return res;
	}

	@SuppressWarnings("rawtypes")
	public static ArrayList<Object> cloneListContours(ArrayList list) {
		ArrayList<Object> res = new ArrayList<Object>(list.size());
		for (Object o : list)
			res.add(((Contour) o).clone());
		return res;
	}

	@SuppressWarnings("rawtypes")
	public static ArrayList<Object> cloneListGeom2d(ArrayList list) {
		ArrayList<Object> res = new ArrayList<Object>(list.size());
		for (Object o : list)
			res.add(((Geom2d) o).clone());
		return res;
	}

	@SuppressWarnings("rawtypes")
	public static void clearContoursRestreintsFromListPoly(ArrayList list) {
		for (Object o : list)
			((Polygone) o).clearListContoursRestreints();
	}

	/** Vrai si les deux listes ont les memes points, dans un sens ou dans l'autre. */
	@SuppressWarnings("rawtypes")
	public static boolean listesPtsEquivalentes(ArrayList l1, ArrayList l2) {
		if (l1.size() != l2.size())
			return false;
		boolean direct = true;
		boolean inverse = true;
		int n = l1.size();
		for (int i = 0; i < n; i++) {
			direct &= pt(l1.get(i)).tresProche(pt(l2.get(i)));
			inverse &= pt(l1.get(i)).tresProche(pt(l2.get(n - 1 - i)));
		}
		return direct || inverse;
	}

	// ---------------------------------------------------------------- changements de repere

	public static void applyMatrixToTabVec3(Vec3[] tab, Mat4 mat) {
		for (Vec3 v : tab)
			if (v != null)
				mat.transform(v);
	}

	@SuppressWarnings("rawtypes")
	public static void changeReperePolygones(ArrayList list, Mat4 mat) {
		for (Object o : list)
			((Polygone) o).changeRepere(mat);
	}

	@SuppressWarnings("rawtypes")
	public static void applyMatrixToListPolygons(ArrayList list, Mat4 mat) {
		changeReperePolygones(list, mat);
	}

	/** Les points des paires (PointIdent ou Vec3) sont transformes en place. */
	@SuppressWarnings("rawtypes")
	public static void changeReperePaires(ArrayList list, Mat4 mat) {
		for (Object o : list)
			mat.transform(pt(o));
	}

	@SuppressWarnings("rawtypes")
	public static void applyMatrixToListGeom2d(ArrayList list, Mat4 mat) {
		for (Object o : list)
			((Geom2d) o).applyMatrix(mat);
	}

	@SuppressWarnings("rawtypes")
	public static void applyMultToListGeom2d(ArrayList list, double val) {
		for (Object o : list)
			((Geom2d) o).applyMult(val);
	}

	@SuppressWarnings("rawtypes")
	public static void translaterListGeom2dXZ(ArrayList list, double transX, double transZ) {
		for (Object o : list)
			((Geom2d) o).translaterXZ(transX, transZ);
	}

	/** Deplace les points en place. */
	public static void translater(Vec3[] tab, Vec3 vec) {
		for (Vec3 v : tab)
			v.add(vec);
	}

	// ---------------------------------------------------------------- projections 2D

	/**
	 * Projection sur un plan de coordonnees : axe 1 enleve X (points (y,z)), axe 2 enleve Y
	 * (points (x,z)), axe 0 enleve Z (points (x,y)).
	 */
	@SuppressWarnings("rawtypes")
	public static ArrayList<Object> getList2D(ArrayList list, int axe) {
		ArrayList<Object> res = new ArrayList<Object>(list.size());
		for (Object o : list) {
			Vec3 p = pt(o);
			if (axe == 1)
				res.add(new Vec3(p.y, p.z, 0));
			else if (axe == 2)
				res.add(new Vec3(p.x, p.z, 0));
			else
				res.add(new Vec3(p.x, p.y, 0));
		}
		return res;
	}

	public static ArrayList<Vec3> getList2DFromListPts(ArrayList<Vec3> list, int axe) {
		ArrayList<Vec3> res = new ArrayList<Vec3>(list.size());
		for (Object o : getList2D(list, axe))
			res.add((Vec3) o);
		return res;
	}

	/** Eloigne en place les points de leur barycentre, de marge plus MARGE fois leur distance. */
	@SuppressWarnings("rawtypes")
	public static void increaseListPts(ArrayList list, int marge) {
		if (list.isEmpty())
			return;
		Vec3 centre = barycentre(listToTabVec3(list));
		for (Object o : list) {
			Vec3 p = pt(o);
			Vec3 d = p.minus(centre);
			double l = d.length();
			if (l > 0)
				p.add(d.times((marge + MARGE * l) / l));
		}
	}

	/** Les points eloignes en X et Y de leur barycentre d'une marge MARGE (nouveaux points). */
	public static Vec3[] increaseTabPtsXY(Vec3[] tab) {
		Vec3 centre = barycentre(tab);
		Vec3[] res = new Vec3[tab.length];
		for (int i = 0; i < tab.length; i++) {
			Vec3 p = tab[i];
			res[i] = new Vec3(p.x + Math.signum(p.x - centre.x) * MARGE, p.y + Math.signum(p.y - centre.y) * MARGE, p.z);
		}
		return res;
	}

	private static Vec3 barycentre(Vec3[] tab) {
		Vec3 c = new Vec3();
		for (Vec3 v : tab)
			c.add(v);
		if (tab.length > 0)
			c.scale(1.0 / tab.length);
		return c;
	}

	/** Ajoute en place le symetrique des points par rapport a l'axe Y, en ordre inverse. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void completeListPtsWithProjAxeY(ArrayList list) {
		for (int i = list.size() - 1; i >= 0; i--) {
			Vec3 p = pt(list.get(i));
			list.add(new Vec3(-p.x, p.y, p.z));
		}
	}

	/** Ajoute en place le symetrique des points par rapport a l'axe X, en ordre inverse. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void completeListPtsWithProjAxeX(ArrayList list) {
		for (int i = list.size() - 1; i >= 0; i--) {
			Vec3 p = pt(list.get(i));
			list.add(new Vec3(p.x, -p.y, p.z));
		}
	}

	// ---------------------------------------------------------------- boites et tailles

	@SuppressWarnings("rawtypes")
	public static BoundingBox getBoundingBoxFromListPts(ArrayList list) {
		BoundingBox bb = null;
		for (Object o : list) {
			Vec3 p = pt(o);
			BoundingBox bp = new BoundingBox(p.x, p.x, p.y, p.y, p.z, p.z);
			bb = (bb == null) ? bp : bb.merge(bp);
		}
		return bb;
	}

	/** La plus grande dimension de la boite des polygones. */
	@SuppressWarnings("rawtypes")
	public static double getTailleMaxListPoly(ArrayList list) {
		BoundingBox bb = null;
		for (Object o : list)
			bb = (bb == null) ? ((Polygone) o).getBoundingBox() : bb.merge(((Polygone) o).getBoundingBox());
		return bb == null ? 0 : bb.getMaxDim();
	}

	/** La plus petite dimension minimale des contours des polygones. */
	@SuppressWarnings("rawtypes")
	public static double getTailleMinListPoly(ArrayList list) {
		double min = Double.MAX_VALUE;
		for (Object o : list)
			for (Object c : ((Polygone) o).getListContours())
				min = Math.min(min, ((Contour) c).getMinDim());
		return min == Double.MAX_VALUE ? 0 : min;
	}

	// ---------------------------------------------------------------- arcs

	/**
	 * nb points de l'arc de centre origine et de rayon donne, de l'angle debut a l'angle fin
	 * (radians, sens trigonometrique si sens, sinon horaire), dans le plan (axeX, axeY).
	 */
	public static Vec3[] getArcDeCercle(double debut, double fin, int nb, boolean sens, Vec3 origine, double rayon, Vec3 axeX, Vec3 axeY) {
		return getArcDEllipse(debut, fin, nb, sens, origine, rayon, rayon, axeX, axeY);
	}

	/** Meme chose pour une ellipse de demi-axes a (sur axeX) et b (sur axeY). */
	public static Vec3[] getArcDEllipse(double debut, double fin, double nb, boolean sens, Vec3 origine, double a, double b, Vec3 axeX, Vec3 axeY) {
		int n = Math.max(2, (int) nb);
		double balayage;
		if (sens) {
			balayage = fin - debut;
			while (balayage <= 0)
				balayage += 2 * Math.PI;
		} else {
			balayage = fin - debut;
			while (balayage >= 0)
				balayage -= 2 * Math.PI;
		}
		Vec3[] res = new Vec3[n];
		for (int i = 0; i < n; i++) {
			double t = debut + balayage * i / (n - 1);
			res[i] = origine.plus(axeX.times(a * Math.cos(t))).plus(axeY.times(b * Math.sin(t)));
		}
		return res;
	}

	// ---------------------------------------------------------------- positions et intersections

	/** Vrai si c est sur la droite (a, b), a tol pres de l'aire du triangle. */
	public static boolean pointsAlignes(Vec3 a, Vec3 b, Vec3 c, double tol) {
		return b.minus(a).cross(c.minus(a)).length() <= Math.max(tol, EPSILON * EPSILON);
	}

	/** 0, 1 ou 2 : la place, parmi a, b et c alignes, du point qui est entre les deux autres. */
	public static int getPtMilieu(Vec3 a, Vec3 b, Vec3 c) {
		double ab = a.distance2(b), bc = b.distance2(c), ac = a.distance2(c);
		if (ac >= ab && ac >= bc)
			return 1;
		if (ab >= ac && ab >= bc)
			return 2;
		return 0;
	}

	/** Distance du point p a la droite passant par origine, de direction dir. */
	public static double dist_Point_to_Line(Vec3 p, Vec3 origine, Vec3 dir) {
		double l = dir.length();
		if (l == 0)
			return p.distance(origine);
		return p.minus(origine).cross(dir).length() / l;
	}

	/** Vrai si p est a moins de EPSILON du segment [a, b]. */
	public static boolean pointProcheDuSegment(Vec3 p, Vec3 a, Vec3 b) {
		return p.distance(projeteSurSegment(p, a, b)) <= EPSILON;
	}

	private static Vec3 projeteSurSegment(Vec3 p, Vec3 a, Vec3 b) {
		Vec3 ab = b.minus(a);
		double l2 = ab.length2();
		if (l2 == 0)
			return new Vec3(a);
		double t = Math.max(0, Math.min(1, p.minus(a).dot(ab) / l2));
		return a.plus(ab.times(t));
	}

	/** Ramene en place le point p sur le segment [a, b]. */
	public static void ramenerPointSurSegment(Vec3 p, Vec3 a, Vec3 b) {
		p.set(projeteSurSegment(p, a, b));
	}

	/** Vrai si b est sur la droite passant par a de direction extDir. */
	public static boolean pointSurDroiteExtrusion(Vec3 a, Vec3 b, Vec3 extDir) {
		return dist_Point_to_Line(b, a, extDir) <= EPSILON;
	}

	/** Vrai si p est dans le triangle (a, b, c) ou sur son bord (coordonnees barycentriques). */
	public static boolean pointDansTriangle(Vec3 p, Vec3 a, Vec3 b, Vec3 c) {
		Vec3 v0 = c.minus(a), v1 = b.minus(a), v2 = p.minus(a);
		double d00 = v0.dot(v0), d01 = v0.dot(v1), d02 = v0.dot(v2), d11 = v1.dot(v1), d12 = v1.dot(v2);
		double den = d00 * d11 - d01 * d01;
		if (den == 0)
			return false;
		double u = (d11 * d02 - d01 * d12) / den;
		double v = (d00 * d12 - d01 * d02) / den;
		return u >= -EPSILON && v >= -EPSILON && u + v <= 1 + EPSILON;
	}

	/** Vrai si p est strictement dans le triangle (a, b, c), bord exclu. */
	public static boolean pointDansTriangle2(Vec3 p, Vec3 a, Vec3 b, Vec3 c) {
		Vec3 n = b.minus(a).cross(c.minus(a));
		return n.dot(b.minus(a).cross(p.minus(a))) > EPSILON * EPSILON && n.dot(c.minus(b).cross(p.minus(b))) > EPSILON * EPSILON
				&& n.dot(a.minus(c).cross(p.minus(c))) > EPSILON * EPSILON;
	}

	/** Vrai si le point 2D p est sur un des cotes du polygone ferme des points 2D. */
	@SuppressWarnings("rawtypes")
	public static boolean point2DDansSegmentPoly(ArrayList list, Vec3 p) {
		int n = list.size();
		for (int i = 0; i < n; i++)
			if (pointProcheDuSegment(p, pt(list.get(i)), pt(list.get((i + 1) % n))))
				return true;
		return false;
	}

	/** Vrai si p et q sont voisins dans la liste fermee des points. */
	@SuppressWarnings("rawtypes")
	public static boolean ptInRelationWithPtInList(Vec3 p, Vec3 q, ArrayList list) {
		int n = list.size();
		for (int i = 0; i < n; i++) {
			Vec3 a = pt(list.get(i)), b = pt(list.get((i + 1) % n));
			if ((a.tresProche(p) && b.tresProche(q)) || (a.tresProche(q) && b.tresProche(p)))
				return true;
		}
		return false;
	}

	/** Vrai si la droite (origine, dir) traverse la boite. */
	public static boolean intersection_Droite_BB(Vec3 origine, Vec3 dir, BoundingBox bb) {
		double tmin = -Double.MAX_VALUE, tmax = Double.MAX_VALUE;
		double[] o = { origine.x, origine.y, origine.z };
		double[] d = { dir.x, dir.y, dir.z };
		double[] min = { bb.minx, bb.miny, bb.minz };
		double[] max = { bb.maxx, bb.maxy, bb.maxz };
		for (int i = 0; i < 3; i++) {
			if (Math.abs(d[i]) < EPSILON * EPSILON) {
				if (o[i] < min[i] || o[i] > max[i])
					return false;
			} else {
				double t1 = (min[i] - o[i]) / d[i], t2 = (max[i] - o[i]) / d[i];
				tmin = Math.max(tmin, Math.min(t1, t2));
				tmax = Math.min(tmax, Math.max(t1, t2));
			}
		}
		return tmin <= tmax;
	}

	/** Le point d'intersection des segments 2D [(x1,y1),(x2,y2)] et [(x3,y3),(x4,y4)], ou null. */
	public static Vec3 intersectionDeuxSegments(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
		double den = (x2 - x1) * (y4 - y3) - (y2 - y1) * (x4 - x3);
		if (Math.abs(den) < EPSILON * EPSILON)
			return null;
		double t = ((x3 - x1) * (y4 - y3) - (y3 - y1) * (x4 - x3)) / den;
		double u = ((x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1)) / den;
		if (t < -EPSILON || t > 1 + EPSILON || u < -EPSILON || u > 1 + EPSILON)
			return null;
		return new Vec3(x1 + t * (x2 - x1), y1 + t * (y2 - y1), 0);
	}

	/** Met dans res l'intersection des droites portant l1 et l2 ; faux si elles sont paralleles. */
	public static boolean getLineLineIntersection(Line2D.Double l1, Line2D.Double l2, Point2D.Double res) {
		double den = (l1.x2 - l1.x1) * (l2.y2 - l2.y1) - (l1.y2 - l1.y1) * (l2.x2 - l2.x1);
		if (Math.abs(den) < EPSILON * EPSILON)
			return false;
		double t = ((l2.x1 - l1.x1) * (l2.y2 - l2.y1) - (l2.y1 - l1.y1) * (l2.x2 - l2.x1)) / den;
		res.setLocation(l1.x1 + t * (l1.x2 - l1.x1), l1.y1 + t * (l1.y2 - l1.y1));
		return true;
	}

	// ---------------------------------------------------------------- extrusions et contours

	/** La direction (normee) de la premiere paire : du point de base au point extrude. */
	@SuppressWarnings("rawtypes")
	public static Vec3 getExtrudedDirFromListPairesPoints(ArrayList list) {
		Vec3 dir = pt(list.get(1)).minus(pt(list.get(0)));
		dir.normalize();
		return dir;
	}

	/** Les points de base des paires (positions paires). */
	@SuppressWarnings("rawtypes")
	public static Vec3[] getProfilFromListPairesPoints(ArrayList list) {
		Vec3[] res = new Vec3[list.size() / 2];
		for (int i = 0; i < res.length; i++)
			res[i] = pt(list.get(2 * i));
		return res;
	}

	/** Ajoute en place, apres le dernier point, ce point deplace selon extDir. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void ajouterExtremiteAListePoints(ArrayList list, Vec3 extDir) {
		if (!list.isEmpty())
			list.add(pt(list.get(list.size() - 1)).plus(extDir));
	}

	/** Le profil dans le sens trigonometrique vu depuis extDir (inverse s'il le faut). */
	public static Vec3[] orienterProfilEnConcordanceAvecExtDir(Vec3[] tab, Vec3 extDir) {
		Vec3 n = normaleNewell(tab);
		return (n.dot(extDir) < 0) ? invertTabVec3(tab) : tab;
	}

	private static Vec3 normaleNewell(Vec3[] tab) {
		Vec3 n = new Vec3();
		for (int i = 0; i < tab.length; i++) {
			Vec3 a = tab[i], b = tab[(i + 1) % tab.length];
			n.x += (a.y - b.y) * (a.z + b.z);
			n.y += (a.z - b.z) * (a.x + b.x);
			n.z += (a.x - b.x) * (a.y + b.y);
		}
		return n;
	}

	/** Oriente en place chaque contour : le premier suivant la normale, les suivants a l'oppose. */
	@SuppressWarnings("rawtypes")
	public static void reorganiserListeContoursAvecNormale(ArrayList list, Vec3 normale) {
		for (int i = 0; i < list.size(); i++) {
			Contour c = (Contour) list.get(i);
			double d = normaleNewell(c.getTabPts()).dot(normale);
			if ((i == 0 && d < 0) || (i > 0 && d > 0))
				c.invertSens();
		}
	}

	/** La liste sans les points doubles consecutifs ni les points alignes avec leurs voisins. */
	@SuppressWarnings("rawtypes")
	public static ArrayList<Object> simplifierListPts(ArrayList list) {
		ArrayList<Object> res = new ArrayList<Object>();
		for (Object o : list) {
			Vec3 p = pt(o);
			if (!res.isEmpty() && pt(res.get(res.size() - 1)).tresProche(p))
				continue;
			if (res.size() >= 2 && pointsAlignes(pt(res.get(res.size() - 2)), pt(res.get(res.size() - 1)), p, 0)
					&& pointProcheDuSegment(pt(res.get(res.size() - 1)), pt(res.get(res.size() - 2)), p))
				res.remove(res.size() - 1);
			res.add(o);
		}
		return res;
	}

	/** Un seul maillage fait des maillages des polygones. */
	@SuppressWarnings("rawtypes")
	public static TriangleMesh buildTriangleMeshFromListPolygons(ArrayList list) {
		ArrayList<Object> meshes = new ArrayList<Object>();
		for (Object o : list) {
			TriangleMesh tm = ((Polygone) o).calculerMaillage();
			if (tm != null)
				meshes.add(tm);
		}
		return TriangleMesh.meshFusion(meshes);
	}

	// ---------------------------------------------------------------- representations

	/** La representation 3D d'un noeud "Representations" : Body d'abord, sinon la premiere qui n'est pas 2D. */
	public static GenericNode getBestRepresentationNode(GenericNode gnReps) {
		GenericNode first = null;
		GenericNode not2D = null;
		for (Object o : gnReps.getChilds()) {
			GenericNode gn = (GenericNode) o;
			if (gn == null)
				continue;
			if ("Body".equalsIgnoreCase(gn.searchAttributeValue("RepresentationIdentifier")))
				return gn;
			if (first == null)
				first = gn;
			if (not2D == null && !is2D(gn))
				not2D = gn;
		}
		return not2D != null ? not2D : first;
	}

	/** La representation 2D d'un noeud "Representations", sinon la representation 3D. */
	public static GenericNode getBestRepresentationNode2D(GenericNode gnReps) {
		for (Object o : gnReps.getChilds())
			if (o != null && is2D((GenericNode) o))
				return (GenericNode) o;
		return getBestRepresentationNode(gnReps);
	}

	private static boolean is2D(GenericNode gn) {
		String type = gn.searchAttributeValue("RepresentationType");
		for (String t : TYPES_2D)
			if (t.equalsIgnoreCase(type))
				return true;
		return "FootPrint".equalsIgnoreCase(gn.searchAttributeValue("RepresentationIdentifier"));
	}
}
