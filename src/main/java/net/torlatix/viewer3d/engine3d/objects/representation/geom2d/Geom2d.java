/*
 * Holds an ordered list of 3D points forming a polyline, which the closeGeom flag can close back
 * to its first point. The same points are drawn with OpenGL, painted with Graphics2D, or written
 * as SVG and text using the x and z coordinates scaled by 100. Transforms modify the stored Vec3
 * objects in place. The bounding box is computed lazily by getBounds and cached in bounds, and
 * every method that changes the points resets bounds to null so the next call recomputes it.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geom2d;

import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.media.opengl.GL;

import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Geom2d {

	/**
	 * Elements are stored as Object and cast to Vec3 wherever they are read. Most loops skip null
	 * entries.
	 */
	ArrayList<Object> listPts = null;
	/**
	 * When true, drawing and export append the first point again after the last one.
	 */
	boolean closeGeom = false;
	// gestion des informations de bord :
		BoundingBox bounds;

	public Geom2d() {
		listPts = new ArrayList<Object>(1);
		bounds = null;
	}

	public Geom2d(Vec3 pt) {
		listPts = new ArrayList<Object>(1);
		listPts.add(pt);
	}

	/**
	 * A null array leaves an empty list. Otherwise the initial list is replaced by the converted
	 * one.
	 */
	public Geom2d(Vec3[] tabPts) {
		listPts = new ArrayList<Object>(1);
		if (tabPts==null)
			return;
		listPts = Utils.tabVec3ToList(tabPts);
		bounds = null;
	}

	public Geom2d(ArrayList<Object> _listPts) {
		// The given list is kept by reference, not copied, so the caller and this object see each
		// other's changes, including the clear done by flush.
		listPts = _listPts;
		bounds = null;
	}

	public static Geom2d createFromContour(Contour c) {
		Geom2d newGeom = new Geom2d(c.getTabPts());
		newGeom.setCloseGeom(true);
		return newGeom;
	}

	public void addTabPts(Vec3[] _tabPts) {
		if (_tabPts==null)
			return;
		// New points are appended after the existing ones, and the cached bounds are dropped.
		Utils.appendListToList(Utils.tabVec3ToList(_tabPts), listPts);
		bounds = null;
	}

	public void addListPts(ArrayList<Object> _listPts) {
		Utils.appendListToList(_listPts, listPts);
		bounds = null;
	}

	public void glDraw2D(GL gl)	{
		if (listPts != null) {
			// A single point is drawn as a GL point. An empty list falls to the line-strip branch,
			// which emits no vertices.
			if (listPts.size() == 1) {
				gl.glBegin(GL.GL_POINTS);
				Vec3 pt = (Vec3)listPts.get(0);
				if(pt != null) gl.glVertex3f( (float) pt.x, (float) pt.y, (float) pt.z);
				gl.glEnd();
				gl.glLineWidth(1);
			}
			else {
				gl.glBegin(GL.GL_LINE_STRIP);
				// le contour :
				for (int i = 0; i < listPts.size(); i++) {
					Vec3 pt = (Vec3)listPts.get(i);
					if(pt != null) gl.glVertex3f( (float) pt.x, (float) pt.y, (float) pt.z);
				}
				// Repeating the first vertex makes the strip return to its start: closed points A,
				// B, C are emitted as A, B, C, A.
				if(closeGeom) {
					Vec3 pt = (Vec3)listPts.get(0);
					if(pt != null) gl.glVertex3f( (float) pt.x, (float) pt.y, (float) pt.z);
				}
				gl.glEnd();
				gl.glLineWidth(1);
			}
		}
	}

	public void glDrawModeSelection(GL gl) {
		if (listPts == null)
			return;
		// Selection draws the vertices as large red points and then the outline as a thick blue
		// line strip. Point size, line width and color material are reset afterwards, but the
		// polygon mode is left at GL_LINE.
		gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL.GL_LINE);
		gl.glEnable(GL.GL_COLOR_MATERIAL);
		// limite :
		gl.glPointSize(10);
		gl.glColor3f(1, 0, 0);
		gl.glBegin(GL.GL_POINTS);
		for (int i = 0; i < listPts.size(); i++) {
			Vec3 pt = (Vec3)listPts.get(i);
			if(pt != null) gl.glVertex3f( (float) pt.x, (float) pt.y, (float) pt.z);
		}
		gl.glEnd();
		// gros trait :
		gl.glPointSize(3);
		gl.glLineWidth(3);
		gl.glColor3f(0f, 0.5f, 0.8f);
		gl.glBegin(GL.GL_LINE_STRIP);
		for (int i = 0; i < listPts.size(); i++) {
			Vec3 pt = (Vec3)listPts.get(i);
			if(pt != null) gl.glVertex3f( (float) pt.x, (float) pt.y, (float) pt.z);
		}
		// le contour :
		if(closeGeom) {
			Vec3 pt = (Vec3)listPts.get(0);
			if(pt != null) gl.glVertex3f( (float) pt.x, (float) pt.y, (float) pt.z);
		}
		gl.glEnd();
		gl.glPointSize(1);
		gl.glLineWidth(1);
		gl.glDisable(GL.GL_COLOR_MATERIAL);
	}

	public void setCloseGeom(boolean val) {
		closeGeom = val;
	}

	public boolean getCloseGeom() {
		return closeGeom;
	}

	public ArrayList<Object> getListPts() {
		return listPts;
	}

	public void addPt(Vec3 pt) {
		if (listPts == null)
			listPts = new ArrayList<Object>(1);
		listPts.add(pt);
		bounds = null;
	}

	@Override
	public Geom2d clone() {
		Geom2d geomClone =  new Geom2d();
		// Each non-null point is copied into a new Vec3, so the clone's points are independent,
		// while null entries are dropped. The bounds object is shared, which holds because changes
		// reset the field instead of editing the box.
		for (int i = 0; i < listPts.size(); i++) {
			Vec3 pt = (Vec3)listPts.get(i);
			if(pt != null) geomClone.addPt(new Vec3(pt));
		}
		geomClone.bounds = bounds;
		geomClone.closeGeom = this.closeGeom;
		return geomClone;
	}

	public void applyMatrix(Mat4 matrice) {
		for (int i = 0; i < listPts.size(); i++) {
			Vec3 pt = (Vec3)listPts.get(i);
			// Points are transformed in place, so any other holder of these Vec3 objects sees the
			// change.
			if(pt != null) matrice.transform(pt);
		}
		bounds = null;
	}

	public void setColor(int couleur) {

	}

	/**
	 * x maps to the horizontal axis and z to the vertical axis, truncated to int; a closed
	 * geometry adds a segment from the last point back to the first.
	 */
	public void print(Graphics2D g2) {
		for (int j = 0; j < listPts.size() - 1; j++) {
			Vec3 pt = (Vec3)listPts.get(j);
			Vec3 ptSuivant = (Vec3)listPts.get(j + 1);
			g2.drawLine((int) pt.x, (int) pt.z, (int) ptSuivant.x, (int) ptSuivant.z);
		}
		if (closeGeom) {
			Vec3 pt = (Vec3)listPts.get(listPts.size() - 1);
			Vec3 ptSuivant = (Vec3)listPts.get(0);
			g2.drawLine((int) pt.x, (int) pt.z, (int) ptSuivant.x, (int) ptSuivant.z);
		}
	}


	/**
	 * Only x and z are shifted; y is untouched.
	 */
	public void translaterXZ(double transX, double transZ) {
		for (int i = 0; i < listPts.size(); i++) {
			Vec3 pt = (Vec3)listPts.get(i);
			if(pt != null) {
				pt.x += transX;
				pt.z += transZ;
			}
		}
		bounds = null;
	}


	public void applyMult(double val) {
		for (int i = 0; i < listPts.size(); i++) {
			Vec3 pt = (Vec3)listPts.get(i);
			if(pt != null) pt.scale(val);
		}
		bounds = null;
	}

	public void localToFather(CoordinateSystem cs) {
		// The points are mapped out of the local frame using the matrix from cs.fromLocal, in
		// place.
		Mat4 matrice = cs.fromLocal();
		for (int i = 0; i < listPts.size(); i++) {
			Vec3 pt = (Vec3)listPts.get(i);
			if(pt != null) matrice.transform(pt);
		}
		bounds = null;
	}


	public boolean atLeastOnePoint() {
		// Only the first entry is checked, so a list whose first element is null counts as having
		// no points.
		if (listPts != null && listPts.size() > 0) {
			Vec3 pt = (Vec3)listPts.get(0);
			if(pt != null) return true;
		} 
		return false;
	}
	
	/**
	 * renvoie un boundingBox avec les MIN/MAX en X Y et Z
	 * 
	 * @return le boundingBox
	 */
	public synchronized BoundingBox getBounds() {
		// If there are no usable points, findBounds leaves bounds null, so this can return null.
		if (bounds == null) {
			findBounds();
		}
		return bounds;
	}

	/**
	 * Cherche les axes alignés minimum et maximum.
	 */
	private synchronized void findBounds() {
		// si pas de points
		if (atLeastOnePoint() == false)
			return;
		try {
			double maxx, minx, maxy, miny, maxz, minz;
			// The initial extremes come from the first point, which atLeastOnePoint has just
			// ensured is non-null.
			minx = maxx = ((Vec3)listPts.get(0)).x;
			miny = maxy = ((Vec3)listPts.get(0)).y;
			minz = maxz = ((Vec3)listPts.get(0)).z;
			// on cherche le MIN / MAX des axes
			for (int j = 0; j < listPts.size(); j++) {
				Vec3 pt = (Vec3)listPts.get(j);
				if(pt != null) {
					if (pt.x < minx) minx = pt.x;
					if (pt.x > maxx) maxx = pt.x;
					if (pt.y < miny) miny = pt.y;
					if (pt.y > maxy) maxy = pt.y;
					if (pt.z < minz) minz = pt.z;
					if (pt.z > maxz) maxz = pt.z;
				}
			}

			bounds = new BoundingBox(minx, maxx, miny, maxy, minz, maxz);
		} catch (Exception e) {
			System.out.println("on a pas trouvé les bords du triangle");
			e.printStackTrace();
		}
	}

	public void flush() {
		// The list is cleared in place before being dropped, which also empties a list shared
		// through the list constructor.
		if (listPts != null) listPts.clear();
		listPts = null;
		bounds = null;
	}




	/**
	 * Each point adds a leading space plus x*100 and z*100 separated by a comma, so (1.5, y, 2)
	 * becomes " 150.0,200.0".
	 */
	public String getStringPtsXZ() {
		String res = new String();
		if (listPts != null) {

			for (int i = 0; i < listPts.size(); i++) {
				Vec3 pt = (Vec3)listPts.get(i);
				if(pt != null) res=res+" "+(pt.x*100)+","+(pt.z*100);
			}
			// le contour :
			if(closeGeom) {
				Vec3 pt = (Vec3)listPts.get(0);
				if(pt != null) res=res+" "+(pt.x*100)+","+(pt.z*100);
			}
		}
		return res;
	}


	/**
	 * The polyline gets stroke, fill and points attributes only when the list exists. Otherwise a
	 * bare element is returned.
	 */
	public Element getSVG(Document doc, String svgNS, String colorHexa) {
		Element eltPolyline = doc.createElementNS(svgNS, "polyline");

		if (listPts != null) {
			String sPoints = new String();
			for (int i = 0; i < listPts.size(); i++) {
				Vec3 pt = (Vec3)listPts.get(i);
				if(pt != null) sPoints = sPoints+" "+(pt.x*100)+","+(pt.z*100);
			}
			// le contour :
			if(closeGeom) {
				Vec3 pt = (Vec3)listPts.get(0);
				if(pt != null) sPoints = sPoints+" "+(pt.x*100)+","+(pt.z*100);
			}
			eltPolyline.setAttributeNS(null,"style","stroke:#"+colorHexa);
			eltPolyline.setAttributeNS(null,"fill","none");

			
			eltPolyline.setAttributeNS(null,"points",sPoints);

		}
		return eltPolyline;
	}

	
	/**
	 * Returns true as soon as any stored point satisfies tresProche(pt, tol). A null list or no
	 * match returns false.
	 */
	public boolean contientPt(Vec3 pt, double tol) {
		if (listPts != null) {
			Vec3 ptCourant = null;
			for (int i = 0; i < listPts.size(); i++) {
				 ptCourant = (Vec3)listPts.get(i);
				if(ptCourant != null && ptCourant.tresProche(pt, tol) ) return true;
			}
		}
		return false;
	}

}
