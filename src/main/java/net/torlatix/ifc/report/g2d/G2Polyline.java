/*
 * Reads the Coordinates of each child of a Polyline's Points node into a Vec3List, then maps them
 * through the placement matrix and the scale ratio onto an AWT polygon, which is filled, outlined
 * or labelled. Area, perimeter and bounds are computed from the same stored points, in model units
 * before any placement.
 */
package net.torlatix.ifc.report.g2d;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Vector;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.utils.MathUtils;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Closed polyline read from the "Points" child of a Polyline node, filled with the owner's color.
 */
public class G2Polyline implements G2Drawable {

	protected Vec3List points;

	public G2Polyline(GenericNode n) {
		points = new Vec3List();
		GenericNode gnPoints = n.searchChild("Points");
		// With no Points child the error goes to Err.err2 and the list stays empty, so drawing
		// gives an empty polygon and min and max return null.
		if (gnPoints == null) {
			Err.err2(n.getName(), n);
			return;
		}
		Vector<?> childs = gnPoints.getChilds();
		for (int i = 0; i < childs.size(); i++) {
			// Children without Coordinates are skipped, and the cast assumes every child is a
			// GenericNode.
			String coord = ((GenericNode) childs.get(i)).searchAttributeValue("Coordinates");
			if (coord != null)
				points.add(coord);
		}
	}

	public void clear() {
		points.clear();
	}

	public void draw(Graphics g, GPlacement base, double ratio, Object referer, ColorPeer peer) {
		Rectangle bound = g.getClipBounds();
		Polygon poly = getPolygon(base, ratio, bound.width, bound.height);
		G2Object o = (G2Object) referer;
		// An explicit color on the owner wins; otherwise the peer picks one from the owner's name.
		g.setColor(o.color != null ? o.color : peer.getColorContainingName(o.name));
		g.fillPolygon(poly);
		g.setColor(Color.black);
		g.drawPolygon(poly);
	}

	/** The text is written from the first corner of the polygon. */
	public void drawString(Graphics g, GPlacement base, double ratio, Object referer, String s) {
		Rectangle bound = g.getClipBounds();
		Polygon poly = getPolygon(base, ratio, bound.width, bound.height);
		if (poly.npoints > 0) {
			g.setColor(Color.black);
			g.drawString(s, poly.xpoints[0], poly.ypoints[0]);
		}
	}

	public double getArea() {
		return MathUtils.computeArea(points.getPoints());
	}

	public double getPerimeter() {
		return MathUtils.computePerimeter(points.getPoints());
	}

	/** y is flipped so that model +y points up in the square drawing area. */
	private Polygon getPolygon(GPlacement base, double ratio, int width, int height) {
		// The drawing area is taken as a square of the smaller clip side; with a 400x300 clip,
		// minXY is 299, so a point at y*ratio = 10 lands on row 289.
		int minXY = (width < height ? width : height) - 1;
		ArrayList<Vec3> l = points.getPoints();
		Polygon poly = new Polygon();
		for (Vec3 pt : l) {
			Vec3 p = base.times(pt);
			poly.addPoint((int) (p.x * ratio), minXY - (int) (p.y * ratio));
		}
		return poly;
	}

	public Vec3 max(GPlacement p) {
		Vec3 m = points.max();
		// Null when there are no points.
		return m == null ? null : p.times(m);
	}

	public Vec3 min(GPlacement p) {
		Vec3 m = points.min();
		return m == null ? null : p.times(m);
	}
}
