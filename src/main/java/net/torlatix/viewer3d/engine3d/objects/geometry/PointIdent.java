/*
 * Pairs a Vec3 with an integer ident and its owning contour. The Vec3-taking constructor keeps the
 * caller's vector, and setPoint changes it in place, so every holder of that vector sees the
 * update. getTabDouble packs x, y, z and ident into a single array.
 */
package net.torlatix.viewer3d.engine3d.objects.geometry;

import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class PointIdent 
{
	public Vec3 point;
	Contour ptContour = null;
	int ident = 0;
	
	public PointIdent(double x, double y, double z, int id, Contour c)
	{
		point = new Vec3(x,y,z);
		ident =id;
		ptContour = c;
	}
	
	public PointIdent(Vec3 pt, int id, Contour c)
	{
		point = pt;
		ident = id;
		ptContour = c;
	}
		
	public Vec3 getPoint()
	{
		return point;
	}
	
	public void setPoint(double x, double y, double z)
	{
		this.point.x = x;
		this.point.y =y;
		this.point.z = z;
	}
	
	public double[] getTabDouble()
	{
		return new double[] {point.x, point.y, point.z, ident};
	}

	public void setIdent(int id)
	{
		this.ident = id;
	}
	
	@Override
	public String toString()
	{
		return new String(point.toString()+"    id : "+ident+"\n");
	}
}
