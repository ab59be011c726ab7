package net.torlatix.ifc.report.g2d;

import java.awt.Graphics;
import java.util.Vector;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Wraps the first "CompositeCurve" child; voids in the profile are not read.
 */
public class G2ArbitraryProfileDefWithVoids implements G2Drawable {

	G2Drawable geometry;

	public G2ArbitraryProfileDefWithVoids(GenericNode n) {
		init(n);
	}

	public void clear() {
		if (geometry != null) {
			geometry.clear();
			geometry = null;
		}
	}

	public void draw(Graphics g, GPlacement base, double ratio, Object referer, ColorPeer peer) {
		if (geometry != null) {
			geometry.draw(g, base, ratio, referer, peer);
		}
	}

	public void drawString(Graphics g, GPlacement base, double ratio, Object referer, String s) {
		if (geometry != null) {
			geometry.drawString(g, base, ratio, referer, s);
		}
	}

	public double getArea() {
		return geometry == null ? -1 : geometry.getArea();
	}

	public double getPerimeter() {
		return geometry == null ? -1 : geometry.getPerimeter();
	}

	private void init(GenericNode n) {
		Vector<?> geometries = n.getChilds();
		boolean found = false;
		// Stops at the first CompositeCurve child; later children are never examined.
		for (int i = 0; i < geometries.size() && !found; i++) {
			found = true;
			GenericNode g = (GenericNode) geometries.get(i);
			if ("CompositeCurve".equals(g.getName())) { // found!
				geometry = new G2CompositeCurve(g); // add the path
			} else {
				Err.err1(n.getName(), g);
				found = false;
			}
		}
	}

	/**
	 * Return the max point of the given constraint plan defined with plan to check null if compute not possible
	 */
	public Vec3 max(GPlacement p) {
		return geometry == null ? null : geometry.max(p);
	}

	/**
	 * Return the min point of the given constraint plan defined with plan to check null if compute not possible
	 */
	public Vec3 min(GPlacement p) {
		return geometry == null ? null : geometry.min(p);
	}

}
