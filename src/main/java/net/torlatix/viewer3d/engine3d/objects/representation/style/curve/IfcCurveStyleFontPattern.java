/*
 * Holds one dash of a line pattern: a visible length followed by an invisible gap, plus a cursor
 * recording which part is current and how much of it remains. applyPatternOnSegment moves the
 * cursor along a 3D segment and returns the visible piece drawn there. avancerDe moves the cursor
 * by a distance without producing geometry. Both wrap back to the visible part once the gap ends,
 * and then flag the pattern as completely used.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style.curve;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcCurveStyleFontPattern {
	double visibleSegmentLength, invisibleSegmentLength;
	Vec3 ptCourant;
	final int VISIBLE = 0;
	final int INVISIBLE = 1;
	/**
	 * Starts in the visible part; each part switches to the other only when its remainder is used
	 * up.
	 */
	int segmentCourant = VISIBLE; 
	/**
	 * Length left in the current part; it is reset to the full length of each part as that part is
	 * entered.
	 */
	double resteDansCourant;
	/**
	 * Set when the gap finishes, meaning one full visible-plus-gap cycle has ended; it is read
	 * through completelyUsed().
	 */
	boolean completelyUsed = false;
	
	public IfcCurveStyleFontPattern(double visible, double invisible) {
		visibleSegmentLength = visible;
		invisibleSegmentLength = invisible;
		resteDansCourant = visibleSegmentLength;
	}
	public IfcCurveStyleFontPattern(GenericNode gn) {
		visibleSegmentLength = Double.parseDouble(gn.searchAttributeValue("VisibleSegmentLength"));
		invisibleSegmentLength = Double.parseDouble(gn.searchAttributeValue("InvisibleSegmentLength"));
		resteDansCourant = visibleSegmentLength;
	}
	public void reinitialiser() {
		segmentCourant = VISIBLE;
		completelyUsed = false;
		resteDansCourant = visibleSegmentLength;
	}
	/**
	 * Consumes at most one visible stretch and the gap after it along pt1 to pt2. It returns two
	 * points, one point when the visible remainder is 0, or none when starting in the gap, and
	 * leaves ptCourant where consumption stopped. For example, a fresh 4/1.5 pattern on (0,0,0) to
	 * (10,0,0) yields (0,0,0) and (4,0,0), the gap ends at (5.5,0,0), and completelyUsed becomes
	 * true.
	 */
	public Geom2d applyPatternOnSegment(Vec3 pt1, Vec3 pt2) {
		completelyUsed = false;
		Geom2d geom = new Geom2d();
		ptCourant = pt1;
		Vec3 vecteurRestant = pt2.minus(pt1);
		Vec3 vecNormalise = new Vec3(vecteurRestant);
		vecNormalise.normalize();
		if(segmentCourant == VISIBLE) {
			if(vecteurRestant.length() >= resteDansCourant) {
				if(resteDansCourant == 0) {
					geom.addPt(pt1);
				} else {
					// on va jusqu'au .. ( + resteDansCourant)
					Vec3 vecAjout = vecNormalise.times(resteDansCourant);
					geom.addPt(pt1);
					geom.addPt(pt1.plus(vecAjout));
					ptCourant = pt1.plus(vecAjout);
				}
				segmentCourant = INVISIBLE;
				resteDansCourant = invisibleSegmentLength;
			} else {
				geom.addPt(pt1);
				geom.addPt(pt2);
				resteDansCourant -= vecteurRestant.length();
				ptCourant = pt2;
			}
		}
		// Measured from ptCourant, so the gap only consumes what the visible part left of the
		// segment.
		vecteurRestant = pt2.minus(ptCourant);
		if(segmentCourant == INVISIBLE) {
			if(vecteurRestant.length() >= resteDansCourant) {
				// on s'arrete au .. + resteDansCourant
				if(resteDansCourant != 0) {
					Vec3 vecAjout = vecNormalise.times(resteDansCourant);
					ptCourant = ptCourant.plus(vecAjout);
				}
				segmentCourant = VISIBLE;
				resteDansCourant = visibleSegmentLength;
				// Ending the gap does not start the next visible part in this call; the rest of
				// the segment after ptCourant is left for another call.
				completelyUsed = true;
			} else {
				resteDansCourant -= vecteurRestant.length();
				ptCourant = pt2;
			}
		}
		return geom;
	}
	public Vec3 getPtCourant() { return ptCourant; }
	public boolean completelyUsed() { return completelyUsed; }
	
	public double getSumSegments() {
		return visibleSegmentLength + invisibleSegmentLength;
	}
	/**
	 * On avance de val dans le motif.
	 * @param val distance dont on avance
	 * @return la distance restante non consommée par le motif
	 */
	public double avancerDe(double val) {
		// For example, with lengths 4 and 1.5 at the start of the visible part, avancerDe(5) uses
		// 4, enters the gap, leaves 0.5 of it and returns 0. avancerDe(6) would finish both parts
		// and return 0.5.
		double valRestant = val;
		if(segmentCourant == VISIBLE) {
			if(valRestant >= resteDansCourant) {
				valRestant -= resteDansCourant;
				segmentCourant = INVISIBLE;
				resteDansCourant = invisibleSegmentLength;
			} else {
				resteDansCourant -= valRestant;
				valRestant = 0;
			}
		}
		if(segmentCourant == INVISIBLE) {
			if(valRestant >= resteDansCourant) {
				valRestant -= resteDansCourant;
				segmentCourant = VISIBLE;
				resteDansCourant = visibleSegmentLength;
				completelyUsed = true;
			} else {
				resteDansCourant -= valRestant;
				valRestant = 0;
			}
		}
		return valRestant;
	}
	/**
	 * Copies the cursor state too, so the copy continues mid-pattern; ptCourant is duplicated
	 * rather than shared.
	 */
	public IfcCurveStyleFontPattern clone() {
		IfcCurveStyleFontPattern csfp = new IfcCurveStyleFontPattern(visibleSegmentLength, invisibleSegmentLength);
		csfp.resteDansCourant = resteDansCourant;
		if(ptCourant != null) {
			csfp.ptCourant = new Vec3(ptCourant);
		} else {
			csfp.ptCourant = null;
		}
		csfp.segmentCourant = segmentCourant;
		csfp.completelyUsed = completelyUsed;
		return csfp;
	}
	/**
	 * Scaling the remainder together with the lengths keeps the cursor at the same fraction of the
	 * current part.
	 */
	public void applyScaleFactor(double val) {
		visibleSegmentLength = visibleSegmentLength * val;
		invisibleSegmentLength = invisibleSegmentLength * val;
		resteDansCourant = resteDansCourant * val;
	}
}
