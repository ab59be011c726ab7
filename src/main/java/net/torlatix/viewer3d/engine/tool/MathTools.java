package net.torlatix.viewer3d.engine.tool;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector4d;

/**
 * This class provides a set of methods to make some computation. This class
 * complete the fonctionalities provided by common mathematic library e.g. the
 * {link javax.vecmath} package.
 * 
 */
public class MathTools
{
    /**
     * Finds the intersection between a plane and the line passing through
     * <code>linePosition</code> along the plane normal.
     * 
     * @param linePosition point of the line
     * @param planeNormal normal to plane
     * @param planePosition point of the plane
     * @return plane/line intersection point
     */
    public static Point3d intersectLinePlane( final Point3d linePosition, final Vector3d planeNormal, final Point3d planePosition )
    {
	// M - vertor between plane position and line posotion
	// N - plane normal
	// P = (M . N / ||N|| ^ 2 ) * N - line plane intersection vector
	// P2 = A + P - intersection position
	// construction of results vectors
	final Point3d result = new Point3d( linePosition );
	// This is the vector from the line point to the plane point.
	final Vector3d AM = new Vector3d( planePosition.x - linePosition.x, planePosition.y - linePosition.y, planePosition.z - linePosition.z );

	final double dotProduct = AM.dot( planeNormal );
	final Vector3d MP = new Vector3d();

	// The line point is projected onto the plane along the normal: (AM·N / |N|²)·N. Example: a
	// line point at origin, N = (0,0,2) and a plane point at (0,0,3) give (0,0,3). A zero normal
	// divides by zero.
	MP.x = dotProduct / planeNormal.lengthSquared() * planeNormal.x;
	MP.y = dotProduct / planeNormal.lengthSquared() * planeNormal.y;
	MP.z = dotProduct / planeNormal.lengthSquared() * planeNormal.z;
	result.add( MP );

	return result;
    }


    /**
     * Computes the equation of a plane in the cartesian coordinates. The
     * equation is reduced to the form <i>ax + by + cz + d = 0</i> (where x,
     * y and z denotes the coordinates axes). A <code>Vector4d</code> is
     * used to store each corresponding factor (a, b, c, d respectively in
     * that order). Note that the resulting equation coefficients are not
     * normalized.
     * 
     * @param point the input 3d point
     * @param normal the input normal to the plane
     * @return a <code>Vector4d</code> containing the coefficient of the
     *         equation
     */
    public static Vector4d computeCartesianEquationPlan( final Point3d point, final Vector3d normal )
    {

	// The normal is negated and d is N·P, which is the usual form multiplied by -1, so the plane
	// is the same.
	final Vector4d equationCoefficient = new Vector4d();

	equationCoefficient.x = -normal.x;
	equationCoefficient.y = -normal.y;
	equationCoefficient.z = -normal.z;
	// Example: point (0,0,3) and normal (0,0,1) give (0,0,-1,3), that is -z + 3 = 0.
	equationCoefficient.w = normal.x * point.x + normal.y * point.y + normal.z * point.z;
	return equationCoefficient;
    }
}
