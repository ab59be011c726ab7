/*
 * Moves an object along a cubic curve interpolated through the given control points and turns it
 * to face along the curve. The constructor builds the curve once. Each updateAnimation call
 * advances the curve parameter from elapsed time and velocity, then writes the curve point as the
 * world position and a finite-difference tangent as the world direction. render draws the same
 * curve plus its control points, using the curve and points set up by the constructor.
 */
package net.torlatix.viewer3d.engine.animation;

import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import net.torlatix.viewer3d.engine.rendering.RenderingContext;
import net.torlatix.viewer3d.engine.scene.IPositionning;
import net.jgeom.nurbs.NurbsCurve;
import net.jgeom.nurbs.util.InterpolationException;
import net.jgeom.nurbs.util.NurbsCreator;

/**
 * Move an object along a spline interpolated through control points.
 */
public class SplinePathController extends AnimationController {
    
    private Logger logger = Logger.getLogger(SplinePathController.class.getName());
    
	private NurbsCurve pathCurve;
	
	/**
	 * Curve parameter in 0..1; this float field hides the inherited double percentagePath, and
	 * only this one is read or written here.
	 */
	private float percentagePath;
    
    /**
     * Scratch point that receives every curve sample, so no Point3f is allocated per update.
     */
    private Point3f objectPosition = new Point3f();
    
    private Vector3f objectDirection = new Vector3f();
    
    private Point3f[] controlPoints;
	

    /**
     * Create a spline path controller.
     * @param controlPoints the points the path goes through
     * @param velocity the part of the path covered per second
     * @param loopAnimation should the animation loop
     */
    public SplinePathController(Point3f[] controlPoints, float velocity, boolean loopAnimation) {
    	super(velocity, loopAnimation);
    	this.percentagePath = 0;
    	this.controlPoints = controlPoints;
    	
		//Build a spline curve     
	    try {
			pathCurve = NurbsCreator.globalCurveInterpolation(controlPoints, 3);
		} catch (InterpolationException e) {
			e.printStackTrace();
		}
    }

	/**
	 * Display the path line. 
	 */
	@Override
	public void render(RenderingContext context) {
		
		context.contextGL.glEnable(GL.GL_COLOR_MATERIAL);
		context.contextGL.glLineWidth(1.0f);
		context.contextGL.glColor3f(1.0f, 0.0f, 0.0f);
		context.contextGL.glBegin(GL.GL_LINES);
		
		Point3f previousPoint = new Point3f(), currentPoint = new Point3f();
		
		pathCurve.pointOnCurve(0f, previousPoint);
		
		for(float i=0.01f; i<=1.0f; i+=0.01f) {
			
			pathCurve.pointOnCurve(i, currentPoint);
			
            context.contextGL.glVertex3f(previousPoint.x, previousPoint.y, previousPoint.z);
            context.contextGL.glVertex3f(currentPoint.x, currentPoint.y, currentPoint.z);
            
            previousPoint.set(currentPoint);
		}
        context.contextGL.glEnd();
        context.contextGL.glLineWidth(1.0f);
		
        
        // display control points.
        context.contextGL.glPointSize(10.0f);
        context.contextGL.glColor3f(1.0f, 0.3f, 0.3f);
        context.contextGL.glBegin(GL.GL_POINTS);
        for(int i=0; i<controlPoints.length; i++) {
            context.contextGL.glVertex3f(controlPoints[i].x, controlPoints[i].y, controlPoints[i].z);
        }
        
        context.contextGL.glEnd();
        context.contextGL.glPointSize(1.0f);
        context.contextGL.glDisable(GL.GL_COLOR_MATERIAL);
	}
	
	/**
	 * Update the spline animator.
	 */
	@Override
	protected boolean updateAnimation(IPositionning object, long elapsedTime) {

		boolean doDelete = false;
		
		// Velocity is a fraction of the path per second. With velocity 0.5, as
		// AnimationManager.positionOn uses, and 40 ms elapsed, the parameter advances by 0.04 *
		// 0.5 = 0.02, so the whole path takes 2 seconds.
		percentagePath += ((float)elapsedTime/1000) * velocity;
		// A looping controller wraps an overshoot, so 1.3 becomes 0.3. Otherwise the parameter is
		// clamped to 1.0, which ends the loop because the value is no longer above 1, and the
		// controller reports that it can be deleted.
		while(percentagePath > 1.0f) {
			if(loopAnimator) {
				percentagePath -= 1.0f;
			} else {
				percentagePath = 1.0f;
				doDelete = true;
			}
		}
		
		pathCurve.pointOnCurve(percentagePath, objectPosition);
		
		Point3d point3d = object.getWorldPosition();
		point3d.x = objectPosition.x;
		point3d.y = objectPosition.y;
		point3d.z = objectPosition.z;
		
		object.setWorldPosition(point3d);
		
		// Compute the object direction vector (keep an epsilon to avoid 
		// vector equal to zero length at the begining and end of the spline.
		if(percentagePath > 0.99f) {
			
			// Near the end, a backward difference p(t) - p(t - 0.02) keeps both samples on the
			// curve; at t = 0.995 the second sample is taken at 0.975.
			pathCurve.pointOnCurve(percentagePath, objectPosition);
			objectDirection.x = objectPosition.x;
			objectDirection.y = objectPosition.y;
			objectDirection.z = objectPosition.z;
			
			pathCurve.pointOnCurve(percentagePath-0.02f, objectPosition);
			objectDirection.x -= objectPosition.x;			
			objectDirection.y -= objectPosition.y;
			objectDirection.z -= objectPosition.z;			
			
		} else if (percentagePath < 0.01f) {
			
			// Near the start, a forward difference p(t + 0.02) - p(t) avoids sampling below 0.
			pathCurve.pointOnCurve(percentagePath+0.02f, objectPosition);
			objectDirection.x = objectPosition.x;			
			objectDirection.y = objectPosition.y;
			objectDirection.z = objectPosition.z;
			
			pathCurve.pointOnCurve(percentagePath, objectPosition);
			objectDirection.x -= objectPosition.x;			
			objectDirection.y -= objectPosition.y;
			objectDirection.z -= objectPosition.z;			
			
		} else {
			
			// Elsewhere a central difference p(t + 0.01) - p(t - 0.01) is used; for t between 0.01
			// and 0.99 both samples stay within 0..1.
			pathCurve.pointOnCurve(percentagePath+0.01f, objectPosition);
			objectDirection.x = objectPosition.x;			
			objectDirection.y = objectPosition.y;
			objectDirection.z = objectPosition.z;
			
			pathCurve.pointOnCurve(percentagePath-0.01f, objectPosition);
			objectDirection.x -= objectPosition.x;			
			objectDirection.y -= objectPosition.y;
			objectDirection.z -= objectPosition.z;			
			
		}
		
		Vector3d newDirection = new Vector3d(object.getWorldDirection());		
		newDirection.x = objectDirection.x;
		newDirection.y = objectDirection.y;
		newDirection.z = objectDirection.z;
		// Only the direction of the difference matters, so it is scaled to unit length before it
		// is set.
		newDirection.normalize();
		object.setWorldDirection(newDirection);		
		
		// True only for a non-looping controller that has reached the end of its path.
		return doDelete;
	}
	
}
