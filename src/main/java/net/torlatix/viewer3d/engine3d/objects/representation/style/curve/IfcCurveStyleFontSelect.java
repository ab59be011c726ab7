/*
 * Curve fonts that the scaled-font wrapper can hold directly.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style.curve;

public interface IfcCurveStyleFontSelect extends IfcCurveFontOrScaledCurveFontSelect {
	
}
