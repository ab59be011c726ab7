package net.torlatix.viewer3d.engine3d.objects.geometry;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Only x and y are used by the intersection tests; z is ignored.
 */
public class Segment2D {
	Vec3 pt1;
	Vec3 pt2;
	
	public Segment2D(Vec3 _pt1,Vec3 _pt2) {
		this.pt1=_pt1;
		this.pt2=_pt2;
	}
	
	public Segment2D(double x1,double y1,double x2,double y2) {
		this.pt1=new Vec3(x1,y1,0);
		this.pt2=new Vec3(x2,y2,0);		
	}
	
	public Vec3 getPt1() {
		return pt1;
	}
	
	public Vec3 getPt2() {
		return pt2;
	}
	
	/**
	 * Reccuperer le point d'intersection d'une droite et du segment
	 * @param droiteParam droite avec lequel le segment va intersecter
	 * @return null s'il n'y a pas d'intersection ou le point d'intersection entre le segment et la droite
	 */
	public Vec3 getIntersection(Droite droiteParam) {
		Vec3 res=null;
		Droite droiteCourante=getDroiteFromSegment();
		
		//Calculer l'intersection entre la droite et celle qui contient le segment
		Vec3 ptIntersect=droiteCourante.getPointIntersection(droiteParam);
		if(ptIntersect!=null) {
			
			//S'assurer que l'intersection est dans les bornes du segment
			double minx=Math.min(pt1.x, pt2.x);
			double maxx=Math.max(pt1.x, pt2.x);

			double miny=Math.min(pt1.y, pt2.y);
			double maxy=Math.max(pt1.y, pt2.y);

			// The bounding box test is inclusive, so an intersection exactly on an end point
			// counts as on the segment.
			if(ptIntersect.x>=minx && ptIntersect.x<=maxx && ptIntersect.y >=miny && ptIntersect.y<=maxy)
				res=ptIntersect;			
		}
		return res;
	}

	
	/**
	 * Reccuperer le point d'intersection d'une ligne et du segment
	 * @param ligne ligne avec laquelle le segment va intersecter
	 * @return null s'il n'y a pas d'intersection ou le point d'intersection entre le segment et la ligne
	 */
	public Vec3 getIntersection(Line2D.Double ligne) {
		Vec3 ptIntersect=null;
				
		//Calculer l'intersection entre la ligne et celle qui contient le segment
		Point2D.Double pt2d=new Point2D.Double();
		Utils.getLineLineIntersection(ligne,this.getLine2DFromSegment(),pt2d);
			
		//S'assurer que l'intersection est dans les bornes du segment
		double minx=Math.min(pt1.x, pt2.x);
		double maxx=Math.max(pt1.x, pt2.x);

		double miny=Math.min(pt1.y, pt2.y);
		double maxy=Math.max(pt1.y, pt2.y);

		// pt2d is never null here; the range check alone decides the result, so the segment bounds
		// must hold whatever point the helper left in pt2d.
		if( pt2d!=null && pt2d.x>=minx && pt2d.x<=maxx && pt2d.y >=miny && pt2d.y<=maxy)
			ptIntersect=new Vec3(pt2d.x,pt2d.y,0);			
		
		return ptIntersect;
	}

	/**
	 * Récupérer la droite définit par le segment
	 * @return Droite définit par le segment
	 */
	public Droite getDroiteFromSegment() {
		// If both end points are equal, the direction is zero-length and normalize gets a null
		// vector.
		Vec3 vecDir=pt2.minus(pt1);
		vecDir.normalize();
		return new Droite(pt1, vecDir);	
	}
	
	
	/**
	 * Récupérer la ligne définit par le segment
	 * @return Ligne définit par le segment
	 */
	public Line2D.Double getLine2DFromSegment() {
		return new Line2D.Double(pt1.x,pt1.y,pt2.x,pt2.y);
	}
	
	
}
