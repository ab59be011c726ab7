/*
 * Models a plane by a unit normal, a point on it and the coefficients a, b, c, d of ax+by+cz+d=0,
 * where d = -normal·point; every constructor and invertNormale recompute all four together so they
 * stay consistent. The signed value ax+by+cz+d, a true signed distance because the normal is
 * normalized, drives side tests (0 positive, 1 negative, 2 exactly on the plane), containment
 * within 0.001 and line intersections. Those intersections feed projection of polylines along a
 * direction, crossing points of closed polylines, contact points collected over polygons' contours
 * and nudging of contour points to the negative side. glDraw renders a small quad around the
 * stored point plus a normal segment.
 */
package net.torlatix.viewer3d.engine3d.objects.geometry;

import java.util.ArrayList;

import javax.media.opengl.GL;
import javax.vecmath.Vector4d;

import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class Plan
{
	/**
	 * Threshold shared by both parallele methods; contientPoint and the side tests use their own
	 * literal tolerances instead.
	 */
	static double tol = 1E-6;
	/**
	 * Plane equation coefficients; (a, b, c) always equals normale, so evaluating them at a point
	 * gives its signed distance.
	 */
	double a, b, c, d;
	
	
	Vec3 point;
	Vec3 normale;
	
	/**
	 * Two non-collinear in-plane vectors, set by the Contour and three-point constructors;
	 * parallele(PointIdent, PointIdent) reads them.
	 */
	Vec3[] tab2Vecteurs;
	
			
		/**
		 * The normal is the cross product of the contour's two vectors and the anchor is its first
		 * point; when get2Vecteurs gives null, only a message is printed and normale, point and
		 * the coefficients keep their defaults.
		 */
		public Plan(Contour contour)
		{
			tab2Vecteurs = contour.get2Vecteurs();
			
			if(tab2Vecteurs != null)
			{

						normale = tab2Vecteurs[0].cross(tab2Vecteurs[1]);
						normale.normalize();
						
						point = contour.getPointIdent(0).point;
									
											
						a = normale.x;
						b = normale.y;
						c = normale.z;
						d = -(a* point.x + b* point.y + c* point.z);
			}
			else
			{
				System.out.println("Attention, l'equation du plan ne pourra pas etre calculé, le contour n'a pas de vecteurs non colineaire");
			}
		}
		
		
		
		/**
		 * The normal is (B-A)×(C-A) normalized, so its orientation follows the right-hand rule on
		 * the order A, B, C.
		 */
		public Plan(Vec3 ptA, Vec3 ptB, Vec3 ptC)
		{
			tab2Vecteurs = new Vec3[2];
			
									
			point = ptA;
			
			Vec3 vecteur1 = ptB.minus(ptA);
			Vec3 vecteur2 = ptC.minus(ptA);
			
			tab2Vecteurs[0] = vecteur1;
			tab2Vecteurs[1] = vecteur2;
						
						
			normale = tab2Vecteurs[0].cross(tab2Vecteurs[1]);
			normale.normalize();
						
									
			a = normale.x;
			b = normale.y;
			c = normale.z;
			d = -(a* point.x + b* point.y + c* point.z);
			
		}
		
		
		public Plan(Vec3 orig, Vec3 norm)
		{
			// Normalizes the caller's vector in place and stores that same object, so the argument
			// is changed by this call.
			norm.normalize();
			point = orig;
			normale = norm;
						
									
			a = normale.x;
			b = normale.y;
			c = normale.z;
			d = -(a* point.x + b* point.y + c* point.z);
		}
		
		
		
		
		
		public double getD()
		{
			return d;
		}
	
			public Vec3 getNormale()
			{
				return normale;
			}
	
			
		public Vector4d getVector4d()
		{
			return new Vector4d(a,b,c,d);
		}
		
		
		/**
		 * Intersects the infinite line through ptA and ptB; the result takes ptA's ident and no
		 * contour, and is null when the line is parallel or the crossing lies more than 100000
		 * units from ptA.
		 */
		public PointIdent getIntersection(PointIdent ptA, PointIdent ptB)
		{
			PointIdent M = null;
			
			if(!parallele(ptA,ptB))
			{
				
				M = new PointIdent(0,0,0, ptA.ident, null);
				
				
				Vec3 u = ptB.point.minus(ptA.point);
				u.normalize();
				// With u a unit vector, k = n·(point - ptA) / n·u is the distance along the line
				// from ptA. Example: plane z=2 with normal (0,0,1), ptA (0,0,0), ptB (0,0,4) give
				// u (0,0,1), k = 2 and M = (0,0,2).
				double k = (-this.normale.dot(ptA.point) + this.normale.dot(point))/this.normale.dot(u);
				
				if(k < -100000 || k > 100000)
				{
					System.out.println("k = +-infini");
					return null;
				}
				double x = k*u.x + ptA.point.x;
					double y = k*u.y + ptA.point.y;
					double z = k*u.z + ptA.point.z;
			
				M.setPoint(x,y,z);
			}
			
			return M;
		}
		
		
				/**
				 * Same solve as the PointIdent version, with a wider cutoff of 1e8 on |k|; returns
				 * null when parallel or past that cutoff.
				 */
				public Vec3 getIntersection(Vec3 ptA, Vec3 ptB)
				{
					Vec3 M = null;
					
					if(!parallele(ptA,ptB))
					{
						
						
						Vec3 u = ptB.minus(ptA);
						u.normalize();
						double k = (-this.normale.dot(ptA) + this.normale.dot(point))/this.normale.dot(u);
						
						
						if(k < -100000000 || k > 100000000)
						{
							System.out.println("k = +-infini");
							return null;
						}
						double x = k*u.x + ptA.x;
							double y = k*u.y + ptA.y;
							double z = k*u.z + ptA.z;
					
						M = new Vec3(x,y,z);
					}
					
					return M;
				}
		/**
		 * Reports parallel when the unit line direction is within 1e-6 of being perpendicular to
		 * the normal, that is, when the line runs along the plane.
		 */
		public boolean parallele(Vec3 ptA, Vec3 ptB)
		{
			boolean res = true;
			
			Vec3 vecDir = ptB.minus(ptA);
			vecDir.normalize();
			
			
			
			double prodScal = Math.abs(this.normale.dot(vecDir));
			if(prodScal > tol)
				res = false;
			
			
			
			
			
			return res;
		}
		
		public boolean parallele(PointIdent ptA, PointIdent ptB)
		{
			boolean res = true;
			
			Vec3 v_dir_droite = ptB.point.minus(ptA.point);
			v_dir_droite.normalize();
			
			Vec3 v_normal_droite = new Vec3();
			
			// Picks the first in-plane vector unless the line direction is almost collinear with
			// it, because the cross product used next would then be near zero.
			if(Math.abs(1.-Math.abs(tab2Vecteurs[0].dot(v_dir_droite))) > tol)
			{
							
					v_normal_droite = v_dir_droite.cross(tab2Vecteurs[0]);
			}
			else
			{
				
				v_normal_droite = v_dir_droite.cross(tab2Vecteurs[1]);
			}
			v_normal_droite.normalize();
			
			// The line's normal is perpendicular to both the line and an in-plane vector, so it
			// lines up with the plane normal exactly when the line runs along the plane.
			if(Math.abs(1-Math.abs(normale.dot(v_normal_droite))) > tol)
				res = false;
			
			return res;
		}

		
/**
 * The side of the first point is the reference and every later point must be strictly on that
 * side; lists of at most two points return true without any test.
 */
public boolean listPtsDuMemeCote(ArrayList<Vec3> listPts)
{
	boolean res = true;
	
	if(listPts.size()>2)
	{
	Vec3 pt = listPts.get(0); 
	int cote = determinerCotePoint(pt);

	for(int i=1;i< listPts.size(); i++)
	{
		pt = listPts.get(i); 
	
		if(!pointEntierementDuCote(pt, cote))
					return false;
	
	}
	}
	return res;
}
		

/**
 * Signed distance. Example: normal (0,0,1) through (0,0,2) gives d = -2, so the point (1,1,5)
 * yields 3.
 */
public double getDistance(Vec3 pt)
{
	return a * pt.x + b * pt.y + c * pt.z + d;
}

public double[] getDistancesFromPlan(ArrayList<Vec3> listPts)
{
	// Holds the same signed distances as getDistance, at the same indexes as listPts.
	double[] tabDist = new double[listPts.size()];
	
	for (int i = 0; i < listPts.size(); i++) 
	{
		Vec3 pt = listPts.get(i);
		
		tabDist[i] = a * pt.x + b * pt.y + c * pt.z + d;
		
	}
	
	return tabDist;
}

public boolean contientListPts(ArrayList<Vec3> listPts)
{
		
	for(int i = 0 ; i < listPts.size(); i++)
	{
		if(!contientPoint(listPts.get(i)))
			return false;
	}

return true;
	
}
public boolean contientPoint(Vec3 pt)
{
	boolean res = false;
	
	double val = this.a*pt.x + this.b*pt.y + this.c*pt.z + this.d;
	// Values strictly inside (-0.001, 0.001) snap to zero, so a point counts as on the plane when
	// its distance is below 0.001.
	if( val > -0.001 && val < 0. || val < 0.001 && val > 0. ) 
		val = 0;
		
	if(val == 0)
	{
		res = true;
	}
	
	return res;
}
	


public void glDraw(GL gl)
{
	
	// Half-size of the drawn quad; its four corners are offset from the stored point along the two
	// axes picked below, and the remaining coordinate is solved from the plane equation.
	float taille = .33f;
	Vec3 ptA;
	Vec3 ptB;
	Vec3 ptC;
	Vec3 ptD;

	// With c = 0 the plane contains the z direction, so z cannot be solved; the a == 0 case lies
	// flat in x and z at constant y, and the b == 0 case in y and z at constant x.
	if(c == 0)
	{
		
		
		if(a == 0)
		{
			ptA = new Vec3(point.x+taille, point.y, point.z+taille);
			ptB = new Vec3(point.x-taille, point.y, point.z+taille);
			ptC = new Vec3(point.x-taille, point.y, point.z-taille);
			ptD = new Vec3(point.x+taille, point.y, point.z-taille);
		}
		// This check only runs when a != 0, so the quad built for a == 0 is kept.
		else if(b == 0)
		{
			ptA = new Vec3(point.x, point.y+taille, point.z+taille);
			ptB = new Vec3(point.x, point.y-taille, point.z+taille);
			ptC = new Vec3(point.x, point.y-taille, point.z-taille);
			ptD = new Vec3(point.x, point.y+taille, point.z-taille);
		}
		else
		{
			
			ptA = new Vec3(0, point.y+taille, point.z+taille);
			ptB = new Vec3(0, point.y-taille, point.z+taille);
			ptC = new Vec3(0, point.y-taille, point.z-taille);
			ptD = new Vec3(0, point.y+taille, point.z-taille);
			
			
			ramenerCoordXSurPlan(ptA);
			ramenerCoordXSurPlan(ptB);
			ramenerCoordXSurPlan(ptC);
			ramenerCoordXSurPlan(ptD);
		}
	}
	else
	{
	
	// Here c is non-zero, so the corners vary in x and y and ramenerCoordZSurPlan solves their z.
	ptA = new Vec3(this.point.x+taille, this.point.y+taille, 0);
	ptB = new Vec3(this.point.x-taille, this.point.y+taille, 0);
	ptC = new Vec3(this.point.x-taille, this.point.y-taille, 0);
	ptD = new Vec3(this.point.x+taille, this.point.y-taille, 0);
	
	
	ramenerCoordZSurPlan(ptA);
	ramenerCoordZSurPlan(ptB);
	ramenerCoordZSurPlan(ptC);
	ramenerCoordZSurPlan(ptD);
	}
	
	gl.glEnable(GL.GL_COLOR_MATERIAL);
	gl.glDisable(GL.GL_CULL_FACE);
	
	gl.glLineWidth(1);
	gl.glColor3f(.6f, .2f, .4f);
	gl.glBegin(GL.GL_QUADS);
	
		gl.glVertex3f((float)ptA.x, (float)ptA.y, (float)ptA.z);
		gl.glVertex3f((float)ptB.x, (float)ptB.y, (float)ptB.z);
		gl.glVertex3f((float)ptC.x, (float)ptC.y, (float)ptC.z);
		gl.glVertex3f((float)ptD.x, (float)ptD.y, (float)ptD.z);
	
	
    gl.glEnd();

    gl.glLineWidth(3);
    gl.glColor3f(.6f, .8f, .4f);
    gl.glBegin(GL.GL_LINE_LOOP);
    
		// Draws the normal as a segment of length taille starting at the stored point.
		gl.glVertex3f((float)point.x, (float)point.y, (float)point.z);
		gl.glVertex3f((float)(point.x + a*taille), (float)(point.y + b*taille), (float)(point.z + c*taille));
	
    
    
    gl.glEnd();

    gl.glLineWidth(1);
    
    gl.glDisable(GL.GL_COLOR_MATERIAL);
       
}



/**
 * Divides by c, so callers must ensure c != 0, as glDraw does.
 */
public void ramenerCoordZSurPlan(Vec3 pt)
{
	pt.z = (-this.d - this.b * pt.y - this.a * pt.x)/this.c;
}

public void ramenerCoordXSurPlan(Vec3 pt)
{
	if(this.a != 0)
		pt.x = (-this.d - this.b * pt.y - this.c * pt.z)/this.a;
	else
		System.out.println("Probleme dans le dessin du plan, on ne peut ramener la coordonnee x");
}

public void invertNormale()
{
	// Flips the orientation while keeping the same anchor point; recomputing d afterwards swaps
	// the sign of every signed distance, and with it the meaning of sides 0 and 1.
	normale = normale.times(-1);
	normale.normalize();
	
	
	this.a = normale.x;
	this.b = normale.y;
	this.c = normale.z;
	this.d = -(this.a* point.x + this.b* point.y + this.c* point.z);
}

public boolean pointDuCote(Vec3 pt, int cote)
{
	boolean res = false;
	double nb = normale.dot(pt);
	nb += d;
	
	// Points within 1e-6 of the plane count as on either side, unlike pointEntierementDuCote,
	// which needs a strict sign.
	if(Math.abs(nb) < 1E-6 || (cote == 0 && nb > 0) || (cote == 1 && nb < 0))
		res = true;
	
	return res;
}

public boolean pointEntierementDuCote(Vec3 pt, int cote)
{
	boolean res = false;
	double nb = normale.dot(pt);
	nb += d;
	
	if( (cote == 0 && nb > 0) || (cote == 1 && nb < 0))
		res = true;
	
	return res;
}

public boolean isColinear(Vec3 vecteur, double tol)
{
	boolean res=false;
	
	double prodScal = normale.dot(vecteur);
	
	// True when the vector is nearly perpendicular to the normal, so it runs along the plane; the
	// one-argument overload uses 0.05.
	if((Math.abs(prodScal)<tol))
		res = true;
	
	return res;
}

public boolean isColinear(Vec3 vecteur)
{
	return isColinear(vecteur, 0.05);
}


/**
 * Projects each point along extDir onto the plane through the line point → point + extDir; a
 * failed intersection leaves a null slot so indexes still match the input.
 */
public Vec3[] getPtsProjetes(Vec3[] polyline, Vec3 extDir)
{
	Vec3[] ptsProjetes = new Vec3[polyline.length];
	
	for (int i = 0; i < (polyline.length); i++) {
				
		Vec3 ptA = polyline[i];
		Vec3 ptB = polyline[i].plus(extDir);
		
		Vec3 ptIntersect = getIntersection(ptA, ptB);
		
		if(ptIntersect == null)
			System.out.println("Pb, le point d'intersection plan / droite est nul");
		
		ptsProjetes[i] = ptIntersect;
	}
	
	return ptsProjetes;
}

/**
 * Unlike the array overload, failed intersections are dropped, so the output can be shorter than
 * the input and indexes may shift.
 */
public ArrayList<Vec3> getPtsProjetes(ArrayList<?> polyline, Vec3 extDir)
{
	ArrayList<Vec3> ptsProjetes = new ArrayList<Vec3>();
	
	for (int i = 0; i < (polyline.size()); i++) {
				
		Vec3 ptA = (Vec3)polyline.get(i);
		Vec3 ptB = ((Vec3)polyline.get(i)).plus(extDir);
		
		Vec3 ptIntersect = getIntersection(ptA, ptB);
		
		if(ptIntersect == null)
			System.out.println("Pb, le point d'intersection plan / droite est nul");
		else
			ptsProjetes.add(ptIntersect);
	}
	
	return ptsProjetes;
}


/**
 * Treats the plane and its flipped copy as the same surface, so p matches regardless of which way
 * its normal points.
 */
public boolean confondu(Plan p, double tol)
{
	boolean res = false;
	
	Vec3 normaleInv = normale.times(-1);
	normaleInv.normalize();
	Plan planInverse = new Plan(this.point, normaleInv);
	
	
	if(equals(p, tol) || planInverse.equals(p, tol))
		res = true;
	
	return res;
}

public boolean equals(Plan p)
{
	boolean res = false;
	
	if(this.a == p.a && this.b == p.b && this.c == p.c && this.d == p.d)
		res = true;
	
	return res;
}

public boolean equals(Plan p, double tol)
{
	boolean res = false;
	
	// Only d uses the caller's tolerance; a, b and c must agree within a fixed 1e-6.
	if(Math.abs(this.a - p.a) < 1e-6 && Math.abs(this.b - p.b)<1e-6 && Math.abs(this.c - p.c) <1e-6 && Math.abs(this.d - p.d)<tol)
		res = true;
	
	return res;
}


/**
 * Walks the polyline as closed, the last vertex pairing with the first, and needs at least three
 * vertices. Each edge adds its start vertex if it is on the plane, or its strict crossing point;
 * when the next vertex is on the plane the crossing is skipped, since that vertex is added on the
 * following edge.
 */
public ArrayList<Vec3> getPtsIssusIntersectSegments(Vec3[] polyline)
{
	ArrayList<Vec3> listPtsIntersect = new ArrayList<Vec3>(); 
	
	if(polyline != null && polyline.length > 2)
	{
						for(int i=0;i<(polyline.length);i++)
						{
							Vec3 ptSuivant;
							Vec3 ptCourant = polyline[i];
							
							if(i==polyline.length-1)
								ptSuivant = polyline[0];
							else
								ptSuivant = polyline[i+1];

							
							if(contientPoint(ptCourant))
							{
								listPtsIntersect.add(ptCourant);
							}
							else if (pointsDeCoteOpposes(ptCourant, ptSuivant) && !contientPoint(ptSuivant))
							{
									Vec3 ptIntersect = getIntersection(ptCourant, ptSuivant);
									
									if(ptIntersect != null)
										listPtsIntersect.add(ptIntersect);
							}
							
						}
	}
	else
		System.out.println("On n'a pas pu trouver les intersections entre le plan et les segments");
	
	return listPtsIntersect;
}

public boolean pointsDeCoteOpposes(Vec3 ptCourant, Vec3 ptSuivant)
{
	boolean res = false;
	
	int coteCourant = determinerCotePoint(ptCourant);
	int coteSuivant = determinerCotePoint(ptSuivant);
	
	if((coteCourant == 0 && coteSuivant == 1) || (coteCourant == 1 && coteSuivant == 0))
		res = true;
	
	return res;
}

public int determinerCotePoint(Vec3 pt)
{

	// Uses the exact sign without tolerance; 2 means the value is exactly zero.
	int res = 2;
	
	double total = normale.dot(pt)+d;
	if(total > 0)
		res = 0;
	else if (total < 0)
		res = 1;
	
	return res;
}


public void ramenerPtsProchesDuCoteNeg(ArrayList<?> listContoursRestreints, Vec3 extDir)
{
	if(listContoursRestreints != null)
	{
		for (int i = 0; i < listContoursRestreints.size(); i++) 
		{
			Contour c = (Contour)listContoursRestreints.get(i);
			
			if(c != null)
			{
				ramenerPtsProchesDuCoteNeg(c, extDir);
			}
		}
	}
}

public void ramenerPtsProchesDuCoteNeg(Contour contour, Vec3 extDir)
{
	ArrayList<Object> listPtsIdent = contour.getListPointIdent();
	// The snapping tolerance scales with the contour: one hundredth of its minimum dimension,
	// raised to at least 0.001 in the per-point method.
	double tol = contour.getMinDim();
	tol/=100.;
	
	if(listPtsIdent != null)
	{
		
		for (int i = 0; i < listPtsIdent.size(); i++) 
		{
			PointIdent ptIdent = (PointIdent)listPtsIdent.get(i);
			
			Vec3 pt = ptIdent.point;
			
			ramenerPtProcheDuCoteNeg(pt, extDir, tol);
			
		}
	}

}

/**
 * Changes pt in place, so the PointIdent holding it changes too. Points on or above the plane
 * (value >= -1e-7) that lie less than tol from it along extDir move to the crossing, then 0.001
 * along extDir, or along -extDir if that fails to go negative.
 */
public void ramenerPtProcheDuCoteNeg(Vec3 pt, Vec3 extDir, double tol)
{
	if(tol < 0.001)
		tol = 0.001;
	double val = pt.dot(normale)+d;
	
	if(val >= -1E-7)
	{
		
		Vec3 ptIntersect = getIntersection(pt, pt.plus(extDir));
		
		Vec3 vectDist = ptIntersect.minus(pt);
		double dist = vectDist.length();

		if(dist < tol)
		{
			// Example: plane z=0 with normal (0,0,1), pt (0,0,0.0005), extDir (0,0,1): the
			// crossing is 0.0005 away, below 0.001; (0,0,0.001) stays positive, so the second try
			// sets (0,0,-0.001).
			Vec3 res = new Vec3(pt);
			res.add(vectDist);
			Vec3 ajout = extDir.times(0.001);
			res.add(ajout);
			
			val = res.dot(normale)+d;
			
			if(val < 0)
				pt.set(res);
			else
			{
				res = new Vec3(pt);
				res.add(vectDist);
				ajout = extDir.times(-0.001);
				res.add(ajout);
				
				val = res.dot(normale)+d;
			
				if(val < 0)
					pt.set(res);
				else
					System.out.println("Probleme, le passage du côté négatif n'a pas marché");
			}
		}
	}
}

public ListPtsContact calculerPtsContacts(ArrayList<?> listPoly)
{
	ListPtsContact lpc = new ListPtsContact();
	
	for (int i = 0; i < listPoly.size(); i++) {
		Polygone poly = (Polygone)listPoly.get(i);
		
		ArrayList<?> listPts = calculerPtsContacts(poly);
		
		// Only groups of at least two contact points from one polygon are kept.
		if(listPts != null && listPts.size()> 1)
			lpc.addListPts(listPts);
		
	}
	return lpc;
}

/**
 * Merges the on-plane points of every contour via Utils.appendListToList; returns null when no
 * contour has any.
 */
public ArrayList<?> calculerPtsContacts(Polygone poly)
{
	ArrayList<Object> listPts = null;
	
	
	ArrayList<Object> listContours = poly.getListContours();
	
	if(listContours != null)
	{
		
		for (int i = 0; i < listContours.size(); i++) {
			Contour contour = (Contour)listContours.get(i);
		
			ArrayList<Object> listPtsTrouves = calculerPtsContacts(contour);
			
			if(listPtsTrouves != null)
			{
				if(listPts == null)
					listPts = new ArrayList<Object>(1);
				
				Utils.appendListToList(listPtsTrouves, listPts);
			}
		}
		
	}
	
	return listPts;
}

/**
 * Gathers the contour's own points that contientPoint accepts, sharing their Vec3 objects; returns
 * null rather than an empty list when none match.
 */
public ArrayList<Object> calculerPtsContacts(Contour contour)
{
	ArrayList<Object> listPts = null;
	ArrayList<Object> listPtsIdent = contour.getListPointIdent();
	
	if(listPtsIdent != null)
	{
		for (int i = 0; i < listPtsIdent.size(); i++) 
		{
			PointIdent ptIdent = (PointIdent)listPtsIdent.get(i);
			
			Vec3 pt = ptIdent.point;
		
			if(contientPoint(pt))
			{
				if(listPts == null)
					listPts = new ArrayList<Object>(1);
				listPts.add(pt);
			}
			
		}
	}
	
	return listPts;
}

/**
 * Stops at the first polygon with a contour point off the side; an empty list returns true.
 */
public boolean listPolyDuCote(ArrayList<?> listPoly, int cote)
{
	boolean res = true;
	
	for(int i=0; i < listPoly.size(); i++)
	{
		Polygone poly = (Polygone)listPoly.get(i);
		
		res = polyDuCote(poly, cote);
		if(res == false)
			return false;
	}
	return res;
}

public boolean polyDuCote(Polygone poly, int cote)
{
	boolean res = true;
	ArrayList<Object> listContours = poly.getListContours();
	
	for(int i=0; i < listContours.size(); i++)
	{
		Contour contour = (Contour)listContours.get(i);
		res = contourDuCote(contour, cote);
		if(res == false)
			return false;
	}
	return res;
}

/**
 * True when every point passes pointDuCote, so points lying on the plane count as on the side.
 */
public boolean contourDuCote(Contour contour, int cote)
{
	boolean res = true;
	
	ArrayList<Object> listPtsIdent = contour.getListPointIdent();
	
	for(int i=0;i<listPtsIdent.size(); i++)
	{
		PointIdent ptIdent = (PointIdent)listPtsIdent.get(i);
		Vec3 pt = ptIdent.point;
		
		boolean resPt = pointDuCote(pt, cote);
		
		if(resPt == false)
			return false;
	}
	return res;
}


/**
 * Moves pt along the normal onto the plane in place. With val = -2, pt moves by 2*normal.
 */
public void projeterPoint(Vec3 pt)
{
		double val = this.a*pt.x + this.b*pt.y + this.c*pt.z + this.d;
		if(val < 0)
		{
						
			Vec3 vecAjout = normale.times(-val);

			pt.add(vecAjout);
		}
		
		if(val > 0)
		{
			Vec3 vecAjout = normale.times(val);
			vecAjout = vecAjout.times(-1);
			pt.add(vecAjout);
		}
}

public boolean isRayPlanIntersected(Vec3 v1, Vec3 v2)
{
	Vec3 u = v2.minus(v1);
	// Because u is not normalized, t is the line parameter, with t = 0 at v1 and t = 1 at v2.
	double t = (-this.normale.dot(v1) + this.normale.dot(point))/this.normale.dot(u);
	
	Vec3 inversenormal=new Vec3(-normale.x, -normale.y, -normale.z);
	double tt = (-inversenormal.dot(v1) + inversenormal.dot(point))/inversenormal.dot(u);
	
	if(t*t<0)
	{
		System.out.println("signe+-");
	}
	// The result is true only when the crossing lies on the v2 side of v1.
	if(t>0)
		return true;
	
	else return false;
}

}
