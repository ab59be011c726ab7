/*
 * Keyboard action that lowers the camera move speed and rotation speed held by a keyboard handler,
 * then moves the toolbox's camera speed slider down and shows the new speed as a tooltip. Above 4
 * the move speed drops by 3 per press. From 4 downward it drops by 0.1 on a tenth grid and is held
 * once it reaches 0.1.
 */
package net.torlatix.jme_engine.jmeui.inputhandler.inputaction;

import com.jme.input.action.InputActionEvent;
import com.jme.input.action.KeyInputAction;

import net.torlatix.jme_engine.jmeui.inputhandler.A3DBasicKeyboardHandler;
import net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox;

/**
 * SpeedKeySpeedDownAction : perform the action
 * "speedDown" which can be done via a keyboard or gamepad event.
 */

public class A3DKeySpeedDownAction extends KeyInputAction
{

	/* -------------------------------Attributes---------------------------------- */

	private A3DBasicKeyboardHandler fstKeyb;

	/* -------------------------------Constructor---------------------------------- */

	/**
	 * Constructor : A3DKeySpeedDownAction
	 */
	public A3DKeySpeedDownAction(A3DBasicKeyboardHandler fstKeybLoc)
	{
		setFstKeyb(fstKeybLoc);
	}

	/* ---------------------------Overwritten Methods-------------------------------- */

	/**
	 * Method : performAction
	 */
	public void performAction(InputActionEvent evt)
	{
		// Runs first so the slider and tooltip below show the lowered speed.
		decreaseSpeed();

		A3DEngineUIToolBox.getInstance().decreaseCameraSpeedSlider();
		// Rounds to two decimals for display: 0.9 gives 90, then 90 / 10 / 10 = 0.9 and the text
		// "0.9 m/s".
		float speed = getFstKeyb().getMoveSpeed() * 100f;
		speed = Math.round(speed);
		A3DEngineUIToolBox.getInstance().addToolTipText(String.valueOf((speed / 10) / 10 + " m/s"));
	}

	/**
	 * Method : decreaseSpeed
	 */
	public void decreaseSpeed()
	{
		// True when the speed is below 4; a speed of exactly 4 takes the else path and becomes 1.
		if(getFstKeyb().getMoveSpeed() - 3 < 1)
		{
			// Step index on a tenth grid: speed 0.5 gives round(6) = 6, and speed 3.5 gives
			// round(-24) = -24.
			int decr = Math.round((1 - getFstKeyb().getMoveSpeed()) * 10 + 1);
			// An index of 10 corresponds to speed 0.1, the point where the speed is held.
			if(decr != 10)
			{
				// Works out to 1 - decr / 10, one tenth below the current speed: decr 6 gives 0.4,
				// and decr -24 gives 3.4.
				float speed = 1 - (decr * 10) * 1 / 100f;
				getFstKeyb().setMoveSpeed(speed);
			}
			else
			{
				getFstKeyb().setMoveSpeed(getFstKeyb().getMoveSpeed());
			}
		}
		else
		{
			float speed = getFstKeyb().getMoveSpeed() - 3;
			getFstKeyb().setMoveSpeed(speed);
		}

		// Rotation speed drops by pi/100 per press, and the result is kept only when it lies
		// between 0 and pi; otherwise the old value stays.
		float speedRot = getFstKeyb().getRotateSpeed() - (float)(Math.PI / 100.0);
		if(speedRot >= 0 && speedRot <= (float)Math.PI)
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
