package net.torlatix.ifc.report.g2d;

import java.awt.Graphics;

import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * A 2D drawable piece of an object's geometry, drawn from above in the report images. referer is
 * the G2Object that owns the piece.
 */
public interface G2Drawable {

	public void clear();

	public void draw(Graphics g, GPlacement base, double ratio, Object referer, ColorPeer peer);

	public void drawString(Graphics g, GPlacement base, double ratio, Object referer, String s);

	/**
	 * -1 may stand for "no area", as G2ExtrudedAreaSolid returns it when it has no profile.
	 */
	public double getArea();

	public double getPerimeter();

	/** The max point in the frame given by p, null when it cannot be computed. */
	public Vec3 max(GPlacement p);

	/** The min point in the frame given by p, null when it cannot be computed. */
	public Vec3 min(GPlacement p);
}
