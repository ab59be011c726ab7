/*
 * Binds keys to camera panning and to forward and backward motion. The arrow keys strafe left,
 * right, up and down, and Page Up and Page Down move the camera forward and backward. Each action
 * is created the first time its getter is called, using the camera and the current move speed, and
 * is registered under the command name set in setKeyBindings with repeats allowed while the key is
 * held. setMoveSpeed builds any missing action and gives all six actions, and the first-person
 * handler, the same clamped speed.
 */
package net.torlatix.jme_engine.jmeui.inputhandler;

import com.jme.input.KeyBindingManager;
import com.jme.input.KeyInput;
import com.jme.input.action.KeyBackwardAction;
import com.jme.input.action.KeyForwardAction;
import com.jme.input.action.KeyStrafeDownAction;
import com.jme.input.action.KeyStrafeLeftAction;
import com.jme.input.action.KeyStrafeRightAction;
import com.jme.input.action.KeyStrafeUpAction;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

public class A3DKeyboardPanProjHandler extends A3DBasicKeyboardHandler {
	
	protected KeyForwardAction forwardP;
	protected KeyBackwardAction backwardP;
	protected KeyStrafeUpAction upPan;
	protected KeyStrafeDownAction downPan;
	protected KeyStrafeLeftAction leftPanProj;
	protected KeyStrafeRightAction rightPanProj; 
	
	
	public A3DKeyboardPanProjHandler(Camera cam, A3DFirstPersonHandler firstPerson) {
		super(cam, firstPerson);
	}

	protected void setKeyBindings() {		         
			KeyBindingManager keyboard = KeyBindingManager.getKeyBindingManager();

			keyboard.set("enter", KeyInput.KEY_RETURN);
			keyboard.set("strafeLeftPanProj", KeyInput.KEY_LEFT);
			keyboard.set("strafeRightPanProj", KeyInput.KEY_RIGHT);
			keyboard.set("forwardP", KeyInput.KEY_PGUP);
			keyboard.set("backwardP", KeyInput.KEY_PGDN);
			keyboard.set("elevateUpPan", KeyInput.KEY_UP);
			keyboard.set("elevateDownPan", KeyInput.KEY_DOWN);
			keyboard.set("speedUp", KeyInput.KEY_ADD);
			keyboard.set("speedDown", KeyInput.KEY_SUBTRACT);
	   }

	protected KeyForwardAction getForwardP(){
		if(forwardP==null) {
			forwardP = new KeyForwardAction(getCamera(), getMoveSpeed()); 
			addAction(forwardP, "forwardP", true);	
		}
			
		return forwardP;
	}
	protected KeyBackwardAction getBackwardP(){
		if(backwardP==null) {
			backwardP = new KeyBackwardAction(getCamera(), getMoveSpeed()); 
			addAction(backwardP, "backwardP", true);
		}
		return backwardP;	
	}
	protected KeyStrafeDownAction getDownPan(){
		if(downPan==null) {
			downPan = new KeyStrafeDownAction(getCamera(), getMoveSpeed()); 
			// The camera's up vector becomes the axis this action moves along, so the down arrow
			// pans along the camera's up direction.
			Vector3f upVec = camera.getUp();
			downPan.setUpVector(upVec);
		      addAction(downPan, "elevateDownPan", true);	
		}
		
		return downPan;	
	}
	protected KeyStrafeUpAction getUpPan(){
		if(upPan==null) {
			upPan = new KeyStrafeUpAction(getCamera(), getMoveSpeed()); 
			Vector3f upVec = camera.getUp();
			// Uses the same axis as getDownPan; the two actions move in opposite directions along
			// it.
			upPan.setUpVector(upVec);
		      addAction(upPan, "elevateUpPan", true);
		}
		return upPan;			
	}
	protected KeyStrafeLeftAction getLeftPanProj(){
		if(leftPanProj==null) {
			// Here the left and right arrows map to strafe actions of the same name, unlike the
			// other keyboard pan handler.
			leftPanProj = new KeyStrafeLeftAction(getCamera(), getMoveSpeed()); 
		      addAction(leftPanProj, "strafeLeftPanProj", true);
		}
		return leftPanProj;
	}
	protected KeyStrafeRightAction getRightPanProj(){
		if(rightPanProj==null) {
			rightPanProj = new KeyStrafeRightAction(getCamera(), getMoveSpeed()); 
		      addAction(rightPanProj, "strafeRightPanProj", true);
		}
		return rightPanProj;
	}


	/**
	 * Negative speeds are clamped to 0 before being stored and forwarded to the actions and to the
	 * first-person handler. Any action not yet built is created and bound here.
	 */
	public void setMoveSpeed(float moveSpeed) {
		// Because both the field and the parameter are assigned, the forwarded speed is the
		// clamped one: -0.5 is stored and sent as 0.
		this.moveSpeed = moveSpeed = moveSpeed < 0 ? 0 : moveSpeed;
		
		getDownPan().setSpeed(moveSpeed);
		getUpPan().setSpeed(moveSpeed);
		getLeftPanProj().setSpeed(moveSpeed);
		getRightPanProj().setSpeed(moveSpeed);
		getForwardP().setSpeed(moveSpeed);
		getBackwardP().setSpeed(moveSpeed);
		this.getFirstPerson().setMoveSpeed(moveSpeed);
	}
	
	
	
}
