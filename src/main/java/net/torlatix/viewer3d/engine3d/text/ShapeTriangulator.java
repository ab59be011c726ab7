package net.torlatix.viewer3d.engine3d.text;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.vecmath.Point2d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector2f;

import com.sun.j3d.utils.geometry.GeometryInfo;

/**
 * Triangulation of the outline of a text, in the plane: each simplex (triangle) is three points.
 * A closed outline inside another one is a hole of it.
 */
public class ShapeTriangulator {

	private ShapeTriangulator() {
	}

	/**
	 * The triangles of the text drawn with the font, scaled so that the font size is scale, its
	 * curves flattened to within flatness (font units).
	 */
	public static Set<Point2d[]> triangulateText(Font font, String text, double flatness, double scale) {
		// The identity transform and fractional metrics give the outline in unscaled font units.
		Shape outline = font.createGlyphVector(new FontRenderContext(new AffineTransform(), true, true), text).getOutline();
		// y of the glyphs points down: it is flipped so the text reads upwards
		AffineTransform t = AffineTransform.getScaleInstance(scale / font.getSize2D(), -scale / font.getSize2D());
		List<List<Point2d>> loops = new ArrayList<List<Point2d>>();
		List<Point2d> loop = null;
		double[] c = new double[6];
		// Flattening happens after t is applied, so the tolerance is scaled like the points. For
		// example, flatness 0.5, font size 20 and scale 1 give 0.025.
		for (PathIterator it = outline.getPathIterator(t, flatness * scale / font.getSize2D()); !it.isDone(); it.next()) {
			int type = it.currentSegment(c);
			// A flattened iterator yields only MOVETO, LINETO and CLOSE. CLOSE adds no point,
			// since each loop is treated as closed.
			if (type == PathIterator.SEG_MOVETO) {
				loop = new ArrayList<Point2d>();
				loops.add(loop);
			}
			if (type == PathIterator.SEG_MOVETO || type == PathIterator.SEG_LINETO)
				loop.add(new Point2d(c[0], c[1]));
		}
		// Arrays hash by identity, so equal triangles are never merged; the insertion order is
		// kept.
		Set<Point2d[]> res = new LinkedHashSet<Point2d[]>();
		for (int i = 0; i < loops.size(); i++) {
			// Loops with fewer than three points are ignored. A loop lying inside another is used
			// only as a hole of that outer loop. Containment tests only the first point of each
			// loop, so loops are taken not to cross one another.
			if (loops.get(i).size() < 3 || inside(loops.get(i), loops, i))
				continue;
			List<List<Point2d>> contours = new ArrayList<List<Point2d>>();
			contours.add(loops.get(i));
			for (int j = 0; j < loops.size(); j++)
				if (j != i && loops.get(j).size() >= 3 && contains(loops.get(i), loops.get(j).get(0)))
					contours.add(loops.get(j));
			triangulate(contours, res);
		}
		return res;
	}

	/** The same triangles, as Vector2f. */
	public static Set<Vector2f[]> convertSimplexSetToVector2fSet(Set<Point2d[]> simplexes) {
		Set<Vector2f[]> res = new LinkedHashSet<Vector2f[]>();
		for (Point2d[] s : simplexes)
			res.add(new Vector2f[] { new Vector2f((float) s[0].x, (float) s[0].y), new Vector2f((float) s[1].x, (float) s[1].y),
					new Vector2f((float) s[2].x, (float) s[2].y) });
		return res;
	}

	private static boolean inside(List<Point2d> loop, List<List<Point2d>> loops, int index) {
		for (int j = 0; j < loops.size(); j++)
			if (j != index && loops.get(j).size() >= 3 && contains(loops.get(j), loop.get(0)))
				return true;
		return false;
	}

	private static boolean contains(List<Point2d> loop, Point2d p) {
		Path2D.Double path = new Path2D.Double();
		path.moveTo(loop.get(0).x, loop.get(0).y);
		for (int k = 1; k < loop.size(); k++)
			path.lineTo(loop.get(k).x, loop.get(k).y);
		path.closePath();
		return path.contains(p.x, p.y);
	}

	/** An outer contour and its holes, triangulated by the Java 3D triangulator. */
	private static void triangulate(List<List<Point2d>> contours, Set<Point2d[]> res) {
		List<Point3f> pts = new ArrayList<Point3f>();
		int[] strips = new int[contours.size()];
		for (int i = 0; i < strips.length; i++) {
			for (Point2d p : contours.get(i))
				pts.add(new Point3f((float) p.x, (float) p.y, 0));
			strips[i] = contours.get(i).size();
		}
		GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
		gi.setCoordinates(pts.toArray(new Point3f[pts.size()]));
		gi.setStripCounts(strips);
		// One contour made of all the strips: the first strip is the outer boundary and the rest
		// are its holes.
		gi.setContourCounts(new int[] { strips.length });
		gi.convertToIndexedTriangles();
		int[] idx = gi.getCoordinateIndices();
		Point3f[] coords = gi.getCoordinates();
		// The indices are read three by three; a trailing incomplete group is ignored.
		for (int i = 0; i + 2 < idx.length; i += 3)
			res.add(new Point2d[] { new Point2d(coords[idx[i]].x, coords[idx[i]].y), new Point2d(coords[idx[i + 1]].x, coords[idx[i + 1]].y),
					new Point2d(coords[idx[i + 2]].x, coords[idx[i + 2]].y) });
	}
}
