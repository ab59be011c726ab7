/*
 * Cyclic sequence of curve style font patterns with a current index. applyPatternOnSegment and
 * avancerDe use up the current pattern; when a pattern reports completelyUsed, it is reset and the
 * index moves to the next one, wrapping to the first. The index and each pattern's progress
 * persist between calls, so a pattern carries over from one segment to the next until
 * reinitialiser restarts everything at pattern 0.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.style.curve.IfcCurveStyleFontPattern;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class PatternList {
	
	ArrayList<Object> list;
	/**
	 * Index of the pattern in use, always kept in the range 0 to list size minus one by the modulo
	 * steps.
	 */
	int indPatternCourant;
	
	public PatternList() {
		list = new ArrayList<Object>();
	}
	
	public PatternList(ArrayList<Object> _list) {
		list = _list;
		indPatternCourant = 0;
	}
	
	public ArrayList<Object> getList() {
		return list;
	}

	public void addPattern(IfcCurveStyleFontPattern pat) {
		list.add(pat);
	}
	
	/**
	 * Needs a non-empty list, since get on an empty list throws. The loop stops only when the
	 * pattern's current point is the pt2 object itself, because != compares references.
	 */
	public ArrayList<Object> applyPatternOnSegment(Vec3 pt1, Vec3 pt2) {
		ArrayList<Object> listGeom2d = new ArrayList<Object>();
		Vec3 ptCourant = pt1;
		while(ptCourant!=pt2) {												//On arrete la boucle si on a atteint le dernier point du segment
			IfcCurveStyleFontPattern patternCourant = (IfcCurveStyleFontPattern) list.get(indPatternCourant);
			Geom2d geomDuPattern = patternCourant.applyPatternOnSegment(ptCourant, pt2);
			listGeom2d.add(geomDuPattern);
			ptCourant = patternCourant.getPtCourant();								//Mise à jour du point courant
			if(patternCourant.completelyUsed()) {
				// For example, with 3 patterns and index 2, (2+1)%3 gives 0 and the cycle returns
				// to the first pattern.
				indPatternCourant=(indPatternCourant+1)%list.size();	//Passage au pattern suivant
				patternCourant.reinitialiser();
			}
		}
		return listGeom2d;
	}
	
	/**
	 * Adds up each pattern's getSumSegments; for example, patterns summing 2.0 and 1.5 give 3.5.
	 */
	public double sommeDesSegments() {
		double res = 0.0;
		for(int i=0;i<list.size();i++) {
			IfcCurveStyleFontPattern patternCourant = (IfcCurveStyleFontPattern) list.get(i);
			res += patternCourant.getSumSegments();
		}
		return res;
	}
	
	/**
	 * Each pattern consumes part of val and returns what remains; the loop moves across patterns
	 * until nothing positive is left.
	 */
	public void avancerDe(double val) {
		while(val > 0.0) {
			IfcCurveStyleFontPattern patternCourant = (IfcCurveStyleFontPattern) list.get(indPatternCourant);
			val = patternCourant.avancerDe(val);
			if(patternCourant.completelyUsed()) {
				indPatternCourant=(indPatternCourant+1)%list.size();
				patternCourant.reinitialiser();
			}
		}
	}
	
	public void reinitialiser() {
		indPatternCourant = 0;
		for(int i=0;i<list.size();i++) {
			IfcCurveStyleFontPattern patternCourant = (IfcCurveStyleFontPattern) list.get(i);
			patternCourant.reinitialiser();
		}
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}

	/**
	 * Copies each pattern through its own clone and keeps the current index, so the copy resumes
	 * at the same pattern as the original.
	 */
	@Override
	public PatternList clone() {
		PatternList newPl = new PatternList();
		for(int i=0;i<list.size();i++) {
			IfcCurveStyleFontPattern patternCourant = (IfcCurveStyleFontPattern) list.get(i);
			newPl.addPattern(patternCourant.clone());
		}
		newPl.indPatternCourant = this.indPatternCourant;
		return newPl;
	}

	/**
	 * Scaling is passed to every pattern; the index and the list order are unchanged.
	 */
	public void applyScaleFactor(double val) {
		for(int i=0;i<list.size();i++) {
			IfcCurveStyleFontPattern patternCourant = (IfcCurveStyleFontPattern) list.get(i);
			patternCourant.applyScaleFactor(val);
		}
	}
	
}
