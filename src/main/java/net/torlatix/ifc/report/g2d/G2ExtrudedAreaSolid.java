/*
 * Wraps an extruded solid node for the top-down report drawing. The constructor reads the depth
 * and keeps the first recognised profile child, and every drawing and measuring call is passed on
 * to that profile. After clear, or when no profile was found, the area and perimeter come back as
 * -1 and the bounds as null.
 */
package net.torlatix.ifc.report.g2d;

import java.awt.Graphics;
import java.util.Vector;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Extruded solid seen from above: its profile (first ArbitraryClosedProfileDef or
 * ArbitraryProfileDefWithVoids child) and its depth (attribute Depth, 0 when missing).
 */
public class G2ExtrudedAreaSolid implements G2Drawable {

	G2Drawable profile;
	double depth;

	public G2ExtrudedAreaSolid(GenericNode n) {
		try {
			// A missing Depth gives null, which parseDouble rejects, and a non-numeric text also
			// throws, so both cases fall to the depth of 0.
			depth = Double.parseDouble(n.searchAttributeValue("Depth"));
		} catch (Exception e) {
			depth = 0;
		}
		Vector<?> geometries = n.getChilds();
		// The loop stops at the first profile, so any child after it is never checked or reported.
		for (int i = 0; i < geometries.size() && profile == null; i++) {
			GenericNode g = (GenericNode) geometries.get(i);
			// Children keep their slots, so empty slots come back as nulls.
			if (g == null)
				continue;
			if ("ArbitraryClosedProfileDef".equals(g.getName())) {
				profile = new G2ArbitraryClosedProfileDef(g);
			} else if ("ArbitraryProfileDefWithVoids".equals(g.getName())) {
				profile = new G2ArbitraryProfileDefWithVoids(g);
			} else {
				// Only unrecognised children met before the profile are reported here.
				Err.err1(n.getName(), g);
			}
		}
	}

	public double getDepth() {
		return depth;
	}

	public void clear() {
		if (profile != null) {
			profile.clear();
			profile = null;
		}
	}

	public void draw(Graphics g, GPlacement base, double ratio, Object referer, ColorPeer peer) {
		if (profile != null)
			profile.draw(g, base, ratio, referer, peer);
	}

	public void drawString(Graphics g, GPlacement base, double ratio, Object referer, String s) {
		if (profile != null)
			profile.drawString(g, base, ratio, referer, s);
	}

	/** -1 marks "no profile found", distinct from a real area of zero. */
	public double getArea() {
		return profile == null ? -1 : profile.getArea();
	}

	public double getPerimeter() {
		return profile == null ? -1 : profile.getPerimeter();
	}

	/**
	 * Callers must handle null, returned both before a profile exists and after clear.
	 */
	public Vec3 max(GPlacement p) {
		return profile == null ? null : profile.max(p);
	}

	public Vec3 min(GPlacement p) {
		return profile == null ? null : profile.min(p);
	}
}
