/*
 * Reads one segment of a composite curve: how it joins the next segment, whether it follows the
 * sense of its curve, and the TrimmedCurve parsed from its TrimmedCurve child.
 */
package net.torlatix.viewer3d.ifc3d.ressource.util;

import net.torlatix.ifc.client.GenericNode;

public class CompositeCurveSegment {

	/**
	 * These transition codes are instance fields rather than static, so they are reached through
	 * an object. The constructor maps each matching Transition name to one of them.
	 */
	public final int DISCONTINUOUS = 0;
	public final int CONTINUOUS = 1;
	public final int CONTSAMEGRADIENT = 2;
	public final int CONTSAMEGRADIENTSAMECURVATURE = 3;
		
	
	private int transition;
	private boolean sameSense;
	private TrimmedCurve curve;
	
	public CompositeCurveSegment(GenericNode gn){
		
		String trans = gn.searchAttributeValue("Transition");
		
		// A Transition text that matches none of the four names leaves transition at its default
		// 0, which reads as DISCONTINUOUS.
		if(trans.equals("DISCONTINUOUS")){
			transition = DISCONTINUOUS;
		} else if (trans.equals("CONTINUOUS")){
			transition = CONTINUOUS;
		} else if (trans.equals("CONTSAMEGRADIENT")){
			transition = CONTSAMEGRADIENT;
		} else if (trans.equals("CONTSAMEGRADIENTSAMECURVATURE")){
			transition = CONTSAMEGRADIENTSAMECURVATURE;
		}
		
		String sameSenseVal = gn.searchAttributeValue("SameSense");
		// Only the exact text "T" gives true; anything else is false.
		if(sameSenseVal.equals("T")){
			sameSense = true;
		} else {
			sameSense = false;
		}
		
		gn = gn.searchChild("TrimmedCurve");
		curve = new TrimmedCurve(gn);
		
		

		
	}

	public TrimmedCurve getCurve() {
		return curve;
	}

	public int getTransition() {
		return transition;
	}

	public boolean isSameSense() {
		return sameSense;
	}

	public void setCurve(final TrimmedCurve curve) {
		this.curve = curve;
	}

	public void setSameSense(final boolean sameSense) {
		this.sameSense = sameSense;
	}

	public void setTransition(final int transition) {
		this.transition = transition;
	}
	
	public String toString() {
		return " transition: " + this.transition + " sameSense: " + this.sameSense + " \ncurve: " + this.curve;
		
	}
}
