/*
 * Key action that lowers the rotation camera speed by calling decreaseRotationCameraSpeedSlider on
 * the toolbox singleton each time it fires. It keeps no speed value of its own, and the event's
 * contents are not read.
 */
package net.torlatix.jme_engine.jmeui.inputhandler.inputaction;

import com.jme.input.action.InputAction;
import com.jme.input.action.InputActionEvent;

import net.torlatix.jme_engine.jmeui.inputhandler.A3DKeyboardRotationhandler;
import net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox;

public class A3DKeyRotateSpeedDownAction extends InputAction
{

	/**
	 * Rotation handler given at construction; it can only be read back through getFstKeyb because
	 * the setter is private.
	 */
	private A3DKeyboardRotationhandler fstKeyb;

	public A3DKeyRotateSpeedDownAction(A3DKeyboardRotationhandler fstKeybLoc)
	{
		setFstKeyb(fstKeybLoc);
	}

	public void performAction(InputActionEvent evt)
	{
		A3DEngineUIToolBox.getInstance().decreaseRotationCameraSpeedSlider();
	}

	public A3DKeyboardRotationhandler getFstKeyb()
	{
		return fstKeyb;
	}

	private void setFstKeyb(A3DKeyboardRotationhandler fstKeybLoc)
	{
		this.fstKeyb = fstKeybLoc;
	}

}
