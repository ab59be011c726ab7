/*
 * Map-style panning and zooming. Each move event shifts the current pointer position into the last
 * one under mutex. processMouseUpdate then pans by their difference while the left button is held
 * and zooms by any pending wheel count. Keyboard input does nothing in this mode.
 */
package net.torlatix.viewer3d.engine.behavior;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.torlatix.viewer3d.engine.camera.Camera;
import net.torlatix.viewer3d.engine.configuration.Settings;

public class MapMoveCameraBehavior extends CameraActionBehavior{
	private static Logger logger = Logger.getLogger(MapMoveCameraBehavior.class.getName());
	private Point lastMousePosition;
	private Point currentMousePosition;
	private double mouseSensitive;
	private int wheelTurnCount;
	/**
	 * Guards both pointer positions between the event thread and the update call.
	 */
	private Object mutex;
	
	public MapMoveCameraBehavior(Camera camera) {
		super(camera);
		logger.setLevel(Level.INFO);
		this.camera=camera;
		mutex=new Object();
		mouseSensitive=Settings.MOUSE_PAN_SENSITIVE;
		lastMousePosition=new Point();
		currentMousePosition=new Point();
	}

	public void processMouseMove(MouseEvent event) {
		synchronized (mutex) {
			// The previous event's position becomes the reference point, so the pan delta covers
			// only the step between the last two move events.
			lastMousePosition.x=currentMousePosition.x;
			lastMousePosition.y=currentMousePosition.y;
			currentMousePosition.x=event.getX()+event.getComponent().getLocationOnScreen().x;
			currentMousePosition.y=event.getY()+event.getComponent().getLocationOnScreen().y;			
		}
	}

	public void processMouseButton(MouseEvent event, int buttonState, int count) {
		if(buttonState==WHEEL_TURNED) {
			wheelTurnCount=count;	
		}
	}
	
	public void processMouseUpdate(long elapsedTime, boolean[] buttons) {		
		double distance;
		if(wheelTurnCount!=0) {			
			// The zoom receives both the elapsed time and the wheel count, and the count is
			// cleared so it is applied once.
			camera.zoom(elapsedTime,wheelTurnCount);
			wheelTurnCount=0;
		}
		synchronized (mutex) {			
			// BUTTON_LEFT equals MouseEvent.BUTTON1, which is 1, so the buttons array needs at
			// least two entries.
			if(buttons[IMouseBehavior.BUTTON_LEFT]) {
				// A drag along either axis, or both, moves the camera.
				if((currentMousePosition.x!=lastMousePosition.x) || (currentMousePosition.y!=lastMousePosition.y)) {
					// Example: a drag of 20 px right and 10 px down with sensitivity s calls
					// moveHorizontal(-20/s), then moveVertical(10/s).
					distance=-(double)(currentMousePosition.x-lastMousePosition.x)/mouseSensitive;
					camera.moveHorizontal(distance);
					distance=(double)(currentMousePosition.y-lastMousePosition.y)/mouseSensitive;
					// Syncing last to current stops the same drag from being applied again on the
					// next update.
					lastMousePosition.x=currentMousePosition.x;
					lastMousePosition.y=currentMousePosition.y;
					camera.moveVertical(distance);		
				}
			}
		}
	}

	@Override
	public void processKeyboardUpdate(long elapsedTime, boolean[] keys) {
	}	

	@Override
	public void processKeyTyped(KeyEvent event) {
	}
}
