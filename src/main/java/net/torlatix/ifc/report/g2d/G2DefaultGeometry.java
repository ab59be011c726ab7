/*
 * Fallback drawable that marks the placement's origin with a 3 by 3 pixel square and has no area,
 * perimeter, label or bounds. The square takes the referer object's own color when it has one,
 * otherwise the ColorPeer color matched by name.
 */
package net.torlatix.ifc.report.g2d;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class G2DefaultGeometry implements G2Drawable {

	public void clear() {
	}

	public void draw(Graphics g, GPlacement base, double ratio, Object referer, ColorPeer peer) {
		Rectangle rect = null;
		Rectangle bound = g.getClipBounds();
		rect = getRectangle(base, ratio, bound.width, bound.height);
		Color c;
		if (((G2Object) referer).color != null) {
			c = ((G2Object) referer).color;
		} else {
			c = peer.getColorContainingName(((G2Object) referer).name);
		}
		g.setColor(c);
		g.fillRect(rect.x, rect.y, rect.width, rect.height);
		// The test compares references: only the peer's own default instance gets a black outline.
		// Any other color, even an equal one registered with add, is outlined in its fill color.
		g.setColor(c == peer.defaultColor ? Color.black : c);
		g.drawRect(rect.x, rect.y, rect.width, rect.height);
		c = null;
		rect = null;
		bound = null;
	}

	public void drawString(Graphics g, GPlacement base, double ratio, Object referer, String s) {
	}

	public double getArea() {
		return 0.0f;
	}

	public double getPerimeter() {
		return 0.0f;
	}

	private Rectangle getRectangle(GPlacement base, double ratio, int width, int height) {
		int minXY = (width < height ? width : height) - 1;
		Vec3 tmp = new Vec3();
		tmp.set(0.0, 0.0, 0.0);
		Vec3 p = base.times(tmp);
		int x = (int) (p.x * ratio);
		int y = minXY - (int) (p.y * ratio);
		// Example: an origin at (5, 7) with ratio 10 and minXY 299 gives pixel (50, 229) and a
		// square starting at (49, 228), centered on that pixel.
		return new Rectangle(x - 1, y - 1, 3, 3);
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
