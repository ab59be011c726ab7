/*
 * Wraps the segment geometry of a composite curve node and passes drawing and labels on to it.
 * Area and perimeter are reported as -1 and bounds as null. init walks the children until the
 * first one named "Segments"; the found flag then stops the loop, so the list holds at most one
 * segment. Other children met before that one are reported through Err.
 */
package net.torlatix.ifc.report.g2d;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Vector;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class G2CompositeCurve implements G2Drawable {
	ArrayList<G2CompositeCurveSegment> geometries;

	public G2CompositeCurve(GenericNode n) {
		init(n);
	}

	public void clear() {
		if (geometries != null) {
			for (int i = 0; i < geometries.size(); i++) {
				geometries.get(i).clear();
			}
			geometries.clear();
			geometries = null;
		}
	}

	public void draw(Graphics g, GPlacement base, double ratio,
			Object referer, ColorPeer peer) {
		if (geometries != null) {
			for (int i = 0; i < geometries.size(); i++) {
				geometries.get(i).draw(g, base, ratio, referer, peer);
			}
		}
	}

	public void drawString(Graphics g, GPlacement base, double ratio,
			Object referer, String s) {
		if (geometries != null) {
			// The label is placed using the first segment only.
			geometries.get(0).drawString(g, base, ratio, referer, s);
		}
	}

	public double getArea() {
		// Both branches yield -1, so no area is computed here.
		return geometries == null ? -1 : -1;
	}

	public double getPerimeter() {
		return -1;
	}

	private void init(GenericNode n) {
		Vector<?> vgeometries = n.getChilds();
		boolean found = false;
		for (int i = 0; i < vgeometries.size() && !found; i++) {
			found = true;
			GenericNode g = (GenericNode) vgeometries.get(i);
			if ("Segments".equals(g.getName())) { // found!
				if (geometries == null) {
					geometries = new ArrayList<G2CompositeCurveSegment>();
				}
				geometries.add(new G2CompositeCurveSegment(g));
			} else {
				Err.err1(n.getName(), g);
				found = false;
			}
		}
	}

	/**
	 * Not computed: always null
	 */
	public Vec3 max(GPlacement p) {
		return null;
	}

	/**
	 * Not computed: always null
	 */
	public Vec3 min(GPlacement p) {
		return null;
	}
}
