/*
 * Stores an ordered, closed loop of 3D points, each wrapped in a PointIdent that refers back to
 * this contour, and derives geometry from it: normal, bounding box, 2D projection, collinearity
 * and extrusion. Three lazy caches hang off the point list: getNormale fills normale through
 * calculerNormale, getListPts2D fills listPts2D by projecting along the dominant axis of a Plan
 * built on this contour, and getPoly2D builds an AWT Polygon from that list. changeRepere and
 * invertYCoord move points in place and clear all three caches, while invertSens clears only the
 * normal.
 */
package net.torlatix.viewer3d.engine3d.objects.geometry;

import java.awt.Polygon;
import java.util.ArrayList;

import javax.media.opengl.GL;

import net.torlatix.viewer3d.engine3d.util.csgsiggraph.TesteurConvex;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class Contour {
    /**
     * Vertices in order; the last one joins back to the first, as in glDraw's GL_LINE_LOOP and the
     * wrap-around in calculerNormale. Elements are typed Object, so each read casts to PointIdent.
     */
    ArrayList<Object> listPointIdent;
    int id = -1;
    /**
     * Cached unit normal; null means getNormale recomputes it on its next call.
     */
    Vec3 normale = null;
    /**
     * Integer polygon built from listPts2D by calculerPoly2D; null until first requested.
     */
    Polygon poly2D = null;
    ArrayList<Object> listPts2D = null;

    public Contour () {
	super();
	listPointIdent = new ArrayList<Object>();
    }
    public Contour (Vec3 pt) {
	super();
	listPointIdent = new ArrayList<Object>();
	listPointIdent.add(new PointIdent(new Vec3(pt),0, this));
    }
    public Contour (Vec3 tabPoints[]) {
	super();
	listPointIdent = new ArrayList<Object>();
	for (int i = 0; i < tabPoints.length; i++) {
	    Vec3 pt = tabPoints[i];
	    // Each point is copied, so later in-place transforms leave the caller's array untouched;
	    // the ident is the array position.
	    listPointIdent.add(new PointIdent(new Vec3(pt),i, this));
	}
    }
    public Contour (Object tabObjet[]) {
	super();
	listPointIdent = new ArrayList<Object>();
	for (int i = 0; i < tabObjet.length; i++) {
	    // Every element must be a Vec3, or the cast throws ClassCastException.
	    Vec3 pt = (Vec3) tabObjet[i];
	    listPointIdent.add(new PointIdent(new Vec3(pt),i, this));
	}
    }
    /**
     * The PointIdent objects themselves are shared, not rebuilt, so they keep their former contour
     * reference and ident.
     */
    public Contour (ArrayList<Object> listDePointsIdent) {
	super();
	listPointIdent = new ArrayList<Object>();
	for (int i = 0; i < listDePointsIdent.size(); i++) {
	    PointIdent ptIdent = (PointIdent) listDePointsIdent.get(i);
	    listPointIdent.add(ptIdent);
	}
    }
    public void setNormale(Vec3 _normale) {
	normale = _normale;
    }
    public PointIdent getPointIdent(int nb) {
	return (PointIdent) listPointIdent.get(nb);
    }
    public ArrayList<Object> getListPointIdent () {
	return listPointIdent;
    }
    public void addPoint(Vec3 pt) {
	// The ident is the current size, so repeated calls number points 0, 1, 2 and so on; the Vec3
	// is stored as given, not copied.
	listPointIdent.add(new PointIdent(pt, listPointIdent.size(), this));
    }
    public void addPoint(Vec3 pt, int id) {
	listPointIdent.add(new PointIdent(pt, id, this));
    }
    /**
     * Line width depends on the exact colour: pure blue (0,0,1) gives 4, pure red (1,0,0) gives 6,
     * anything else 2. Width is reset to 1 afterwards.
     */
    public void glDraw(GL gl, float r, float g, float b) {
	gl.glEnable(GL.GL_COLOR_MATERIAL);
	if  ((r == 0.0) && (g == 0.0) && (b == 1.0)) {
	    gl.glLineWidth(4.0f);
	}
	else {
	    gl.glLineWidth(2.0f);
	}
	if  ((r == 1.0) && (g == 0.0) && (b == 0.0)) {
	    gl.glLineWidth(6.0f);
	}
	gl.glColor3f(r, g, b);
	gl.glBegin(GL.GL_LINE_LOOP);
	for (int i = 0; i < listPointIdent.size(); i++) {
	    PointIdent ptId = (PointIdent)listPointIdent.get(i);
	    gl.glVertex3f((float) ptId.point.x,(float) ptId.point.y,(float) ptId.point.z);
	}
	gl.glEnd();
	gl.glLineWidth(1.0f);
	gl.glDisable(GL.GL_COLOR_MATERIAL);
    }

    /**
     * Points are transformed in place. The normal, poly2D and listPts2D caches are reset.
     */
    public void changeRepere(Mat4 matrice) {
	for (int i = 0; i < listPointIdent.size(); i++) {
	    PointIdent ptId = (PointIdent)listPointIdent.get(i);
	    matrice.transform(ptId.point);
	}
	normale = null;
	poly2D = null;
	listPts2D = null;
    }
    public void setId(int ident) {
	id = ident;
    }
    /**
     * Returns the two unit edge vectors entering and leaving a vertex, starting at the vertex with
     * the smallest x. It moves forward while the two edges are exactly parallel. After lg
     * collinear steps it stops and returns the last pair computed. An empty contour throws on the
     * first get.
     */
    public Vec3[] get2Vecteurs() {
	Vec3[] tabVec = new Vec3[2];
	
	Vec3 vecteur1 = null;
	Vec3 vecteur2 = null;
	
	Vec3 ptMinX = ((PointIdent) listPointIdent.get(0)).point;
	int ind = 0;
	for (int i = 1; i < listPointIdent.size(); i++) {
	    Vec3 ptCourant = ((PointIdent) listPointIdent.get(i)).point;
	    if (ptCourant.x < ptMinX.x) {
		ptMinX = ptCourant;
		ind = i;
	    }
	}
	
	// Starting from the point of minimal x, walk around the contour
	// until two consecutive edges are not collinear
	boolean arret = false;
	int lg = listPointIdent.size();
	int cpt = 0;
	// If the minimal-x point is at index 0, its predecessor is the last point.
	int indPre = ind - 1;
	if (indPre == -1) {
	    indPre = lg - 1;
	}
	int indSui = ind + 1;
	
	while (!arret) {
	    if (cpt >= lg) {
		arret = true;
	    }
	    else {
		// Indices wrap to 0 when they reach lg. For lg=4 and ind=3, indPre=2 and indSui=4 becomes
		// 0.
		if (indPre == lg) {
		    indPre = 0;    
		}
		if (indSui == lg) {
		    indSui = 0;
		}
		if (ind == lg) {
		    ind = 0;
		}
		
		Vec3 ptPre = ((PointIdent) listPointIdent.get(indPre)).point;
		Vec3 ptSui = ((PointIdent) listPointIdent.get(indSui)).point;
		Vec3 ptCourant = ((PointIdent) listPointIdent.get(ind)).point;
		
		vecteur1 = ptCourant.minus(ptPre);
		vecteur2 = ptSui.minus(ptCourant);
		
		vecteur1.normalize();
		vecteur2.normalize();
		double prodScal = vecteur1.dot(vecteur2);
		// The comparison is exact, so edges that are collinear only up to rounding count as a turn
		// and stop the walk.
		if ((prodScal == 1.0) || (prodScal == -1.0)) {
		    cpt++;
		    indPre++;
		    indSui++;
		    ind++;
		}
		else {
		    arret = true;
		}
	    }
	}
	
	tabVec[0] = vecteur1;
	tabVec[1] = vecteur2;
	return tabVec;
    }
    public void invertSens() {
	// Reverses the direction of travel while keeping point 0 first, by swapping i with size-i for
	// i from 1 to (size-1)/2. With size 5: nb=2, and 1↔4, 2↔3 give 0,4,3,2,1. With size 4, only
	// 1↔3 swap and point 2 stays.
	int nb = (listPointIdent.size() - 1) / 2;
	PointIdent tmp;
	int taille = listPointIdent.size();
	for (int i = 1; i <= nb; i++) {
	    tmp = (PointIdent) listPointIdent.get(i);
	    listPointIdent.set(i, listPointIdent.get(taille - i));
	    listPointIdent.set(taille - i, tmp);
	}
	normale = null;
    }


    /**
     * Takes the cross product of the first two edges only, so at least three points are needed;
     * the result is zero length if those three points are collinear.
     */
    public void calculerNormale2 () {
	
	
	Vec3 pointPrecedent = ((PointIdent) listPointIdent.get(0)).point;
	Vec3 pointCourant = ((PointIdent) listPointIdent.get(1)).point;
	Vec3 pointSuivant = ((PointIdent) listPointIdent.get(2)).point;
	Vec3 vec1 = pointCourant.minus(pointPrecedent);
	Vec3 vec2 = pointSuivant.minus(pointCourant);
	vec1.normalize();
	vec2.normalize();
	    normale= vec1.cross(vec2);
	normale.normalize();
    }
    // Newell's method for the normal of a polygon
    public void calculerNormale () {
	// Newell sums over every edge, including the closing edge from last to first. For the square
	// (0,0,0),(1,0,0),(1,1,0),(0,1,0), only the edge (1,1,0)→(0,1,0) adds to normZ: (1-0)*(1+1)=2.
	// That normalizes to (0,0,1). The unnormalized length is twice the area.
	double normX = 0;
	double normY = 0;
	double normZ = 0;
	Vec3 pointCourant;
	Vec3 pointSuivant;
	int lg = listPointIdent.size();
	

	for (int i = 0; i < lg; i++) {
	    if (i == lg - 1) {
		pointCourant = ((PointIdent) listPointIdent.get(i)).point;
		pointSuivant = ((PointIdent) listPointIdent.get(0)).point;
	    }
	    else {
		pointCourant = ((PointIdent) listPointIdent.get(i)).point;
		pointSuivant = ((PointIdent) listPointIdent.get(i+1)).point;
	    }
	    normX = normX + (pointCourant.y - pointSuivant.y) * (pointCourant.z + pointSuivant.z); 
	    normY = normY + (pointCourant.z - pointSuivant.z) * (pointCourant.x + pointSuivant.x);
	    normZ = normZ + (pointCourant.x - pointSuivant.x) * (pointCourant.y + pointSuivant.y);
	}
	normale = new Vec3(normX,normY,normZ);
	// A z component within 1e-5 of zero is snapped to 0 before normalizing. The threshold is on
	// the raw sum, whose size grows with the polygon's area.
	if ((normale.z < 1e-5) && (normale.z > 0)) {
	    normale.z = 0;
	}
	if ((normale.z > -1e-5) && (normale.z < 0)) {
	    normale.z = 0;
	}
	normale.normalize();
    }
    /**
     * Lazy access: the normal is computed on first use and reused until a cache-clearing method
     * sets it back to null.
     */
    public Vec3 getNormale () {
	if (normale == null) {
	    calculerNormale();
	}
	return normale;
    }
    /**
     * Returns null for an empty contour. Otherwise the box starts at point 0 and widens per axis.
     */
    public BoundingBox getBoundingBox() {
	PointIdent ptIdent;
	Vec3 pt;
	BoundingBox bb = null;
	if (listPointIdent.size() > 0) {
	    ptIdent = (PointIdent) listPointIdent.get(0);
	    pt = ptIdent.getPoint();
	    double minx = pt.x;
	    double maxx = pt.x;
	    double miny = pt.y;
	    double maxy = pt.y;
	    double minz = pt.z;
	    double maxz = pt.z;
	    
	    for (int i = 1; i < listPointIdent.size(); i++) {
		ptIdent = (PointIdent) listPointIdent.get(i);
		pt = ptIdent.getPoint();
		if (pt.x < minx) {
		    minx = pt.x;
		}
		if (pt.x > maxx) {
		    maxx = pt.x;
		}
		if (pt.y < miny) {
		    miny = pt.y;
		}
		if (pt.y > maxy) {
		    maxy = pt.y;
		}
		if (pt.z < minz) {
		    minz = pt.z;
		}
		if (pt.z > maxz) {
		    maxz = pt.z;
		}
	    }
	     bb = new BoundingBox(minx,maxx,miny,maxy,minz,maxz);
	}
	return bb;
    }
    public String toString() {
	return listPointIdent.toString();
    }

    /**
     * A contour with 0 or 1 points counts as a line. The edge vectors are normalized before their
     * dot products are compared to ±1, up to rounding.
     */
    public boolean isLigne() {
	boolean res = true;
	if (listPointIdent.size() > 1) {
	    int lg = listPointIdent.size();
	    Vec3 ptCourant = ((PointIdent) listPointIdent.get(0)).point;
	    Vec3 ptSuivant = ((PointIdent) listPointIdent.get(1)).point;
	    Vec3 vecteur = ptSuivant.minus(ptCourant);
	    vecteur.normalize();
	    
	    boolean arret = false;
	    int cpt = 1;
	    // Compares each later edge, cpt→cpt+1 for cpt from 1 to lg-2, with the direction of the
	    // first edge. The closing edge from last to first is not tested.
	    while (!arret) {
		if (cpt > lg-2) {
		    arret = true;
		}
		else {
		    ptCourant = ptSuivant;
		    ptSuivant = ((PointIdent) listPointIdent.get(cpt+1)).point;
		    Vec3 vecteurSuivant = ptSuivant.minus(ptCourant);
		    vecteurSuivant.normalize();
		    double prodScal = vecteurSuivant.dot(vecteur);
		    // The tolerance is EPSILON squared on the gap between |cos| and 1.
		    if (Math.abs(Math.abs(prodScal) - 1) > Utils.EPSILON * Utils.EPSILON) {
			arret = true;
			res = false;
		    }
		    else {
			cpt++;
		    }
		}
	    }
	}
	return res;
    }
    /**
     * Rounds each coordinate to float precision in place, the same precision that glVertex3f
     * receives.
     */
    public void putInFloat() {
	if (listPointIdent != null) {
	    for (int i = 0; i < listPointIdent.size(); i++) {
		PointIdent ptIdent = (PointIdent) listPointIdent.get(i);
		Vec3 pt = ptIdent.point;
		float x = (float) pt.x;
		float y = (float) pt.y;
		float z = (float) pt.z;
		pt.set(x, y, z);
	    }
	}
    }
    /**
     * Returns the smaller bounding-box extent in the plane of the contour. That plane is picked
     * from the normal's dominant axis: |x|>0.5 uses Y,Z, then |y|>0.5 uses X,Z, else X,Y. For
     * normal (0,0,1) with extents X=4, Y=2, the result is 2.
     */
    public double getMinDim () {
	double minDim = 0;
	Vec3 pt;
	
	if (listPointIdent.size() > 1) {
	    Vec3 norm = getNormale();
	    double minx = ((PointIdent) listPointIdent.get(0)).point.x;
	    double maxx = ((PointIdent) listPointIdent.get(0)).point.x;
	    double miny = ((PointIdent) listPointIdent.get(0)).point.y;
	    double maxy = ((PointIdent) listPointIdent.get(0)).point.y;
	    double minz = ((PointIdent) listPointIdent.get(0)).point.z;
	    double maxz = ((PointIdent) listPointIdent.get(0)).point.z;
	    double sommeZ = 0.0;
	    double sommeY = 0.0;
	    double sommeX = 0.0;
	    
	    for (int i = 1; i < listPointIdent.size(); i++) {
		pt = ((PointIdent) listPointIdent.get(i)).point;
		sommeX += pt.x;
		sommeY +=pt.y;
		sommeZ +=pt.z;
		if (pt.x < minx) {
		    minx = pt.x;
		}
		if (pt.x > maxx) {
		    maxx = pt.x;
		}
		if (pt.y < miny) {
		    miny = pt.y;
		}
		if (pt.y > maxy) {
		    maxy = pt.y;
		}
		if (pt.z < minz) {
		    minz = pt.z;
		}
		if (pt.z > maxz) {
		    maxz = pt.z;
		}
	    }
	    double barX = sommeX / (double) listPointIdent.size();
	    double barY = sommeY / (double) listPointIdent.size();
	    double barZ = sommeZ / (double) listPointIdent.size();
	    
	    double tailleX = Math.abs(maxx - minx);
	    double tailleY = Math.abs(maxy - miny);
	    double tailleZ = Math.abs(maxz - minz);
	    if (Math.abs(norm.x) > 0.5) {
		minDim = Math.min(tailleY,tailleZ);
	    }
	    else {
		if (Math.abs(norm.y) > 0.5) {
		    minDim = Math.min(tailleX,tailleZ);
		}
		else {
		    minDim = Math.min(tailleX,tailleY);
		}
	    }
	}
	else {
	    System.out.println("\nLe contour a moins de deux points, minDim vaut donc 0");
	}
	return minDim;
    }
    /**
     * Returns cont's points that lie in this contour's plane and whose projection falls on one of
     * this contour's 2D segments or inside poly2D. Returns null, not an empty list, when none
     * match. Both contours are projected with the same axis choice, so index i of listPts2DC2
     * matches point i of cont.
     */
    public ArrayList getListPointsContact (Contour cont) {
	ArrayList listPts = null;
	
	Plan plan = new Plan(this);
	Vec3 normale = plan.getNormale();

	ArrayList listPtsIdentC1 = this.getListPointIdent();
	ArrayList listPtsIdentC2 = cont.getListPointIdent();
	ArrayList listPts2DC1;
	ArrayList listPts2DC2;
	if (Math.abs(normale.x) > 0.5) {
	    listPts2DC1 = Utils.getList2D(listPtsIdentC1, 1);
	    listPts2DC2 = Utils.getList2D(listPtsIdentC2, 1);
	} else if (Math.abs(normale.y) > 0.5) {
	    listPts2DC1 = Utils.getList2D(listPtsIdentC1, 2);
	    listPts2DC2 = Utils.getList2D(listPtsIdentC2, 2);
	} else {
	    listPts2DC1 = Utils.getList2D(listPtsIdentC1,0);
	    listPts2DC2 = Utils.getList2D(listPtsIdentC2,0);
	}
	
	Polygon p = this.getPoly2D();
	
	for (int i = 0; i < listPtsIdentC2.size(); i++) {
	    Vec3 ptC2 = ((PointIdent) listPtsIdentC2.get(i)).point;
	    Vec3 pt2DC2 = (Vec3) listPts2DC2.get(i);
	    // p.contains truncates the projected coordinates to int, as poly2D itself does.
	    if (plan.contientPoint(ptC2)){
		if (
		    (Utils.point2DDansSegmentPoly(listPts2DC1, pt2DC2))
		    ||
		    (p.contains ((int) pt2DC2.x, (int) pt2DC2.y))
		    )
		{
		    if (listPts == null) {
			listPts = new ArrayList(1);
		    }
		    listPts.add(((PointIdent) listPtsIdentC2.get(i)).point);
		}
	    }
	}
	return listPts;
    }
    /**
     * Vertex coordinates are truncated to int, so subunit detail is lost in the polygon.
     */
    public void calculerPoly2D() {
	poly2D = new Polygon();
	ArrayList<?> lPts2D = this.getListPts2D();
	for (int i = 0; i < lPts2D.size(); i++) {
	    Vec3 pt = (Vec3) lPts2D.get(i);
	    poly2D.addPoint((int) pt.x, (int) pt.y);
	} 
    }
    public Polygon getPoly2D () {
	if (poly2D == null) {
	    this.calculerPoly2D();
	} 
	return poly2D;
    }
    public ArrayList<?> getListPts2D () {
	if ((listPts2D == null)) {
	    calculerListPts2D();
	} 
	return listPts2D;
    }
    /**
     * Uses the same axis choice as getListPointsContact and getContour2D, then passes the cached
     * list through Utils.increaseListPts.
     */
    public void calculerListPts2D () {
	Plan plan = new Plan(this);
	Vec3 normale = plan.getNormale();
	if (Math.abs(normale.x) > 0.5) {
	    listPts2D = Utils.getList2D(listPointIdent, 1);
	} else if (Math.abs(normale.y) > 0.5) {
	    listPts2D = Utils.getList2D(listPointIdent, 2);
	} else {
	    listPts2D = Utils.getList2D(listPointIdent, 0);
	}
	Utils.increaseListPts(listPts2D,0);
    }
    /**
     * Translates every point by depth times the direction. With direction (0,0,1) and depth 5,
     * (1,2,0) becomes (1,2,5). The new points are numbered from 0 and get a fresh, uncached
     * normal.
     */
    public Contour getContourExtremite (Vec3 extrudedDirection, double depth) {
	Contour resContour = new Contour();
	for (int i = 0; i < listPointIdent.size(); i++) {
	    Vec3 ptCourant = ((PointIdent) listPointIdent.get(i)).point;
	    resContour.addPoint(new Vec3(ptCourant.x + (extrudedDirection.x * depth),
	    		    ptCourant.y + (extrudedDirection.y * depth),
	    		    ptCourant.z + (extrudedDirection.z * depth)));
	}
	return resContour;
    }
    public int getNbPoints () {
	if (listPointIdent != null) {
	    return listPointIdent.size();
	}
	else {
	    return 0;
	}    
    }
    public Vec3[] getTabPts() {
	Vec3[] tabPts = new Vec3[listPointIdent.size()];
	for (int i = 0; i < listPointIdent.size(); i++) {
	    tabPts[i] = ((PointIdent) listPointIdent.get(i)).point;
	}
	return tabPts;
    }
    /**
     * Copies each point and keeps its ident; the new contour starts with empty caches.
     */
    public Contour clone () {
	Contour res = new Contour();
	for (int i = 0; i < listPointIdent.size(); i++) {
	    PointIdent ptIdent = (PointIdent) listPointIdent.get(i);
	    res.addPoint(new Vec3(ptIdent.point),ptIdent.ident);
	}
	return res;
    }
    public void arrondirNChiffresApresVirgule(int n) {
	for (int i = 0; i < listPointIdent.size(); i++) {
	    Vec3 pt = ((PointIdent) listPointIdent.get(i)).point;
	    pt.arrondirNChiffresApresVirgule(n);
	}
    }
    /**
     * Mirroring reverses orientation, so the cached normal and 2D data are reset.
     */
    public void invertYCoord() {
	for (int i = 0; i < listPointIdent.size(); i++) {
	    Vec3 pt = ((PointIdent) listPointIdent.get(i)).point;
	    pt.setY(-pt.y);
	}
	normale = null;
	poly2D = null;
	listPts2D = null;
    }
    public boolean isConvex() {
	TesteurConvex tc = new TesteurConvex();
	return tc.isConvex(this);
    }
    /**
     * Projects like calculerListPts2D but returns a fresh list each call, without caching and
     * without increaseListPts.
     */
    public ArrayList<Vec3> getContour2D() {
	Plan p = new Plan(this);
	ArrayList<Vec3> listPts = Utils.listPtsIdentToListVec3(this.getListPointIdent());
	
	Vec3 normale = p.getNormale();
	ArrayList<Vec3> listPts2D = null;
	if (Math.abs(normale.x) > 0.5) {
	    listPts2D = Utils.getList2DFromListPts(listPts, 1);
	} else if (Math.abs(normale.y) > 0.5) {
	    listPts2D = Utils.getList2DFromListPts(listPts, 2);
	} else {
	    listPts2D = Utils.getList2DFromListPts(listPts,0);
	}
	
	return listPts2D;
    }
}
