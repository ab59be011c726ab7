package net.torlatix.ifc.report.g2d;

import net.torlatix.viewer3d.engine3d.util.math.Mat4;

/**
 * Placement of the drawing: the matrix that takes model points to the drawing's frame.
 */
public class GPlacement extends Mat4 {

	/** A new identity placement. */
	public static GPlacement newInstance() {
		return new GPlacement();
	}

	/** Moves the placement by (x, y, z), after what it already does. */
	public void translate(double x, double y, double z) {
		// Scaling by m44 keeps the move right for a matrix whose m44 is not 1.
		m14 += x * m44;
		m24 += y * m44;
		m34 += z * m44;
	}
}
