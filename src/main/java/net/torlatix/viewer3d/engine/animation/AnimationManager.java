package net.torlatix.viewer3d.engine.animation;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine.rendering.RenderingContext;
import net.torlatix.viewer3d.engine.scene.IPositionning;
import net.torlatix.viewer3d.engine.tool.IManager;

/**
 * One controller per object: the map key is the animated object, so registering a second animator
 * for the same object replaces the first.
 */
public class AnimationManager implements IManager {
        
    /**
     * Animator cache, link animator and animated object.
     */
    private Map<IPositionning, AnimationController> animatedObjectMap = new ConcurrentHashMap<IPositionning, AnimationController>();


    /**
     * Register an animator for an object.
     * @param object the object to animate
     * @param animator the animator driving the object
     */
    public void addAnimatedObject(IPositionning object, AnimationController animator) {    	
    	// Replaces any animator already registered for this object; ConcurrentHashMap rejects a
    	// null object or animator.
    	animatedObjectMap.put(object, animator);    	
    }
    
    /**
     * Render all the controllers.
     */
    public void renderControllers(RenderingContext context) {
    	
		// The iterator of a ConcurrentHashMap view is weakly consistent, so controllers added or
		// removed during rendering do not throw.
		Set<Map.Entry<IPositionning, AnimationController>> entries = animatedObjectMap.entrySet();
		for(Map.Entry<IPositionning, AnimationController> entry : entries) {
			entry.getValue().render(context);
		}    	    	
    }
    
    /**
     * Move an object to a target position along a spline path.
     * @param objectToPosition the object to position.
     * @param targetPosition the position in world space.
     */
    public void positionOn(IPositionning objectToPosition, Point3d targetPosition) {
    	
        // Get the object position and direction.
        Point3d objectPosition = objectToPosition.getWorldPosition();
        
        // The object's direction is normalized here, so the first interior control point lies
        // exactly half the distance ahead along the current heading.
        Vector3d objectDirection = objectToPosition.getWorldDirection();
        objectDirection.normalize();                
        
        Vector3d vectorToTarget = new Vector3d(targetPosition);
        vectorToTarget.sub(objectPosition);       
        
        // The distance is taken before normalizing; if the target equals the object position it is
        // zero and the later normalize gives NaN components.
        double distance = vectorToTarget.length();
        
        vectorToTarget.normalize();
        
        //Compute the intermediate point.
        double radius = 0;
        // The angle is in [0, pi], so one of the four branches always applies; the radius grows
        // with the turn, e.g. at 90 degrees radius = distance.
        double angleRadian = vectorToTarget.angle(objectDirection);
        if(angleRadian < 0.7853981633974483) {
        	//angle between 0 and 45deg.
        	radius = Math.tan(angleRadian) * distance/2;
        } else if (angleRadian >= 0.7853981633974483 && angleRadian < 1.5707963267948966) {
        	//angle between 45deg and 90deg.
        	radius = Math.tan(angleRadian - 0.7853981633974483) * distance/2 + distance/2;
        } else if(angleRadian >= 1.5707963267948966 && angleRadian < 2.356194490192345) {
        	//angle between 90deg and 135deg.
        	radius = Math.tan(angleRadian - 1.5707963267948966) * distance/2 + distance;
        } else if(angleRadian >= 2.356194490192345) {
        	//angle between 135deg and 180deg.
        	radius = Math.tan(angleRadian - 2.356194490192345) * distance/2 + 2 * distance;
        }                
        
        // Compute the extra node of the spline on the normal.
        Vector3d normalExtraNode = new Vector3d();
        Vector3d tempVector = new Vector3d();
        // The cross product is zero when the heading is parallel or antiparallel to the target,
        // and normalizing it then yields NaN in the offset direction.
        tempVector.cross(vectorToTarget, objectDirection);
        tempVector.normalize();
        // Gives the direction perpendicular to the target line, in the plane of heading and
        // target, on the side the heading points to.
        normalExtraNode.cross(tempVector, vectorToTarget);
        normalExtraNode.normalize();        
        
        // Definition of the four control points of the motion.
        Point3f[] controlPoints = new Point3f[4];
        controlPoints[0] = new Point3f();
        controlPoints[0].x = (float) objectPosition.x;
        controlPoints[0].y = (float) objectPosition.y;
        controlPoints[0].z = (float) objectPosition.z;        
        
        controlPoints[1] = new Point3f();
        controlPoints[1].x = (float) (objectPosition.x + objectDirection.x * distance/2);
        controlPoints[1].y = (float) (objectPosition.y + objectDirection.y * distance/2);
        controlPoints[1].z = (float) (objectPosition.z + objectDirection.z * distance/2);
        
        controlPoints[2] = new Point3f();
        // The third point sits at the midpoint of the straight line, pushed sideways by radius, so
        // the curve bulges more for sharper turns.
        controlPoints[2].x = (float) (objectPosition.x + vectorToTarget.x * distance/2 + normalExtraNode.x * radius);
        controlPoints[2].y = (float) (objectPosition.y + vectorToTarget.y * distance/2 + normalExtraNode.y * radius);
        controlPoints[2].z = (float) (objectPosition.z + vectorToTarget.z * distance/2 + normalExtraNode.z * radius);
        
        controlPoints[3] = new Point3f();
        controlPoints[3].x = (float) targetPosition.x;
        controlPoints[3].y = (float) targetPosition.y;
        controlPoints[3].z = (float) targetPosition.z;
        
        // Create the animation controller.
        SplinePathController animator = new SplinePathController(controlPoints, 0.5f, true);
        
        // Register the animator.
        addAnimatedObject(objectToPosition, animator);
    }
    
    /**
     * Update the states (position, orientation, scale of all animated objects) 
     * in the environment. 
     * @param elapsedTime the elapsed time since last update.
     */
    @Override
    public void updateProcess(long elapsedTime) {
    	
    	Set<Map.Entry<IPositionning, AnimationController>> entries = animatedObjectMap.entrySet();
    	
    	for(Map.Entry<IPositionning, AnimationController> entry : entries) {
    		
    		// Calls updateAnimation directly, bypassing updateController, so the STOP/START state
    		// is ignored here; removal during iteration is allowed by ConcurrentHashMap.
    		if(entry.getValue().updateAnimation(entry.getKey(), elapsedTime)) {
    			animatedObjectMap.remove(entry.getKey());    			
    		}
    	}
    	
    }
    
    /**
     * Remove all the animated objects.
     */
    @Override
    public void cleanManager() {
    	// Drops all controllers at once; objects stay at their last computed position and
    	// direction.
    	animatedObjectMap.clear();
    }
    
}
