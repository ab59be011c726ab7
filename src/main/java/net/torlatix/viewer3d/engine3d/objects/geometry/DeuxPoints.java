/*
 * Builds a segment from points received one at a time: the constructor sets the first end, add
 * sets the second, and any later point keeps only the farthest-apart pair. Those extra points are
 * logged in listPointsSup. bienRempli logs incomplete instances in listPointsSeuls, and glDraw
 * shows both lists as green and red marks. Matching methods compare squared distances with
 * TOL_DISTANCE2. possedePointEtReplace and possedePointSurDroiteExtrusion swap the ends so the
 * matched point ends up in ptA.
 */
package net.torlatix.viewer3d.engine3d.objects.geometry;

import java.util.ArrayList;

import javax.media.opengl.GL;

import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class DeuxPoints {
    /**
     * Compared with squared distances, so points closer than 0.01 count as the same.
     */
    public static final double TOL_DISTANCE2 = 0.0001;

    Vec3 ptA;
    Vec3 ptB;
    ArrayList<Object> listPointsSup = new ArrayList<Object>();
    ArrayList<Object> listPointsSeuls = new ArrayList<Object>();

    public DeuxPoints(Vec3 pt) {
		ptA = pt;
		ptB = null;
    }
    public Vec3 getPtA() {
		return ptA;
    }
    public Vec3 getPtB() {
		return ptB;
    }
    /**
     * For a third or later point, the pair is updated first, and then the new ptA, ptB and pt are
     * all appended. The same Vec3 can therefore appear in listPointsSup several times.
     */
    public void add(Vec3 pt) {
		if (ptA != null) {
		    if (ptB == null) {
				ptB = pt;
		    }
		    else {
				prendrePlusEloignes(pt);
				listPointsSup.add(ptA);
				listPointsSup.add(ptB);
				listPointsSup.add(pt);
		    }
		}
		else {
		    System.out.println("Pb, on veut affecter le deuxieme point alors que le premier n'existe pas");
		}
    }
    public boolean bienRempli() {
		if (ptA == null || ptB == null) {
		    // Records the lone point so glDraw can mark it in red. It is recorded only once.
		    if (!listPointsSeuls.contains(ptA)) {
			listPointsSeuls.add(ptA);
		    }
		    return false;
		}
		else {
		    return true;
		}
    }
    public String toString() {
		return new String(ptA.toString() + " " + ptB.toString() + "\n");
		}
    public void glDraw(GL gl) {
		// bienRempli runs on every draw, so drawing an incomplete instance also records ptA as a
		// lone point, once.
		if (bienRempli()) {
		    gl.glEnable(GL.GL_COLOR_MATERIAL);
		    gl.glLineWidth(20.0f);
		    gl.glColor3f(0.78431374f,0.78431374f,0.78431374f);
		    gl.glBegin(GL.GL_LINE_LOOP);
		    gl.glVertex3f((float) ptA.x,(float) ptA.y,(float) ptA.z);
		    gl.glVertex3f((float) ptB.x,(float) ptB.y,(float) ptB.z);
		    gl.glEnd();
		    gl.glLineWidth(1.0f);
		    gl.glDisable(GL.GL_COLOR_MATERIAL);
		}
		if (listPointsSup != null) {
		    gl.glEnable(GL.GL_COLOR_MATERIAL);
		    gl.glLineWidth(20.0f);
		    gl.glColor3f(0.0f,0.78431374f,0.0f);
		    Vec3 pt;
		    for (int i = 0; i < listPointsSup.size(); i++) {
			gl.glBegin(GL.GL_LINE_LOOP);
			pt = (Vec3) listPointsSup.get(i);
			gl.glVertex3f((float) pt.x,(float) pt.y,(float) pt.z);
			// Each extra point is drawn as a short line to an offset of (1,2,1) so it stands out
			// as a mark.
			gl.glVertex3f((float) pt.x + 1,(float) pt.y + 2, (float) pt.z + 1);
			gl.glEnd();
		    }
		    gl.glLineWidth(1.0f);
		    gl.glDisable(GL.GL_COLOR_MATERIAL);
		}
		if (listPointsSeuls != null) {
		    gl.glEnable(GL.GL_COLOR_MATERIAL);
		    gl.glLineWidth(20.0f);
		    gl.glColor3f(0.78431374f,0.0f,0.0f);
		    for (int i = 0; i < listPointsSeuls.size(); i++) {
			gl.glBegin(GL.GL_LINE_LOOP);
			Vec3 pt = (Vec3) listPointsSeuls.get(i);
			gl.glVertex3f((float) pt.x, (float) pt.y, (float) pt.z);
			gl.glVertex3f((float) pt.x + 1, (float) pt.y + 1, (float) pt.z + 2);
			gl.glEnd();
		    }
		    gl.glLineWidth(1.0f);
		    gl.glDisable(GL.GL_COLOR_MATERIAL);
		}
    }
    // Keeps in ptA and ptB the two points farthest apart among ptA, ptB and C
    public void prendrePlusEloignes (Vec3 C) {
		double max;
		double distAB = calculerDistance (ptA, ptB);
		double distAC = calculerDistance(ptA, C);
		double distBC = calculerDistance(ptB, C);
	
		max = Math.max(distAB, Math.max(distAC,distBC));
		// Squared distances keep the ordering of real distances. With A=(0,0,0), B=(1,0,0),
		// C=(3,0,0): AB=1, AC=9, BC=4, so ptB becomes C. When AB is largest, nothing changes. In a
		// tie, AC wins over BC.
		if (max == distAC) {
		    ptB = C;
		}
		else if (max == distBC) {
		    ptA = C;
		}
    }
    public double calculerDistance (Vec3 pt1, Vec3 pt2) {
		double dist;
		dist = pt2.distance2(pt1);
		return dist;
    }
    /**
     * Matches in either order: A to A and B to B, or A to B and B to A, each within tolerance.
     */
    public boolean equivalent(DeuxPoints dp) {
		boolean res = false;
		if ((ptA.distance2(dp.ptA) < TOL_DISTANCE2) && (ptB.distance2(dp.ptB) < TOL_DISTANCE2)) {
		    res = true;
		} else if ((ptA.distance2(dp.ptB) < TOL_DISTANCE2) && (ptB.distance2(dp.ptA) < TOL_DISTANCE2)) {
		    res = true;
		}
		return res;
    }
    public boolean equivalent(Vec3 p1, Vec3 p2) {
		boolean res = false;
		if ((ptA.distance2(p1) < TOL_DISTANCE2) && (ptB.distance2(p2) < TOL_DISTANCE2)) {
		    res = true;
		} else if ((ptA.distance2(p2) < TOL_DISTANCE2) && (ptB.distance2(p1) < TOL_DISTANCE2)) {
		    res = true;
		}
		return res;
    }
    /**
     * True if pt matches either end. When only ptB matches, the ends are swapped so the match sits
     * in ptA.
     */
    public boolean possedePointEtReplace(Vec3 pt) {
	boolean res = false;
	if (ptA.distance2(pt) < TOL_DISTANCE2) {
	    res = true;
	}
	else if (ptB.distance2(pt) < TOL_DISTANCE2) {
	    res = true;
	    invertPoints();
	}
	return res;
    }
    public void invertPoints() {
	Vec3 tmp = ptA;
	ptA = ptB;
	ptB = tmp;
    }
    /**
     * Same swap rule as possedePointEtReplace, but the test is whether an end lies on the line
     * through ptDroite along extrudedDir.
     */
    public boolean possedePointSurDroiteExtrusion (Vec3 ptDroite,Vec3 extrudedDir) {
	boolean res = false;
	if (pointSurDroiteExtrusion(ptA,ptDroite,extrudedDir)) {
	    res = true;
	}
	else if (pointSurDroiteExtrusion(ptB,ptDroite,extrudedDir)) {
	    res = true;
	    invertPoints(); 
	}
	
	return res;
    }
    public boolean pointSurDroiteExtrusion (Vec3 unPoint, Vec3 ptDroiteA, Vec3 extrudedDir) {
	boolean res = false;
	Vec3 vecteurAP =  unPoint.minus(ptDroiteA);
	vecteurAP.normalize();
	double prodScal = vecteurAP.dot(extrudedDir);
	// The dot product equals the cosine only if extrudedDir has unit length. |cos| > 0.9999
	// accepts points on either side of ptDroiteA.
	if ((prodScal > 0.9999) || (prodScal < -0.9999)) {
	    res = true;
	}
	return res;
    }
}
