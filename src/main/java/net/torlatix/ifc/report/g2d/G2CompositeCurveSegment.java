/*
 * Turns a node's composite curve segments into a polygon with one vertex per segment, taken from
 * the Cartesian point of its Trim1, then fills it, outlines it and places a label inside it. init
 * gathers the points. getPolygon maps them through the placement, scales them and flips y into
 * screen coordinates. drawString finds a large rectangle inside the polygon with findLargestRect
 * and maxRect, then wraps and centers the text in it. Area, perimeter and bounds all come from the
 * same point list.
 */
package net.torlatix.ifc.report.g2d;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Vector;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.utils.MathUtils;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class G2CompositeCurveSegment implements G2Drawable {

	/**
	 * Vertex order follows the order of the CompositeCurveSegment children.
	 */
	protected Vec3List points;

	public G2CompositeCurveSegment(GenericNode n) {
		points = new Vec3List();
		init(n);
	}

	public void clear() {
		if (points != null) {
			points.clear();
		}
	}

	public void draw(Graphics g, GPlacement base, double ratio,	Object referer, ColorPeer peer) {
		Rectangle bound = g.getClipBounds();
		Polygon poly = getPolygon(base, ratio, bound.width, bound.height);
		// The referer must be a G2Object; its name picks the fill color, and the outline is always
		// black.
		Color c = peer.getColorContainingName(((G2Object) referer).name);
		g.setColor(c);
		g.fillPolygon(poly);
		g.setColor(Color.black);
		g.drawPolygon(poly);
		c = null;
		poly = null;
		bound = null;
	}

	public void drawString(Graphics g, GPlacement base, double ratio, Object referer, String s) {
		Rectangle bound = g.getClipBounds();
		Polygon poly = getPolygon(base, ratio, bound.width, bound.height);
		g.setColor(Color.black);
		Rectangle r = findLargestRect(poly);
		drawString(g, s, r, ratio);
		bound = null;
		poly = null;
	}
	public double getArea() {
		return MathUtils.computeArea(points.getPoints());
	}

	public double getPerimeter() {
		return MathUtils.computePerimeter(points.getPoints());
	}

	/** 
	 * 
	 * Constructor of the polygon
	 * 
	 */
	private Polygon getPolygon(GPlacement base, double ratio, int width,
			int height) {
		// Y is flipped against the smaller clip dimension. With a 400 by 300 clip, minXY is 299,
		// so a placed point (2, 3) at ratio 10 maps to pixel (20, 269); the int casts truncate
		// toward zero.
		int minXY = (width < height ? width : height) - 1;
		ArrayList<Vec3> l = points.getPoints();
		int size = l.size();
		int[] xp = new int[size];
		int[] yp = new int[size];
		for (int i = 0; i< size; i++) {
			Vec3 p = base.times(l.get(i));
			xp[i] = (int) (p.x * ratio);
			yp[i] = minXY - (int) (p.y * ratio);
		}
		Polygon poly = new Polygon(xp, yp, size);
		l = null;
		Vec3 p = null;
		xp = null;
		yp = null;
		return poly;
	}

	private String getTrim1FromCompositeCurveSegment(GenericNode n) {
		Vector<?> geometries = n.getChilds();
		String s;
		for (int i = 0; i < geometries.size(); i++) {
			GenericNode geom = (GenericNode) geometries.get(i);
			// Only the first TrimmedCurve that yields a point counts; children of any other kind
			// are reported.
			if ("TrimmedCurve".equals(geom.getName())) {
				s = getTrim1FromTrimmedCurve(geom);
				if (s != null) {
					return s;
				}
			} else {
				Err.err1(n.toString(), geom);
			}
		}
		return null;
	}

	private String getTrim1FromTrimmedCurve(GenericNode n) {
		Vector<?> geometries = n.getChilds();
		String s = null;
		for (int i = 0; i < geometries.size(); i++) {
			GenericNode geom = (GenericNode) geometries.get(i);
			if ("Trim1".equals(geom.getName())) {
				// The raw Coordinates string of the Trim1 point is returned and handed to
				// points.add in init; a Trim1 without a CartesianPoint child is passed over.
				geom = geom.searchChild("CartesianPoint");
				if (geom != null) {
					s = geom.searchAttributeValue("Coordinates");
					return s;
				}
			}
		}
		return null;
	}

	private void init(GenericNode n) {
		Vector<?> geometries = n.getChilds();
		String t;
		for (int i = 0; i < geometries.size(); i++) {
			GenericNode geom = (GenericNode) geometries.get(i);
			if ("CompositeCurveSegment".equals(geom.getName())) {
				t = getTrim1FromCompositeCurveSegment(geom);
				// A segment without a trim point adds no vertex, so the polygon can have fewer
				// vertices than there are segments.
				if (t != null) {
					points.add(t);
				}
			} else {
				Err.err1(n.toString(), geom);
			}
		}
	}

	/**
	 * Draw the text centered in the drawable area, splitting the lines
	 * that are wider than the area.
	 */
	private final static void drawString(Graphics g, String s,	Rectangle2D drawable, double ratio) {
		if (s == null) {
			return;
		}
		String[] lines = s.split("\n");
		FontMetrics fm = g.getFontMetrics();
		int startIndex = 0;
		int ypos;
		int xpos;
		ArrayList<String> l = new ArrayList<String>();
		Rectangle2D bound = null;
		String line = "";
		for (int i = 0; i < lines.length; i++) {
			startIndex = 0;
			// The current piece grows one character at a time. Once it is wider than the area, the
			// piece minus its last character is emitted and a new piece starts at that character.
			// Example: if five characters fit, "abcdefgh" becomes "abcde" and "fgh".
			for (int j = 1; j <= lines[i].length(); j++) {
				line = lines[i].substring(startIndex, j);
				bound = fm.getStringBounds(line, g);
				if (bound.getWidth() > drawable.getWidth()) {
					l.add(lines[i].substring(startIndex, j - 1));
					startIndex = j - 1;
					line = lines[i].substring(startIndex);
				}
			}
			l.add(line);
		}
		// Vertical centering uses the height of the last measured piece for every line; when the
		// text is taller than the area the gap is negative and is clamped so the text starts at
		// the top.
		double yp = (drawable.getHeight() - (l.size() * bound.getHeight())) * 0.5;
		ypos = (int) (drawable.getY() + (yp < 0 ? 0 : yp));
		for (int i = 0; i < l.size(); i++) {
			line = l.get(i);
			bound = fm.getStringBounds(line, g);
			xpos = (int) (((drawable.getWidth() - bound.getWidth()) * 0.5) + drawable.getX());
			// The baseline is advanced before drawing, so the first line's baseline sits one line
			// height below the start and its glyphs stay inside the area.
			ypos = (int) (ypos + bound.getHeight());
			g.drawString(line, xpos, ypos);
		}
		l.clear();
		l = null;
		fm = null;
		line = null;
		lines = null;
		bound = null;
	}
	
	/**
	 * the max Rectangle computed containing in p
	 */
	private final static Rectangle findLargestRect(Polygon p) {
		Rectangle r = p.getBounds();
		Rectangle max = new Rectangle(r.x, r.y, 0, 0);
		int maxX = (int) r.getMaxX();
		int maxY = (int) r.getMaxY();
		int[] xp = p.xpoints;
		int[] yp = p.ypoints;
		int length = p.npoints;
		Rectangle rect;
		for (int i = 0; i < length; i++) {
			// Each candidate starts one pixel inside a vertex and grows only right and down, so
			// vertices on the right or bottom edge leave little room. The winner is stored at the
			// vertex itself.
			rect = maxRect(xp[i] + 1, yp[i] + 1, maxX, maxY, p);
			if (greatArea(rect, max)) {
				max.setBounds(xp[i], yp[i], rect.width, rect.height);
			}
		}
		r = null;
		xp = null;
		yp = null;
		rect = null;
		return max;
	}

	/**
	 * True if r1 has a greater area than r2
	 */
	private final static boolean greatArea(Rectangle r1, Rectangle r2) {
		// The comparison is strict, so the earlier rectangle wins a tie.
		return (r1.width * r1.height) > (r2.width * r2.height);
	}

	/**
	 * Largest rectangle found by growing from (x, y) while it stays inside p
	 */
	private final static Rectangle maxRect(int x, int y, int maxX, int maxY, Polygon p) {
		int w = 0;
		int h = 0;
		Rectangle max = new Rectangle(x, y, 0, 0);
		Rectangle r = new Rectangle(x, y, 0, 0);
		// For each width the height grows until the rectangle leaves the polygon, which costs up
		// to width times height containment tests per call.
		for (int i = x + 1; i < maxX; i++) {
			w = i - x;
			for (int j = y + 1; j < maxY; j++) {
				h = j - y;
				r.setSize(w, h);
				if (!p.contains(r)) {
					break;
				}
			}
			if (greatArea(r, max)) {
				max.setSize(r.width, r.height);
			}
		}
		r = null;
		return max;
	}

	/**
	 * Return the max point of the given constraint plan defined with plan to
	 * check null if compute not possible
	 */
	public Vec3 max(GPlacement p) {
		// The point list's extreme corner is passed through the placement, so the bounds are in
		// the placement's frame.
		return p.times(points.max());
	}

	/**
	 * Return the min point of the given constraint plan defined with plan to
	 * check null if compute not possible
	 */
	public Vec3 min(GPlacement p) {
		return p.times(points.min());
	}

}
