package net.torlatix.viewer3d.engine.collision;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector4d;

/**
 *
 * Plane mathematical structure
 <br><img src="doc-files/Plane-1.png"></img>
 */
public class Plane
{
	public Vector3d normal = new Vector3d (); // normal of the planp
	public Point3d point = new Point3d (); // a point contain in this plan
	private double constantCoefficient = 0;

	/**
	 * Default constructor
	 * @param aNormal
	 * @param aPoint
	 */
	public Plane (Vector3d aNormal, Point3d aPoint)
	{
		setPlan (aNormal, aPoint);
	}

	/**
	 * Default constructor
	 * @param point1
	 * @param point2
	 * @param point3
	 */
	public Plane (Point3d point1, Point3d point2, Point3d point3)
	{
		setPlan (point1, point2, point3);
	}

	/**
	 * Compute the signed distance to the plan
	 * @param point
	 * @return directed distance from point to the plan
	 */
	public final double getDistance (Point3d point)
	{
		// Signed value n·p + d with a unit normal, so it is the true distance; positive on the
		// side the normal points to.
		return constantCoefficient + (normal.x * point.x) +
				(normal.y * point.y) + (normal.z * point.z);
	}

	/**
	 * Initialize plan from three points p1 p2 p3
	 * @param point1
	 * @param point2
	 * @param point3
	 */
	public void setPlan (Point3d point1, Point3d point2, Point3d point3)
	{
		// Components of the cross product (p2 - p1) x (p3 - p1), so the normal follows the winding
		// p1, p2, p3.
		this.normal.z = (point2.x - point1.x) * (point3.y - point1.y) -
			(point2.y - point1.y) * (point3.x - point1.x);
		
		this.normal.x = (point2.y - point1.y) * (point3.z - point1.z) -
			(point2.z - point1.z) * (point3.y - point1.y);
		
		this.normal.y = (point3.x - point1.x) * (point2.z - point1.z) -
			(point3.z - point1.z) * (point2.x - point1.x);
		
		// Collinear or repeated points give a zero vector here, and normalizing it yields NaN
		// components.
		this.normal.normalize ();

		this.point.set (point1);
		// Chosen so getDistance(point1) is 0, e.g. normal (0,0,1) through (0,0,5) gives d = -5.
		this.constantCoefficient = -(normal.x * this.point.x +
								   normal.y * this.point.y +
								   normal.z * this.point.z);
	}

	/**
	 * Initialize plan using an origin point and two vector
	 * @param origin Point
	 * @param vecteur1 first vector
	 * @param vecteur2 second vector
	 */
	public void setPlan (Point3d origin, Vector3d vecteur1, Vector3d vecteur2)
	{
		//  compute the vector product of the two vecor to obtain normalized vector normal
		this.normal.cross (vecteur1, vecteur2);
		this.normal.normalize ();
		this.point.set (origin);
		// Same d as the three-point form: -(n·origin), so the origin lies on the plane.
		this.constantCoefficient = -normal.dot (new Vector3d (point));
	}

	/**
	 * Initialize plan using normal and a point
	 * @param norm Normal vector
	 * @param aPoint Point
	 */
	public void setPlan (Vector3d norm, Point3d aPoint)
	{
		//  normalize the vector
		this.normal.set (norm);
		this.normal.normalize ();
		this.point.set (aPoint);
		this.constantCoefficient = -normal.dot (new Vector3d (aPoint));
	}

	/**
	 * Set plane with float
	 * @param x
	 * @param y
	 * @param z
	 * @param k
	 */
	public void setPlan (float x, float y, float z, float k)
	{
		this.normal.set (x, y, z);
		// k is divided by the length before normalizing so the plane stays the same; e.g.
		// (0,0,2,-10) becomes normal (0,0,1), d = -5.
		this.constantCoefficient = k / this.normal.length ();
		// point is set to the foot of the perpendicular from the origin, so it lies on the new plane.
		this.normal.normalize ();
		this.point.set (-constantCoefficient * normal.x, -constantCoefficient * normal.y,
				-constantCoefficient * normal.z);
	}

	/**
	 * @return plane coefficient in cartesian equation (ax+by+cz+d)=0
	 */
	public Vector4d getCartesianEquationPlan ()
	{
		Vector4d equationCoefficient = new Vector4d ();
		// Returns the equation negated, (-n, n·point), which is the same plane; it is built from
		// point, not from the stored d.
		equationCoefficient.x = -this.normal.x;
		equationCoefficient.y = -this.normal.y;
		equationCoefficient.z = -this.normal.z;
		equationCoefficient.w = normal.x * this.point.x +
							   normal.y * this.point.y +
							   normal.z * this.point.z;
		return equationCoefficient;
	}
}
