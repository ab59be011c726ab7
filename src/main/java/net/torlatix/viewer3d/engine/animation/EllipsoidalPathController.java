/*
 * Holds a fixed cubic curve through four points at height 1 that trace three sides of a 10 by 10
 * square, and draws it as a red polyline. The parent gets velocity 0 and updateAnimation never
 * moves the object, so the class only draws a path.
 */
package net.torlatix.viewer3d.engine.animation;

import javax.media.opengl.GL;
import javax.vecmath.Point3f;

import net.torlatix.viewer3d.engine.rendering.RenderingContext;
import net.torlatix.viewer3d.engine.scene.IPositionning;
import net.jgeom.nurbs.NurbsCurve;
import net.jgeom.nurbs.util.InterpolationException;
import net.jgeom.nurbs.util.NurbsCreator;

/**
 * Path built from a spline interpolated through four fixed points. Only the
 * path is rendered; no object is animated.
 */
public class EllipsoidalPathController extends AnimationController {


	private NurbsCurve curve;


	/**
	 * Not used.
	 */
	@Override
	protected boolean updateAnimation(IPositionning object, long elapsedTime) {		
		// Returning false means AnimationManager.updateProcess never removes this controller.
		return false;
	}
	
	public EllipsoidalPathController() {
		super(0, true);		
		
		//Build a spline curve
		Point3f[] controlPoints = new Point3f[4];
		controlPoints[0] = new Point3f(0.0f, 1.0f, 0.0f);
		controlPoints[1] = new Point3f(10f, 1.0f, 0.0f);
		controlPoints[2] = new Point3f(10f, 1.0f, 10f);
		controlPoints[3] = new Point3f(0.0f, 1.0f, 10f);
		
	
		try {
			// Degree 3 interpolation makes the curve pass through all four points.
			curve = NurbsCreator.globalCurveInterpolation(controlPoints, 3);
		} catch (InterpolationException e) {
			e.printStackTrace();
		}		
		
	}

	/**
	 * Display the path line. 
	 */
	@Override
	public void render(RenderingContext context) {
		
		Point3f previousPoint = new Point3f(), currentPoint = new Point3f();
		
		context.contextGL.glEnable(GL.GL_COLOR_MATERIAL);
		context.contextGL.glLineWidth(1.0f);
		context.contextGL.glColor3f(1.0f, 0.0f, 0.0f);
		context.contextGL.glBegin(GL.GL_LINES);
		
		curve.pointOnCurve(0f, previousPoint);
		
		// Samples the parameter in steps of 0.1 below 1.0, and each pair of consecutive samples
		// becomes one GL_LINES segment; copying currentPoint into previousPoint makes the next
		// segment start where this one ended.
		for(float i=0.1f; i<1.0f; i+=0.1f) {
			
			curve.pointOnCurve(i, currentPoint);
			
            context.contextGL.glVertex3f(previousPoint.x, previousPoint.y, previousPoint.z);
            context.contextGL.glVertex3f(currentPoint.x, currentPoint.y, currentPoint.z);
            
            previousPoint.set(currentPoint);
		}
        context.contextGL.glEnd();
        context.contextGL.glLineWidth(1.0f);
        context.contextGL.glDisable(GL.GL_COLOR_MATERIAL);
	}
}
