package net.torlatix.jme_engine.jmeui.inputhandler.inputaction;

import com.jme.input.Mouse;
import com.jme.input.action.InputActionEvent;
import com.jme.input.action.KeyLookDownAction;
import com.jme.input.action.KeyLookUpAction;
import com.jme.input.action.KeyRotateLeftAction;
import com.jme.input.action.KeyRotateRightAction;
import com.jme.input.action.MouseInputAction;
import com.jme.math.Matrix3f;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;

import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;

/**
 * MouseLookAction : perform the button action of a
 * mouse
 */
public class A3DMouseLookAction extends MouseInputAction
{

	/* -------------------------------Attributes---------------------------------- */
	private int mouseButtonForRequired = 0;

	/**
	 * Used to move camera.
	 */
	private Camera localCamera;

	/**
	 * Used to center the mouse
	 */
	private Robot robot;

	/**
	 * Used for events.
	 */
	private InputActionEvent event;

	/* -------------------------------Motion - JFST ---------------------------------- */

	private KeyRotateRightAction rRight;
	private KeyRotateLeftAction rLeft;
	private KeyLookUpAction rUp;
	private KeyLookDownAction rDown;

	/**
	 * Direction limit. Used to limit the movement on the axe.
	 */
	private final static float CST_DIRECTION_LIMIT = 0.99f;

	/* -------------------------------Constructor---------------------------------- */
	/**
	 * Constructor : MouseLookAction
	 * 
	 * @param mouse
	 * @param camera
	 * @param speed
	 */
	public A3DMouseLookAction(Mouse mouse, Camera camera, float speed)
	{
		this.mouse = mouse;
		this.speed = speed;
		this.localCamera = camera;

		// The four delegate actions are created here through the getters, so later code may use
		// the fields directly.
		setSpeed(speed);
		this.getRight().setSpeed(speed);
		this.getLeft().setSpeed(speed);
		this.getUp().setSpeed(speed);
		this.getDown().setSpeed(speed);
		event = new InputActionEvent();

		// Get the robot
		try
		{
			// If no Robot can be created the error is only printed and robot stays null, so
			// initmouse would then throw.
			this.robot = getRobot();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	/* -------------------------------Getters - Setters---------------------------------- */

	/**
	 * Method : setSpeed
	 * 
	 * @param speed
	 */
	public void setSpeed(float speed)
	{
		super.setSpeed(speed);
	}

	/* -------------------------------Special Methods---------------------------------- */

	/**
	 * Method : movemouse
	 * 
	 * @param xDelta
	 * @param yDelta
	 */
	public void movemouse(float xDelta, float yDelta)
	{
		// Half the canvas size; a mouse delta of this length gives the maximum angular step of
		// pi/5.
		Point centrecanvas = new Point((A3DStandardCanvasGame.getInstance().getCanvas().getWidth() / 2), (A3DStandardCanvasGame.getInstance()
			.getCanvas().getHeight() / 2));

		float diffX = xDelta;
		float diffY = yDelta;

		// vitesse angulaire maximale, pour un deplacement d'une demi-largeur du canvas
		float vit = (float)(Math.PI / 5);

		// Step scales with the delta, e.g. 100 px on an 800 px wide canvas gives 100/400 * pi/5 =
		// pi/20.
		float speedX = Math.abs(diffX / centrecanvas.x) * vit;
		float speedY = Math.abs(diffY / centrecanvas.y) * vit;

		if(diffX > 0)
		{
			// The event time carries the angle to the rotate action and to isCorrectDirection, so
			// it is set before both.
			event.setTime(speedX);
			if(isCorrectDirection(false))
			{
				rRight.performAction(event);
			}

		}
		else if(diffX < 0)
		{
			event.setTime(speedX);
			if(isCorrectDirection(false))
			{
				rLeft.performAction(event);
			}
		}

		if(diffY > 0)
		{
			// Looking up is refused while the view is already within 0.99 of vertical; looking
			// down has no such pre-check.
			if(localCamera.getDirection().y < -CST_DIRECTION_LIMIT || localCamera.getDirection().y > CST_DIRECTION_LIMIT)
			{
			}
			else
			{
				// The time is negated for vertical moves, so the sign reaching the look actions is
				// inverted.
				event.setTime(-speedY);
				if(isCorrectDirection(true))
				{
					rUp.performAction(event);
				}
			}
		}
		else if(diffY < 0)
		{
			event.setTime(-speedY);
			if(isCorrectDirection(true))
			{
				rDown.performAction(event);
			}
		}
	}

	/**
	 * Method : initmouse
	 */
	public void initmouse(boolean init)
	{
		if(init)
		{
			Point centrecanvas = new Point((A3DStandardCanvasGame.getInstance().getCanvas().getWidth() / 2), (A3DStandardCanvasGame.getInstance()
				.getCanvas().getHeight() / 2));
			// Canvas centre in screen coordinates, which Robot.mouseMove requires.
			Point coincanvas = new Point(A3DStandardCanvasGame.getInstance().getCanvas().getLocationOnScreen());

			// Flag is raised around the robot move so listeners can ignore the synthetic mouse
			// event it produces.
			isReplacedByRobot = true;
			robot.mouseMove(centrecanvas.x + coincanvas.x, centrecanvas.y + coincanvas.y);
			// A zero delay returns at once; the flag is cleared before the resulting event may
			// arrive.
			robot.delay(0);
			isReplacedByRobot = false;

		}
	}

	/**
	 * A flag to signal if the next movement of mouse is replaced by the robot
	 */
	private boolean isReplacedByRobot = false;

	/**
	 * Method : isReplaceByRobot
	 * 
	 * @return
	 */
	public boolean isReplaceByRobot()
	{
		return isReplacedByRobot;
	}

	/**
	 * Method : getMouseButtonForRequired
	 * 
	 * @return
	 */
	public int getMouseButtonForRequired()
	{
		return mouseButtonForRequired;
	}

	/**
	 * Method : setMouseButtonForRequired
	 * 
	 * @param mouseButtonForRequired
	 */
	public void setMouseButtonForRequired(int mouseButtonForRequired)
	{
		this.mouseButtonForRequired = mouseButtonForRequired;
	}

	/**
	 * Method : setRobot
	 */
	public void setRobot(Robot robot)
	{
		this.robot = robot;
	}

	/**
	 * <code>getRobot</code> will return the robot.
	 * 
	 * @return the Robot object.
	 */
	public Robot getRobot() throws Exception
	{
		// Lazily created on the default screen device and reused afterwards.
		if(this.robot == null)
		{
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice gd = ge.getDefaultScreenDevice();
			robot = new Robot(gd);
		}
		return robot;
	}

	/* -------------------------------Overwritten Methods---------------------------------- */

	/**
	 * @see com.jme.input.action.InputAction#performAction(com.jme.input.action.InputActionEvent)
	 */
	public void performAction(InputActionEvent evt)
	{
		initmouse(true);
	}

	/* -------------------------------Methods - JFST---------------------------------- */

	protected KeyRotateRightAction getRight()
	{
		if(rRight == null)
		{
			rRight = new KeyRotateRightAction(localCamera, getSpeed());

		}
		return rRight;
	}

	protected KeyRotateLeftAction getLeft()
	{
		if(rLeft == null)
		{
			rLeft = new KeyRotateLeftAction(localCamera, getSpeed());
		}
		return rLeft;
	}

	protected KeyLookUpAction getUp()
	{
		if(rUp == null)
		{
			rUp = new KeyLookUpAction(localCamera, getSpeed());
		}
		return rUp;
	}

	protected KeyLookDownAction getDown()
	{
		if(rDown == null)
		{
			rDown = new KeyLookDownAction(localCamera, getSpeed());
		}
		return rDown;
	}

	public void setLockAxis(Vector3f lockAxis)
	{
		// Both rotate actions must exist first; the constructor creates them through getRight and
		// getLeft.
		rLeft.setLockAxis(lockAxis);
		rRight.setLockAxis(lockAxis);
	}

	/* ---------------------------Privates - JFST---------------------------------- */

	/**
	 * Method : isCorrectDirection
	 * 
	 * @param isUpDown
	 * @return
	 */
	private boolean isCorrectDirection(boolean isUpDown)
	{
		// Simulates the pending rotation on copies of the camera axes so the camera is not changed
		// before the check.
		boolean res = true;
		// copie of each value
		Vector3f up = localCamera.getUp().clone();
		Vector3f left = localCamera.getLeft().clone();
		Vector3f dir = localCamera.getDirection().clone();

		Matrix3f tmp = new Matrix3f();

		if(isUpDown)
		{
			tmp.fromAngleNormalAxis(speed * event.getTime(), left);
			tmp.mult(left, left);

			tmp.mult(dir, dir);

			tmp.mult(up, up);
		}
		else
		{
			// Horizontal rotation uses the negated angle about the up axis, matching the
			// rotate-right convention.
			tmp.fromAngleNormalAxis((-speed) * event.getTime(), up);
			tmp.mult(up, up);

			tmp.mult(left, left);

			tmp.mult(dir, dir);
		}

		// refuse une direction trop proche de la verticale
		if(((dir.y < -(CST_DIRECTION_LIMIT)) || (dir.y > CST_DIRECTION_LIMIT)))
		{
			res = false;
		}

		return res;
	}
}
