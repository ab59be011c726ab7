/*
 * Curve font choices, plain or scaled, that yield the dash patterns for a line.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style.curve;

import net.torlatix.viewer3d.engine3d.objects.representation.style.PatternList;

public interface IfcCurveFontOrScaledCurveFontSelect {
	public PatternList getPatternList();
}
