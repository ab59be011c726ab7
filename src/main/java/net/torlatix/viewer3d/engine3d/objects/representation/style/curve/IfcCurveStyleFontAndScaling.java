/*
 * Wraps a curve font with a scale factor. The constructor picks the underlying font from the first
 * child, and getPatternList returns that font's patterns multiplied by the factor.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style.curve;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.style.PatternList;

public class IfcCurveStyleFontAndScaling implements IfcCurveFontOrScaledCurveFontSelect {
	protected String name;
	protected IfcCurveStyleFontSelect curveFont;
	/**
	 * Stays 0.0 when the CurveFontScaling attribute is absent.
	 */
	protected double curveFontScaling;
	
	public IfcCurveStyleFontAndScaling(GenericNode gn) {
		if(gn.searchAttribute("Name") != null) {
			name = gn.searchAttributeValue("Name");
		}
		if(gn.searchAttribute("CurveFontScaling") != null) {
			curveFontScaling = Double.parseDouble(gn.searchAttributeValue("CurveFontScaling"));
		}
		// Only the first child is inspected; a name other than the two handled prints a message
		// and leaves curveFont null.
		GenericNode gnCurveFont = gn.getChild(0);
		if(gnCurveFont.getName().equals("CurveStyleFont")) {
			curveFont = new IfcCurveStyleFont(gnCurveFont);
		} else if(gnCurveFont.getName().equals("DraughtingPreDefinedCurveFont")) {
			curveFont = new IfcDraughtingPreDefinedCurveFont(gnCurveFont);
		} else {
			System.out.println("On a pas trouvé la curveFont pour l'IfcCurveStyleFontAndScaling : IfcCurveStyleFontAndScaling");
		}

	}
	/**
	 * Scales the result of clone() and returns it. At the level of a single pattern, a factor of 2
	 * turns lengths 4 and 1.5 into 8 and 3.
	 */
	public PatternList getPatternList() {
		PatternList pl = curveFont.getPatternList();
		if(pl != null) {
			pl = pl.clone();
			pl.applyScaleFactor(curveFontScaling);
			return pl;
		}
		return null;
	}
	
	
}
