/*
 * Shared base for behaviors that steer a camera from mouse and keyboard input; subclasses act on
 * the protected camera, which setCamera can swap at any time.
 */
package net.torlatix.viewer3d.engine.behavior;

import net.torlatix.viewer3d.engine.camera.Camera;

public abstract class CameraActionBehavior implements IMouseBehavior, IKeyboardBehavior {	
	protected Camera camera;
	
	public CameraActionBehavior(Camera camera) {
		this.camera=camera;
	}
	
	public void setCamera(Camera camera) {
		this.camera=camera;
	}
	
}
