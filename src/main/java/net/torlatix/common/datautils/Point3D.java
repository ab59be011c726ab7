/*
 * Mutable point with public coordinates; the two-argument constructor puts the point at z = 0.
 */
package net.torlatix.common.datautils;

public class Point3D {
	public double x;
	public double y;
	public double z;
	
	public Point3D (double PtX, double PtY, double PtZ){
		this.x = PtX;
		this.y = PtY;
		this.z = PtZ;
	}

	public Point3D (double PtX, double PtY){
		this.x = PtX;
		this.y = PtY;
		this.z = 0d;
	}
}
