package net.torlatix.ifc.report.g2d;

import java.awt.Graphics;
import java.util.Vector;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Wraps the first "Polyline" child of a profile node; other children are skipped.
 */
public class G2ArbitraryClosedProfileDef implements G2Drawable {

    G2Drawable geometry;

    public G2ArbitraryClosedProfileDef(GenericNode n) {
        init(n);
    }

    public void clear() {
        if (geometry != null) {
            geometry.clear();
            geometry = null;
        }
    }

    public void draw(Graphics g,
                     GPlacement base,
                     double ratio,
                     Object referer,
                     ColorPeer peer) {
        if (geometry != null) {
            geometry.draw(g, base, ratio, referer, peer);
        }
    }

    public void drawString(Graphics g,
                           GPlacement base,
                           double ratio,
                           Object referer,
                           String s) {
        if (geometry != null) {
            geometry.drawString(g, base, ratio, referer, s);
        }
    }

    public double getArea() {
        // -1 marks "no geometry found", distinct from a real area of zero.
        return geometry == null ? -1 : geometry.getArea();
    }

    public double getPerimeter() {
        return geometry == null ? -1 : geometry.getPerimeter();
    }

    private void init(GenericNode n) {
        Vector<?> geometries = n.getChilds();
        boolean found = false;
        // The loop stops at the first Polyline child; children before it are reported, later ones
        // are never looked at.
        for (int i = 0; i < geometries.size() && !found; i++) {
            found = true;
            GenericNode g = (GenericNode) geometries.get(i);
            if ("Polyline".equals(g.getName())) {	// found!
                geometry = new G2Polyline(g);				// add the path
            } else {
                Err.err1(n.getName(), g);
                found = false;
            }
        }
    }

    /**
     * Return the max point of the given constraint plan defined with plan to check
     * null if compute not possible
     */
    public Vec3 max(GPlacement p) {
        // Returning null makes G2Collection.computeMinMax leave this object out of the bounds.
        return geometry == null ? null : geometry.max(p);
    }

    /**
     * Return the min point of the given constraint plan defined with plan to check
     * null if compute not possible
     */
    public Vec3 min(GPlacement p) {
        return geometry == null ? null : geometry.min(p);
    }
}
