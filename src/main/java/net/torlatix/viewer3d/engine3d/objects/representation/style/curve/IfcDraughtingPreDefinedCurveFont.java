/*
 * Turns a predefined draughting line-type name into a fixed list of dash patterns, each given as a
 * visible length and an invisible length.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style.curve;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.style.PatternList;

public class IfcDraughtingPreDefinedCurveFont extends IfcPreDefinedCurveFont {
	PatternList patternList = new PatternList();
	public IfcDraughtingPreDefinedCurveFont(GenericNode gn) {
		super(gn);
		// The name comparisons run only when the node has a Name attribute; the name field itself
		// is inherited.
		if(gn.searchAttribute("Name") != null) {
			if(name.equals("dashed")) {
				IfcCurveStyleFontPattern pat = new IfcCurveStyleFontPattern(4, 1.5);
				patternList.addPattern(pat);
			} else if(name.equals("dotted")) {
				IfcCurveStyleFontPattern pat = new IfcCurveStyleFontPattern(1, 1);
				patternList.addPattern(pat);
			} else if(name.equals("chain")) {
				// A chain adds a long dash followed by a short one; a chain double dash adds two
				// short dashes after the long one.
				IfcCurveStyleFontPattern pat = new IfcCurveStyleFontPattern(7, 1);
				patternList.addPattern(pat);
				pat = new IfcCurveStyleFontPattern(1, 1);
				patternList.addPattern(pat);
			} else if(name.equals("chain double dash")) {
				IfcCurveStyleFontPattern pat = new IfcCurveStyleFontPattern(7, 1);
				patternList.addPattern(pat);
				pat = new IfcCurveStyleFontPattern(1, 1);
				patternList.addPattern(pat);
				pat = new IfcCurveStyleFontPattern(1, 1);
				patternList.addPattern(pat);
			} else if(name.equals("continuous")) {
				// trait continu : aucun motif
			} else {
				// Unrecognised names print a message and, like continuous, leave the pattern list
				// empty.
				System.out.println("Le nom : " + name + " n'est pas défini : IfcDraughtingPreDefinedCurveFont");
			}	
		}
	}
	public PatternList getPatternList() { return patternList; }

}
