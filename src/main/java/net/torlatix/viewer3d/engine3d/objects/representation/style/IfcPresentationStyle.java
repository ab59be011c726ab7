/*
 * Base type for presentation styles, built from a generic node. The static create method picks a
 * concrete subclass from the node's name, and the base constructor reads an optional Name. Default
 * accessors return sentinels: null for objects and -1.0 for numbers, and the apply methods do
 * nothing. IfcPresentationStyleAssignment relies on these sentinels to take the first style that
 * supplies a value.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style;

import javax.media.opengl.GL;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.style.curve.IfcCurveStyle;
import net.torlatix.viewer3d.engine3d.objects.representation.style.fill.IfcFillAreaStyle;
import net.torlatix.viewer3d.engine3d.objects.representation.style.surface.IfcSurfaceStyle;
import net.torlatix.viewer3d.engine3d.objects.representation.style.text.IfcTextStyle;

public abstract class IfcPresentationStyle {
	
	String name;

	/**
	 * name stays null when the node has no "Name" attribute.
	 */
	public IfcPresentationStyle(GenericNode gnUnStyle) {
		Attribute attNom = gnUnStyle.searchAttribute("Name");
		if(attNom!=null) {
			name = (String) attNom.getValue();
		}
	}
	
	/**
	 * Returns null for a null node and for any name not matched below, such as "ColourRgb";
	 * callers skip null results.
	 */
	public static IfcPresentationStyle create(GenericNode gnUnStyle) {
		if (gnUnStyle==null)
			return null;
		IfcPresentationStyle presStyle=null;
		if(gnUnStyle.getName().equals("CurveStyle")) {
			presStyle = new IfcCurveStyle(gnUnStyle);
		} else if(gnUnStyle.getName().equals("FillAreaStyle")) {
			presStyle = new IfcFillAreaStyle(gnUnStyle);
		} else if(gnUnStyle.getName().equals("SymbolStyle")) {
			presStyle = new IfcSymbolStyle(gnUnStyle);
		} else if(gnUnStyle.getName().equals("TextStyle")) {
			presStyle = new IfcTextStyle(gnUnStyle);
		} else if(gnUnStyle.getName().equals("SurfaceStyle")) {
			presStyle = new IfcSurfaceStyle(gnUnStyle);
		}
		return presStyle;
	}
	
	/**
	 * Default does nothing; a style that does not set colour or width leaves the GL state as it
	 * is.
	 */
	public void applyColour(GL gl) {
	}
	
	public void applyWidth(GL gl) {
	}
	
	public PatternList getPatternList() {
		return null;
	}
	
	public String getFontFamily() {
		return null;
	}
	
	/**
	 * -1.0 means no value; callers compare against exactly -1.0 to skip this style.
	 */
	public double getFontSize() {
		return -1.0;
	}
	
	public double getTransparenceColour() {
		return -1.0;
	}
	
	public float[] getColour4() {
		return null;
	}

}
