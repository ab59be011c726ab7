package net.torlatix.jme_engine.jmeui.inputhandler.inputaction;

import com.jme.input.action.InputActionEvent;
import com.jme.input.action.KeyInputAction;

import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.jme_engine.jmeui.inputhandler.A3DBasicKeyboardHandler;
import net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox;

/**
 * SpeedKeySpeedUpAction : perform the action
 * "speedUp" which can be done via a keyboard or gamepad event.
 */

public class A3DKeySpeedUpAction extends KeyInputAction
{

	/* -------------------------------Attributes---------------------------------- */

	private A3DBasicKeyboardHandler fstKeyb;

	/* -------------------------------Constructor---------------------------------- */

	/**
	 * Constructor : A3DKeySpeedUpAction
	 */
	public A3DKeySpeedUpAction(A3DBasicKeyboardHandler fstKeybLoc)
	{
		setFstKeyb(fstKeybLoc);
	}

	/* ---------------------------Overwritten Methods-------------------------------- */

	/**
	 * Method : performAction
	 */
	public void performAction(InputActionEvent evt)
	{
		increaseSpeed();
		A3DEngineUIToolBox.getInstance().increaseCameraSpeedSlider();
		float speed = getFstKeyb().getMoveSpeed() * 100f;
		speed = Math.round(speed);
		// Tooltip shows the speed rounded to hundredths, e.g. 1.234 becomes 1.23 m/s.
		A3DEngineUIToolBox.getInstance().addToolTipText(String.valueOf((speed / 10) / 10 + " m/s"));
	}

	/**
	 * Method : increaseSpeed
	 */
	public void increaseSpeed()
	{
		// 2 paliers : vitesse faible (< 1), vitesse accrue
		if(getFstKeyb().getMoveSpeed() < 1)
		{
			float vit = getFstKeyb().getMoveSpeed();
			// Index 10 means the speed is about 0.1; the speed is raised in this branch down to that
			// minimum.
			int incr = Math.round((1 - getFstKeyb().getMoveSpeed()) * 10 + 1);
			// Si borne de notre courbe de valeur atteinte (preference 10)
			if(incr >= 1)
			{
				// Below 1 the speed climbs in 0.1 steps, e.g. 0.5 becomes 0.6.
				float speed = vit + 0.1f;
				getFstKeyb().setMoveSpeed(speed);
			}
			else
			{
				getFstKeyb().setMoveSpeed(getFstKeyb().getMoveSpeed());
			}
		}
		// Vitesse accrue
		else
		{
			float vit = getFstKeyb().getMoveSpeed();
			// vitesse maximale : 109
			if(vit >= A3DEngineConstants.CAMERA_MAX_SPEED)
			{
				// Clamped at 109; since steps are 3, a speed of 108 can still reach 111 once
				// before being clamped.
				getFstKeyb().setMoveSpeed(A3DEngineConstants.CAMERA_MAX_SPEED);
			}
			else
			{
				float speed = 3 + getFstKeyb().getMoveSpeed();
				getFstKeyb().setMoveSpeed(speed);
			}
		}

		// Rotation speed rises by pi/100 per press, applied only while it stays at or below pi/4.
		float speedRot = getFstKeyb().getRotateSpeed() + (float)(Math.PI / 100.0);
		// spec maxRot = 45°
		if(speedRot >= 0 && speedRot <= (float)(Math.PI / 4.0))
		{
			getFstKeyb().setRotateSpeed(speedRot);
		}
	}

	/* ------------------------------Getters - Setters------------------------------- */

	/**
	 * Method : getFstKeyb
	 * 
	 * @return Returns the fstKeyb.
	 */
	public A3DBasicKeyboardHandler getFstKeyb()
	{
		return fstKeyb;
	}

	/**
	 * Method : setFstKeyb
	 * 
	 * @param fstKeybLoc
	 *            The fstKeyb to set.
	 */
	private void setFstKeyb(A3DBasicKeyboardHandler fstKeybLoc)
	{
		fstKeyb = fstKeybLoc;
	}
}
