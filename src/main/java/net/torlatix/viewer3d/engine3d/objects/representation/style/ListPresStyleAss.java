/*
 * Ordered collection of style assignments filled through add. Each query asks the assignments in
 * insertion order and returns the first value that is not null or -1.0, so a value from an earlier
 * assignment hides those from later ones. applyColour and applyWidth run every assignment in
 * order. An empty list gives null or -1.0 from every query.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style;

import java.util.ArrayList;

import javax.media.opengl.GL;

import net.torlatix.viewer3d.engine3d.objects.representation.style.curve.IfcCurveStyle;
import net.torlatix.viewer3d.engine3d.objects.representation.style.fill.IfcFillAreaStyle;

public class ListPresStyleAss {
	
	/**
	 * Holds only IfcPresentationStyleAssignment objects added through add; the methods cast each
	 * element to that type.
	 */
	ArrayList<Object> list;
	
	public ListPresStyleAss() {
		list = new ArrayList<Object>(1);
	}

	public void applyColour(GL gl) {
		for(int i=0;i<list.size();i++) {
			IfcPresentationStyleAssignment psa = (IfcPresentationStyleAssignment)list.get(i);
			psa.applyColour(gl);
		}
	}
	
	public void applyWidth(GL gl) {
		for(int i=0;i<list.size();i++) {
			IfcPresentationStyleAssignment psa = (IfcPresentationStyleAssignment)list.get(i);
			psa.applyWidth(gl);
		}
	}

	public PatternList getPatternList() {
		PatternList pl = null;
		for(int i=0;i<list.size();i++) {
			IfcPresentationStyleAssignment psa = (IfcPresentationStyleAssignment)list.get(i);
			pl = psa.getPatternList();
			if(pl!=null) {
				return pl;
			}
		}
		return pl;
	}

	public void add(IfcPresentationStyleAssignment psa) {
		list.add(psa);
	}

	/**
	 * Returns the earliest added assignment, or null when none has been added.
	 */
	public IfcPresentationStyleAssignment getFirstStyle() {
		if(!list.isEmpty()) {
			return (IfcPresentationStyleAssignment)list.get(0);
		} else {
			return null;
		}
	}
	
	public String getFontFamily() {
		String fontFamily = null;
		for(int i=0;i<list.size();i++) {
			IfcPresentationStyleAssignment psa = (IfcPresentationStyleAssignment)list.get(i);
			fontFamily = psa.getFontFamily();
			if(fontFamily!=null) {
				return fontFamily;
			}
		}
		return fontFamily;
	}
	
	public double getFontSize() {
		double fontSize = -1.0;
		for(int i=0;i<list.size();i++) {
			IfcPresentationStyleAssignment psa = (IfcPresentationStyleAssignment)list.get(i);
			fontSize = psa.getFontSize();
			if(fontSize!=-1.0) {
				return fontSize;
			}
		}
		return fontSize;
	}

	/**
	 * The double result is narrowed to float; -1.0 converts exactly to -1.0f, so the sentinel test
	 * still matches. For example, 0.25 becomes 0.25f and is returned.
	 */
	public float getTransparenceColour() {
		float transparence = -1.0f;
		for(int i=0;i<list.size();i++) {
			IfcPresentationStyleAssignment psa = (IfcPresentationStyleAssignment)list.get(i);
			transparence = (float) psa.getTransparenceColour();
			if(transparence!=-1.0f) {
				return transparence;
			}
		}
		return transparence;
	}

	public float[] getColour4() {
		float[] couleur = null;
		for(int i=0;i<list.size();i++) {
			IfcPresentationStyleAssignment psa = (IfcPresentationStyleAssignment)list.get(i);
			couleur = psa.getColour4();
			if(couleur!=null) {
				return couleur;
			}
		}
		return couleur;
	}

	/**
	 * True until the first add.
	 */
	public boolean isEmpty() {
		return list.isEmpty();
	}

	/**
	 * First assignment holding a curve style wins; null if none does.
	 */
	public IfcCurveStyle getCurveStyle() {
		IfcCurveStyle curveStyle = null;
		for(int i=0;i<list.size();i++) {
			IfcPresentationStyleAssignment psa = (IfcPresentationStyleAssignment)list.get(i);
			curveStyle = psa.getCurveStyle();
			if(curveStyle!=null) {
				return curveStyle;
			}
		}
		return curveStyle;
	}

	public IfcFillAreaStyle getFillAreaStyle() {
		IfcFillAreaStyle fas = null;
		for(int i=0;i<list.size();i++) {
			IfcPresentationStyleAssignment psa = (IfcPresentationStyleAssignment)list.get(i);
			fas = psa.getFillAreaStyle();
			if(fas!=null) {
				return fas;
			}
		}
		return fas;
	}

}
