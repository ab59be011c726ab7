/*
 * Orbits the camera around a settable point. Each move event records the pointer and the
 * component's centre in screen coordinates, then warps the pointer back to the centre.
 * processMouseUpdate turns that offset into rotations around rotationPoint while the left button
 * is held, and applies any pending wheel count as a zoom. Keyboard input has no effect. The lock
 * on currentMousePosition orders the event thread and the update.
 */
package net.torlatix.viewer3d.engine.behavior;

import java.awt.AWTException;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine.camera.Camera;
import net.torlatix.viewer3d.engine.configuration.Settings;

public class OrbitMoveCameraBehavior extends CameraActionBehavior {
	
	private static Logger logger = Logger.getLogger(OrbitMoveCameraBehavior.class.getName());

	private Robot robot;
	private Point	currentMousePosition;
	private Point	currentCenterPosition;
	
	private int wheelTurnCount;
	private double mouseSensitive;
	
	/**
	 * Starts at the origin until setRotationPoint is called.
	 */
	private Point3d rotationPoint;
	private Vector3d axeY;
	
	public OrbitMoveCameraBehavior(Camera camera) {
		super(camera);
		this.camera=camera;
		wheelTurnCount=0;
		rotationPoint=new Point3d();
		try {
		      robot = new Robot();
		} catch (AWTException e) {
		      logger.severe("Création du robot impossible");
		}
		mouseSensitive=Settings.MOUSE_SENSITIVE;
		currentMousePosition=new Point();
		currentCenterPosition=new Point();
		axeY=new Vector3d(0,1,0);
	}

	public void processMouseMove(MouseEvent event) {
		synchronized(currentMousePosition) {
		currentMousePosition.x=event.getX()+event.getComponent().getLocationOnScreen().x;
		currentMousePosition.y=event.getY()+event.getComponent().getLocationOnScreen().y;
		currentCenterPosition.x=event.getComponent().getLocationOnScreen().x+event.getComponent().getWidth()/2;
		currentCenterPosition.y=event.getComponent().getLocationOnScreen().y+event.getComponent().getHeight()/2;
		}
		// Warping after every move event makes each next event measure its offset from the centre.
		// The warp is done outside the lock.
		robot.mouseMove(currentCenterPosition.x,currentCenterPosition.y);
	}

	public void setRotationPoint(Point3d point) {
		// The coordinates are copied, so later changes to the caller's point do not move the
		// pivot.
		rotationPoint.set(point);
	}
	
	public void processMouseButton(MouseEvent event, int buttonState, int count) {
		if(buttonState==WHEEL_TURNED) {
			wheelTurnCount=count;	
		}
	}
	
	public void processMouseUpdate(long elapsedTime, boolean[] buttons) {
		double angleX,angleY;
		// The wheel count is consumed once per update and cleared, as in the map behavior.
		if(wheelTurnCount!=0) {			
			camera.zoom(elapsedTime,wheelTurnCount);
			wheelTurnCount=0;
		}	
		if(buttons[IMouseBehavior.BUTTON_LEFT]) {
			synchronized(currentMousePosition) {
			// A drag along either axis, or both, rotates the camera.
			if((currentMousePosition.x!=currentCenterPosition.x) || (currentMousePosition.y!=currentCenterPosition.y)) {
				// Example: with the centre at (400,300), the pointer at (390,310) and sensitivity
				// s, angleX is 10/s and angleY is -10/s.
				angleX=(double)(currentCenterPosition.x-currentMousePosition.x)/mouseSensitive;
				angleY=(double)(currentCenterPosition.y-currentMousePosition.y)/mouseSensitive;
				currentMousePosition.setLocation(currentCenterPosition);
				// Pitch turns about the camera's right axis and yaw about world Y, both through
				// rotationPoint, so the camera stays the same distance from it.
				camera.rotateAround(angleY,camera.getRight(),rotationPoint);
				camera.rotateAround(angleX,axeY,rotationPoint);		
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
