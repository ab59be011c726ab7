package net.torlatix.viewer3d.engine3d.util.csgsiggraph;

import java.util.ArrayList;
import java.util.Iterator;

import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Classifies a 2D polygon from its points in order; coordinates compared lexicographically by x
 * then y.
 */
public class TesteurConvex {
	
    // Type of the return value of ClassifyPolygon
	
	final static int NotConvex=0;
	final static int NotConvexDegenerate=1;		
	final static int ConvexDegenerate=2;		
	final static int ConvexCCW = 3;
	final static int ConvexCW = 4;	
	
	/**
	 * Scan state is kept in fields; angleSign and dirChanges are reset at the start of each
	 * classification.
	 */
	Vec3 p,q,r;
	int curDir;
	int thisDir;
	int thisSign;
	int angleSign = 0;
	int dirChanges = 0;
	Vec3 first,second,third,saveFirst,saveSecond;
	
	public boolean isConvex(Contour contour)
	{		
		ArrayList<Vec3> listPts2D=contour.getContour2D();
		return isConvex(listPts2D);
		
	}
	
	public boolean isConvex(ConvexContour contour)
	{		
		ArrayList<Vec3> listPts2D=contour.getContour2D();
		return isConvex(listPts2D);
		
	}	
	
	public boolean isConvex(ArrayList<Vec3> listPts2D)
	{		
		int res=ClassifyPolygon(listPts2D);
		if(res==ConvexCCW || res == ConvexCW ){
			return true;
		}
		return false;
	}
	
	
	
	int Compare(Vec3 p,Vec3 q)
	{
		if (p.x < q.x)
			return -1;
		else if (p.x > q.x)
			return 1;
		else if (p.y < q.y)
			return -1;
		else if (p.y > q.y)
			return 1;
		else return 0;
	}
	
	
	/**
	 * Returns NotConvex on a turn against the earlier turns, otherwise -1 after shifting the
	 * window one point.
	 */
	public int CheckTriple()
	{
	    // first check if we've reversed direction
	    // along the polygons edges.
	    if ((thisDir = Compare(second, third))==-curDir)
	        dirChanges++;
	    curDir = thisDir;
	    // now compare the sign of this angle with the previous ones;
	    // a change of sign means the polygon is not convex.
	    thisSign = WhichSide(first, second, third);
	    if (thisSign == 1 || thisSign == -1)
	    {
	        if (angleSign == -thisSign)
	            return NotConvex;
	        else
	            angleSign = thisSign;
	    }
	    first = second;
	    second = third;
	    return -1;
	}
	
	
	public int WhichSide(Vec3 p, Vec3 q, Vec3 r)
	{
		
		// 2D cross product of (p-q) and (q-r); its sign tells the turn direction and 0 means
		// collinear.
		double result = (p.x-q.x)*(q.y-r.y)-(p.y-q.y)*(q.x-r.x);
		if (result < 0)
	        return -1;
		else if (result > 0)
	        return 1;
		else return 0;
	}
	
	
	int ClassifyPolygon(ArrayList<Vec3> listPts2d)
	{		
		// Fewer than three points never counts as convex.
		if(listPts2d.size()<3) return NotConvex;
		angleSign = 0;
		dirChanges = 0;
			
		Iterator<Vec3> it=listPts2d.iterator();
		
	    first = it.next();
	    second = getDifferentPoint(it,first);
	    // all the points are the same
	    if (second == null)
	        return ConvexDegenerate;
	   
	    
	    saveFirst = first;
	    saveSecond = second;
	    // If there are degenerate edges, the whole
	    // polygon may be degenerate, but try to check
	    // other vertices in hopes of having a non-
	    // degenerate polygon.
	    curDir = Compare(first, second);
	
	    // Points very close to the previous one (tresProche) are skipped, so repeated vertices do
	    // not make zero-length edges.
	    while ((third=getDifferentPoint(it,second)) != null)
	    {
	    	int res=CheckTriple();
	        if (res==NotConvex)
	            return NotConvex;
	    }

	    // Closes the polygon: the turn at the first point is checked when the last point differs
	    // from it, then the turn at the second saved point is always checked.
	    if (Compare(second, saveFirst) != 0)
	    {
	        third = saveFirst;
	        int res=CheckTriple();
	        if (res==NotConvex)
	            return NotConvex;
	    }
	    third = saveSecond;
    	int res=CheckTriple();
	    if (res==NotConvex)
	        return NotConvex;
	    // A convex polygon changes its lexicographic direction at most twice while going around;
	    // more means not convex.
	    if (dirChanges > 2)
	        return NotConvex;
	    if (angleSign > 0)
	        return ConvexCCW;
	    else if (angleSign < 0)
	        return ConvexCW;
	    else
	        return ConvexDegenerate;
	}	
	
	
	public Vec3 getDifferentPoint(Iterator<Vec3> it,Vec3 pt)
	{
		boolean arret=false;
		Vec3 ptCourant=null;
		while(arret==false)
		{
			if(it.hasNext()==false) 
			{
				arret=true;
				ptCourant=null;
			}else{
				ptCourant=it.next();
				if(ptCourant.tresProche(pt)==false)
				{
					arret=true;
				}			
			}
		}
		return ptCourant;
	}
	
}
