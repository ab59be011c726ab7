/*
 * Mouse-look camera control. processMouseMove records the pointer and the component's centre in
 * screen coordinates under a lock on currentMousePosition. processMouseUpdate then turns the
 * pointer's offset from the centre into rotations and warps the pointer back to the centre with a
 * Robot. It also applies a pending wheel count as vertical movement. processKeyboardUpdate moves
 * with the arrow keys and turns with Q and D, and typed '+' and '-' change the camera speed.
 */
package net.torlatix.viewer3d.engine.behavior;

import java.awt.AWTException;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine.camera.Camera;
import net.torlatix.viewer3d.engine.configuration.Settings;

public class FreeMoveCameraBehavior extends CameraActionBehavior {
	
	private static Logger logger = Logger.getLogger(FreeMoveCameraBehavior.class.getName());

	private Robot robot;
	private Point	currentMousePosition;
	private Point	currentCenterPosition;
	
	/**
	 * Holds the last wheel count until the next mouse update consumes it.
	 */
	private int wheelTurnCount;
	private double mouseSensitive;
	private Vector3d axeY;
	
	public FreeMoveCameraBehavior(Camera camera) {
		super(camera);
		try {
		      robot = new Robot();
		} catch (AWTException e) {
		      // If the Robot cannot be created, only an error is logged and robot stays null.
		      logger.severe("Création du robot impossible");
		}
		mouseSensitive=Settings.MOUSE_SENSITIVE;
		wheelTurnCount=0;
		currentMousePosition=new Point();
		currentCenterPosition=new Point();
		axeY=new Vector3d(0,1,0);
	}

	
	public void processMouseMove(MouseEvent event) {
		synchronized(currentMousePosition) {
		// Screen coordinates are used because Robot.mouseMove positions the pointer in screen
		// space, so the stored pointer and the centre must share that space.
		currentMousePosition.x=event.getX()+event.getComponent().getLocationOnScreen().x;
		currentMousePosition.y=event.getY()+event.getComponent().getLocationOnScreen().y;
		currentCenterPosition.x=event.getComponent().getLocationOnScreen().x+event.getComponent().getWidth()/2;
		currentCenterPosition.y=event.getComponent().getLocationOnScreen().y+event.getComponent().getHeight()/2;
		}
	}

	public void processMouseButton(MouseEvent event, int buttonState, int count) {
		if(buttonState==WHEEL_TURNED) {
			// The count overwrites any earlier one that has not yet been consumed, so several
			// wheel events between updates count only as the last.
			wheelTurnCount=count;	
		}
	}
	
	public void processMouseUpdate(long elapsedTime, boolean[] buttons) {
		double angleX, angleY;
		if(wheelTurnCount!=0) {
			camera.moveVertical(wheelTurnCount);
			wheelTurnCount=0;
		}
		synchronized(currentMousePosition) {
		// Example: with the centre at (400,300), the pointer at (410,295) and a sensitivity of s,
		// angleX is -10/s and angleY is 5/s. Pitch turns about the camera's right axis and yaw
		// about the world Y axis, so the view does not roll.
		if((currentMousePosition.x!=currentCenterPosition.x) || (currentMousePosition.y!=currentCenterPosition.y)) {
			robot.mouseMove(currentCenterPosition.x,currentCenterPosition.y);
			angleX=(double)(currentCenterPosition.x-currentMousePosition.x)/mouseSensitive;
			angleY=(double)(currentCenterPosition.y-currentMousePosition.y)/mouseSensitive;
			// Resetting to the centre stops the same offset from being applied again on the next
			// update before a new move event arrives.
			currentMousePosition.setLocation(currentCenterPosition);
			camera.rotate(angleY,camera.getRight());
			camera.rotate(angleX,axeY);
		}
		}
	}
	
	public void processKeyboardUpdate(long elapsedTime, boolean[] keys) {
		// keys is indexed by AWT key code, so it must be longer than the largest code read here
		// (VK_Q).
		if(keys[KeyEvent.VK_RIGHT]) camera.moveRight(elapsedTime);
	    if(keys[KeyEvent.VK_LEFT]) camera.moveLeft(elapsedTime);
	    if(keys[KeyEvent.VK_UP]) camera.moveForward(elapsedTime);
	    if(keys[KeyEvent.VK_DOWN]) camera.moveBackward(elapsedTime);
	    // Each update with Q or D held turns by PI/360, half a degree, whatever elapsedTime is.
	    if(keys[KeyEvent.VK_Q]) camera.rotate(Math.PI/360,axeY);
	    if(keys[KeyEvent.VK_D]) camera.rotate(-Math.PI/360,axeY);
	}
	
	public void processKeyTyped(KeyEvent event) {
		if(event.getKeyChar()=='+') {
			camera.increaseSpeed();
		}
		if(event.getKeyChar()=='-') {
			camera.decreaseSpeed();
		}
	}
}
