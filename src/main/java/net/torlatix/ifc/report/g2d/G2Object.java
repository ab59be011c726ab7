package net.torlatix.ifc.report.g2d;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Vector;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * A semantic object of the model drawn from above: its Gid, Name and kind (node name, such as
 * "Space"), an optional color, and the first ExtrudedAreaSolid found under its Geometries; an
 * object without one is drawn as a point.
 */
public class G2Object {

	public String gid;
	public String name;
	public String nodeType;
	public Color color;

	private G2Drawable geometry;

	public G2Object(GenericNode n) {
		this(n, null);
	}

	public G2Object(GenericNode n, Color c) {
		gid = n.searchAttributeValue("Gid");
		name = n.searchAttributeValue("Name");
		nodeType = n.getName();
		color = c;
		// Only the first ExtrudedAreaSolid over all Geometries descendants is kept; both loops
		// stop once geometry is set.
		ArrayList<GenericNode> lst = n.searchDescendance("Geometries");
		for (int i = 0; i < lst.size() && geometry == null; i++) {
			Vector<?> geometries = lst.get(i).getChilds();
			for (int j = 0; j < geometries.size() && geometry == null; j++) {
				GenericNode g = (GenericNode) geometries.get(j);
				if (g != null && "ExtrudedAreaSolid".equals(g.getName()))
					geometry = new G2ExtrudedAreaSolid(g);
			}
		}
		// The fallback keeps geometry non-null, so the methods below delegate without a null test.
		if (geometry == null)
			geometry = new G2DefaultGeometry();
	}

	public G2Drawable getGeometry() {
		return geometry;
	}

	public void clear() {
		geometry.clear();
	}

	public void draw(Graphics g, GPlacement base, double ratio, ArrayList<?> values, ColorPeer peer) {
		// This object goes as referer, which G2Polyline casts back to read color and name; values
		// is not passed on.
		geometry.draw(g, base, ratio, this, peer);
	}

	public void drawString(Graphics g, GPlacement base, double ratio, ArrayList<?> values, String s) {
		geometry.drawString(g, base, ratio, this, s);
	}

	public double getArea() {
		return geometry.getArea();
	}

	public double getPerimeter() {
		return geometry.getPerimeter();
	}

	public Vec3 max(GPlacement p) {
		return geometry.max(p);
	}

	public Vec3 min(GPlacement p) {
		return geometry.min(p);
	}
}
