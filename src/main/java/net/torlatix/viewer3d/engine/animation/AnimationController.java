package net.torlatix.viewer3d.engine.animation;

import net.torlatix.viewer3d.engine.rendering.RenderingContext;
import net.torlatix.viewer3d.engine.scene.IPositionning;

/**
 * This class represent an animation, but not a frame by frame animation. It 
 * should be thought as a transformation process. Examples: an object move, 
 * an object explode.
 */
public abstract class AnimationController {
	/**
     * Report to the AnimatorManager that the animation should be stopped and 
     * removed from the animator cache.
     */    
	public final static int STOP_ANIMATION = 0;
	
	/**
     * Report to the AnimatorManager, the animation process is started for this 
     * animator.
     */        
	public final static int START_ANIMATION = 1;
	
	/**
     * The velocity of the animation in unit per seconds.
     */
	protected float velocity;
	
	/**
	 * Inform the AnimatorManager the if the animation should be looped or 
	 * removed from the manager. 
	 */
	protected boolean loopAnimator;
	
	/**
	 * For animation based on a path interpolation, the percentage of the path. 
	 */
	protected double percentagePath;
	
	/**
	 * The state, STOP, START.
	 */
	private int controllerState;
	
        
    /**
     * Constructor for the animation. 
     * @param velocity the velocity to use for the animation
     * @param loopAnimator should the animation loop
     */
	public AnimationController(float velocity, boolean loopAnimator) {
		// Velocity is stored as given; the constructor checks neither its sign nor zero, so a zero
		// velocity gives an animation that never advances.
		this.velocity = velocity;
		this.loopAnimator = loopAnimator;
		this.percentagePath = 0;
		// Every controller starts running; updateController only calls updateAnimation while the
		// state is START_ANIMATION.
		this.controllerState = START_ANIMATION;
	}
	
	
    /**
     * Change the state of the animator.
     * @param newState the new state for the animator
     */
    public final void setControllerState(int newState) {
        // Any int is accepted; a value other than START_ANIMATION stops updates, and
        // updateController then reports the controller as removable.
        this.controllerState = newState;
    }
	
	
	/**
     * Update the state and the animator.
     * @param sceneNode the object to update
     * @param elapsedTime the time elapse since the last update
     * @return true when the controller may be removed
     */
	public final boolean updateController(IPositionning sceneNode, long elapsedTime) {

		// Defaults to true, so a controller in any state other than START_ANIMATION is reported
		// removable without being updated.
		boolean doDelete = true;		

		if(this.controllerState == START_ANIMATION) {
			doDelete = this.updateAnimation(sceneNode, elapsedTime);
		}
		
		return doDelete;
	}
	
        
    /**
     * Perform the position and orientation update.
     * @param object the object to update
     * @param elapsedTime the time elapse since the last update
     * @return depending on the animation type, may be used to remove the
     * controller from the controller list.
     */
	protected abstract boolean updateAnimation(IPositionning object, long elapsedTime);
	
        
	/*********************************/
    /* DEBUG                         */
    /*********************************/   	
    /**
     * Render the controller, usually path line or object represent a marker.
     * @param renderingContext
     */
	public abstract void render(RenderingContext renderingContext);
}
