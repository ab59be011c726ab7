/*
 * Gathers the styles listed under the first child of an assignment node, keeping only those that
 * IfcPresentationStyle.create recognises. The query methods walk the styles in list order and
 * return the first value that is not the null or -1.0 sentinel. The apply methods call every style
 * in list order on the same GL object. An empty list yields the sentinel from every query.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style;

import java.util.ArrayList;

import javax.media.opengl.GL;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.style.curve.IfcCurveStyle;
import net.torlatix.viewer3d.engine3d.objects.representation.style.fill.IfcFillAreaStyle;

public class IfcPresentationStyleAssignment {
	
	/**
	 * Typed as Object but holds only IfcPresentationStyle instances added by the constructor;
	 * every method casts each element back.
	 */
	ArrayList<Object> styles = new ArrayList<Object>(0);

	/**
	 * Child 0 holds the style nodes; e.g. three style nodes, one with an unknown name, give two
	 * entries.
	 */
	public IfcPresentationStyleAssignment(GenericNode gnPresStyleAss) {
		GenericNode gnStyles = gnPresStyleAss.getChild(0);
		int nbStyles = gnStyles.getChilds().size();
		for (int i=0;i<nbStyles;i++) {
			IfcPresentationStyle unStyle = IfcPresentationStyle.create(gnStyles.getChild(i));
			if(unStyle!=null) {
				styles.add(unStyle);
			}
		}
	}
	
	public ArrayList<Object> getStyles() {
		return styles;
	}
	
	/**
	 * Returns the first fill area style in list order, or null if none is present.
	 */
	public IfcFillAreaStyle getFillAreaStyle() {
		IfcFillAreaStyle res = null;
		for (int i=0;i<styles.size();i++) {
			IfcPresentationStyle presentationStyle = (IfcPresentationStyle) styles.get(i);
			if(presentationStyle instanceof IfcFillAreaStyle) return (IfcFillAreaStyle) presentationStyle;
		}
		return res;
	}
	
	/**
	 * Every style is called in list order, so GL colour state set by a later style comes after
	 * that set by an earlier one.
	 */
	public void applyColour(GL gl) {
		for (int i=0;i<styles.size();i++) {
			IfcPresentationStyle presentationStyle = (IfcPresentationStyle) styles.get(i);
			presentationStyle.applyColour(gl);
		}
	}
	
	public void applyWidth(GL gl) {
		for (int i=0;i<styles.size();i++) {
			IfcPresentationStyle presentationStyle = (IfcPresentationStyle) styles.get(i);
			presentationStyle.applyWidth(gl);
		}
	}

	/**
	 * First non-null pattern list wins; a style returning null is skipped, and an empty list
	 * returns null.
	 */
	public PatternList getPatternList() {
		PatternList pl = null;
		for (int i=0;i<styles.size();i++) {
			IfcPresentationStyle presentationStyle = (IfcPresentationStyle) styles.get(i);
			pl = presentationStyle.getPatternList();
			if(pl!=null) {
				return pl;
			}
		}
		return pl;
	}
	
	public String getFontFamily() {
		String fontFamily = null;
		for (int i=0;i<styles.size();i++) {
			IfcPresentationStyle presentationStyle = (IfcPresentationStyle) styles.get(i);
			fontFamily = presentationStyle.getFontFamily();
			if(fontFamily!=null) {
				return fontFamily;
			}
		}
		return fontFamily;
	}
	
	/**
	 * For example, styles returning -1.0 and then 12.0 give 12.0; if every style returns -1.0, the
	 * result is -1.0.
	 */
	public double getFontSize() {
		double fontSize = -1.0;
		for (int i=0;i<styles.size();i++) {
			IfcPresentationStyle presentationStyle = (IfcPresentationStyle) styles.get(i);
			fontSize = presentationStyle.getFontSize();
			if(fontSize!=-1.0) {
				return fontSize;
			}
		}
		return fontSize;
	}

	public double getTransparenceColour() {
		double transparenceColour = -1.0;
		for (int i=0;i<styles.size();i++) {
			IfcPresentationStyle presentationStyle = (IfcPresentationStyle) styles.get(i);
			transparenceColour = presentationStyle.getTransparenceColour();
			if(transparenceColour!=-1.0) {
				return transparenceColour;
			}
		}
		return transparenceColour;
	}
	
	public float[] getColour4() {
		float[] colour = null;
		for (int i=0;i<styles.size();i++) {
			IfcPresentationStyle presentationStyle = (IfcPresentationStyle) styles.get(i);
			colour = presentationStyle.getColour4();
			if(colour!=null) {
				return colour;
			}
		}
		return colour;
	}
	
	/**
	 * Same first-match search as getFillAreaStyle, but for curve styles.
	 */
	public IfcCurveStyle getCurveStyle() {
		for (int i=0;i<styles.size();i++) {
			IfcPresentationStyle presentationStyle = (IfcPresentationStyle) styles.get(i);
			if(presentationStyle instanceof IfcCurveStyle) return (IfcCurveStyle) presentationStyle;
		}
		return null;
	}
	
}
