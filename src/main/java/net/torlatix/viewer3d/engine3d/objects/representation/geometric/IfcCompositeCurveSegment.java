/*
 * Wraps one segment of a composite curve: the curve built from its first child, the transition to
 * the next segment, and whether that curve's points keep their order or are reversed.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcCompositeCurveSegment extends IfcGeometricRepresentationItem{

	/**
	 * Values of transition, which IfcCompositeCurve compares against 0 and 1 to split and to close
	 * polylines.
	 */
	public final static int DISCONTINUOUS = 0;
	public final static int CONTINUOUS = 1;
	public final static int CONTSAMEGRADIENT = 2;
	public final static int CONTSAMEGRADIENTSAMECURVATURE = 3;

	protected int transition; //discontinuous (0), continuous (1), cont. same gradient (2) and cont. same gradient same curvature (3)
	protected boolean sameSense;
	protected IfcCurve parentCurve;

	public IfcCompositeCurveSegment(GenericNode gn){
		super(gn);
		String trans = gn.searchAttributeValue("Transition");
		// An unrecognized string leaves transition at its int default of 0, the same as
		// DISCONTINUOUS.
		if (trans.equals("DISCONTINUOUS")) transition = DISCONTINUOUS;
		else if (trans.equals("CONTINUOUS")) transition = CONTINUOUS;
		else if (trans.equals("CONTSAMEGRADIENT")) transition = CONTSAMEGRADIENT;
		else if (trans.equals("CONTSAMEGRADIENTSAMECURVATURE")) transition = CONTSAMEGRADIENTSAMECURVATURE;

		String sameSenseVal = gn.searchAttributeValue("SameSense");
		// Only "T" means same sense; any other value makes getVertices reverse the points.
		if (sameSenseVal.equals("T")) sameSense = true;
		else sameSense = false;

		this.parentCurve = IfcCurve.create(gn.getChild(0));
	}

	public String toString(){
		return " transition: "+ transition + " sameSense: "+ sameSense + " \ncurve: " + parentCurve;
	}

	public IfcCurve getCurve() {
		return parentCurve;
	}

	public void setCurve(IfcCurve curve) {
		this.parentCurve = curve;
	}

	public boolean isSameSense() {
		return sameSense;
	}

	public void setSameSense(boolean sameSense) {
		this.sameSense = sameSense;
	}

	public int getTransition() {
		return transition;
	}

	public void setTransition(int transition) {
		this.transition = transition;
	}

	public Vec3[] getVertices(){
		Vec3[] vertices = parentCurve.getVertices();

		// For example, points p0, p1, p2 come back as p2, p1, p0 when sameSense is false.
		if (!sameSense){
			vertices = Utils.invertTabVec3(vertices);
		}
		return vertices;
	}
}
