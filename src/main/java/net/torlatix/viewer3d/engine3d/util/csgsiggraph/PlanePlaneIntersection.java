/*
 * Computes the line where two planes meet. Each plane is given as a Vector4d of normal components
 * plus a fourth coefficient, and the line's unit direction and one point on it are written into
 * the caller's vectors. main runs one example.
 */
package net.torlatix.viewer3d.engine3d.util.csgsiggraph;

import javax.vecmath.Vector4d;

import net.torlatix.viewer3d.engine3d.objects.geometry.Plan;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class PlanePlaneIntersection {
	
	/**
	 * Squared cross-product components must exceed this for the planes to count as non-parallel.
	 */
	final static double MRG_ZERO=0.00000001d;
	
	//------------------------------------------------------------------------------
	//!!! GROUP: Intersections
	//------------------------------------------------------------------------------
	static boolean GetXLine(Vector4d pl1, Vector4d pl2,
		                    Vec3 xdir, Vec3 xpt)
	{
		
		Vec3 normPlan1=new Vec3(pl1.x,pl1.y,pl1.z);		
		Vec3 normPlan2=new Vec3(pl2.x,pl2.y,pl2.z);
		
		
		// n1 × n2 is perpendicular to both normals, so it runs along the intersection line.
		xdir.set(normPlan1.cross(normPlan2));
		Vec3 dir2=new Vec3();
		// The squares pick the dominant component without abs and later sum to the squared length.
		dir2.x=xdir.x*xdir.x;
		dir2.y=xdir.y*xdir.y;
		dir2.z=xdir.z*xdir.z;
		
		float invdet=0f;
		
		// Divides by the largest component so the division stays well conditioned. The point
		// computed has that coordinate set to 0. When the test fails, false is returned with xdir
		// left unnormalised and xpt unchanged.
		if ( dir2.z>dir2.y && dir2.z>dir2.x && dir2.z>MRG_ZERO ) 		 
	    {
	        // Z is largest, so divide by it.
	        invdet= 1f/(float)xdir.z;
	        xpt.set(pl1.y*pl2.w - pl2.y*pl1.w,
	                    pl2.x*pl1.w - pl1.x*pl2.w,
	                    0);
	    }
	    else if ( dir2.y>dir2.x && dir2.y>MRG_ZERO ) 		    
	    {
	        // Y is largest, so divide by it.  (set y component to 0)
	        invdet=-1f/(float)xdir.y;
	        xpt.set(pl1.z*pl2.w - pl2.z*pl1.w,
	                    0,
	                    pl2.x*pl1.w - pl1.x*pl2.w);
	    }
	    else if ( dir2.x>MRG_ZERO ) 
	    {
	        // X is largest, so divide by it.  (set x component to 0)
	        invdet= 1f/(float)xdir.x;
	        xpt.set(0,
	                    pl1.z*pl2.w - pl2.z*pl1.w,
	                    pl2.y*pl1.w - pl1.y*pl2.w);
	    }
		else
	    {
	        // Planes are parallel.
	        return false;
	    }
		
	    // Scale the point, then normalize xdir.
	    xpt.scale( invdet);
	    // Normalises xdir by the square root of the sum of its squared components; invdet is a
	    // float, so this step runs at single precision.
	    invdet= 1f/(float)Math.sqrt(dir2.x + dir2.y + dir2.z);
	    xdir.scale( invdet);
	    return true;
	}
	
	
	/**
	 * Example: normals (0, 0.707, 0.707) and (-1, 0, 0) give a direction of (0, -0.707, 0.707).
	 * The y and z squares tie at 0.5, so the Y branch is taken.
	 */
	public static void main(String[] args){
		
		Vec3 origine=new Vec3(0,1,0);
		Vec3 norm=new Vec3(0,0.5,0.5);
		norm.normalize();
		Plan p1=new Plan(origine,norm);

		origine=new Vec3(0,0,0);
		norm=new Vec3(-1,0,0);
		Plan p2=new Plan(origine,norm);
		
		Vec3 vecDir=new Vec3();
		Vec3 pt=new Vec3();
		
		
		
		
		PlanePlaneIntersection.GetXLine(p1.getVector4d(),
									    p2.getVector4d(),
									    vecDir,pt);
		
		
		System.out.println("point d'intersection"+pt);
		System.out.println("vecteurDir"+vecDir+"\n");
	}

}
