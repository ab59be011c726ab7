/*
 * Reads a named curve font whose first child lists dash patterns. Each entry in that list becomes
 * a pattern, appended in order to the font's pattern list.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style.curve;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.style.PatternList;

public class IfcCurveStyleFont implements IfcCurveStyleFontSelect {
	String name;
	PatternList patternList = new PatternList();
	public IfcCurveStyleFont(GenericNode gn) {
		// The name stays null when the attribute is absent.
		if(gn.searchAttribute("Name") != null) {
			name = gn.searchAttributeValue("Name");
		}
		// Only the first child is read; if it is null, the pattern list stays empty.
		GenericNode gnListDesPattern = gn.getChild(0);
		if(gnListDesPattern != null) {
			for(int i=0; i<gnListDesPattern.getChilds().size(); i++) {
				IfcCurveStyleFontPattern unPattern = new IfcCurveStyleFontPattern(gnListDesPattern.getChild(i));
				patternList.addPattern(unPattern);
			}
		}
	}
	public PatternList getPatternList() { return patternList; }

}
