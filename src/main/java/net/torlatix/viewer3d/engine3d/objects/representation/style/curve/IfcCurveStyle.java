/*
 * Builds a line style from a node's children by picking one curve font and one colour. The
 * renderer then uses it to set OpenGL material colour and line width, to get the font's dash
 * patterns, and to get an RGBA array. All state is filled in only by the constructor.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style.curve;

import javax.media.opengl.GL;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.style.IfcPresentationStyle;
import net.torlatix.viewer3d.engine3d.objects.representation.style.PatternList;
import net.torlatix.viewer3d.engine3d.objects.representation.style.couleur.IfcColour;
import net.torlatix.viewer3d.engine3d.objects.representation.style.couleur.IfcColourRgb;
import net.torlatix.viewer3d.engine3d.objects.representation.style.couleur.IfcDraughtingPreDefinedColour;

public class IfcCurveStyle extends IfcPresentationStyle  {
	IfcCurveFontOrScaledCurveFontSelect curveFont;
	/**
	 * The constructor leaves this at 1, and applyWidth passes it to glLineWidth.
	 */
	double curveWidth = 1;
	IfcColour curveColour;
	
	public IfcCurveStyle(GenericNode gnUnStyle) {
		super(gnUnStyle);

		 // A node without children leaves both font and colour null, so applyColour does nothing
		 // and getPatternList returns null.
		 if(gnUnStyle.getChilds() != null) {
			 //check les enfants
			 for(int i=0; i<gnUnStyle.getChilds().size(); i++) {
				 GenericNode gnCourant = gnUnStyle.getChild(i);
				 if(gnCourant != null) {
					 // Each child is checked against every name; when several children match the
					 // same role, the last one wins.
					 if(gnCourant.getName().equals("DraughtingPreDefinedCurveFont")) {
						 curveFont = new IfcDraughtingPreDefinedCurveFont(gnCourant);
					 }
					 if(gnCourant.getName().equals("CurveStyleFont")) {
						 curveFont = new IfcCurveStyleFont(gnCourant);
					 }
					 if(gnCourant.getName().equals("CurveStyleFontAndScaling")) {
						 curveFont = new IfcCurveStyleFontAndScaling(gnCourant);
					 }
					 if(gnCourant.getName().equals("DraughtingPreDefinedColour")) {
						 curveColour = new IfcDraughtingPreDefinedColour(gnCourant);
					 }
					  if(gnCourant.getName().equals("ColourRgb")) {
						 curveColour = new IfcColourRgb(gnCourant);
					 }
						
				 }
			 }
		 }
	}
	public IfcCurveFontOrScaledCurveFontSelect getCurveFont() { return curveFont; }

	public void applyColour(GL gl) {
		if(curveColour != null) {
			curveColour.applyColour(gl);
		}
	}
	public void applyWidth(GL gl) {
		gl.glLineWidth((float)curveWidth);
	}
	public PatternList getPatternList() {
		if(curveFont != null) {
			return curveFont.getPatternList();
		}
		return null;
	}
	/**
	 * Expects a colour child to have been parsed; alpha is fixed at 1.
	 */
	public float[] getColour4() {
		float[] colour = { (float)curveColour.getRed(), (float)curveColour.getGreen(), (float)curveColour.getBlue(), 1 };
		return colour;
	}
	
	
}
