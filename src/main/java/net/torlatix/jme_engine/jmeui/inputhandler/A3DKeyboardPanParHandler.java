/*
 * Maps keys to camera movement for this navigation mode. setKeyBindings gives each key a command
 * name, and each movement action is registered under that same name, so renaming a binding means
 * renaming it in its getter too. Each action is built on first request, reused after that, and
 * added with repeats allowed, so it keeps firing while its key is held. setMoveSpeed builds any
 * missing action and pushes one clamped speed to all six actions and to the shared first-person
 * handler.
 */
package net.torlatix.jme_engine.jmeui.inputhandler;

import com.jme.input.KeyBindingManager;
import com.jme.input.KeyInput;
import com.jme.input.action.KeyBackwardAction;
import com.jme.input.action.KeyForwardAction;
import com.jme.input.action.KeyStrafeLeftAction;
import com.jme.input.action.KeyStrafeRightAction;
import com.jme.renderer.Camera;

import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DMoveDownAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DMoveUpAction;

public class A3DKeyboardPanParHandler extends A3DBasicKeyboardHandler {

	protected KeyForwardAction elevateUp;
	protected KeyBackwardAction elevateDown;
	protected A3DMoveDownAction moveDown;
	protected A3DMoveUpAction moveUp;
	protected KeyStrafeLeftAction Left;
	protected KeyStrafeRightAction Right;

	
	
	public A3DKeyboardPanParHandler(Camera cam, A3DFirstPersonHandler firstPerson) {
		super(cam, firstPerson);
	}

	protected void setKeyBindings() {		
	      KeyBindingManager keyboard = KeyBindingManager.getKeyBindingManager();

	      keyboard.set("enter", KeyInput.KEY_RETURN);
			keyboard.set("zoomOut", KeyInput.KEY_PGDN);
			keyboard.set("zoomIn", KeyInput.KEY_PGUP);
			// The right arrow drives the strafe-left action and the left arrow the strafe-right
			// one. These names must match the ones passed to addAction in getsLeftP and
			// getsRightP.
			keyboard.set("strafeLeftP", KeyInput.KEY_RIGHT);
			keyboard.set("strafeRightP",KeyInput.KEY_LEFT);
			keyboard.set("upP", KeyInput.KEY_UP);
			keyboard.set("downP", KeyInput.KEY_DOWN);
			keyboard.set("speedUp", KeyInput.KEY_ADD);
			keyboard.set("speedDown", KeyInput.KEY_SUBTRACT);
	   }

	/**
	 * Page Down, bound as "zoomOut", drives a move-up action. It is created once with the camera
	 * and the current move speed, so later speed changes must reach it through setSpeed.
	 */
	protected A3DMoveUpAction getZoomOut(){
		if(moveUp==null) {
			moveUp = new A3DMoveUpAction(getCamera(), getMoveSpeed(),true);
			
			addAction(moveUp, "zoomOut", true);
		}
		return moveUp;
	}
	protected A3DMoveDownAction getZoomIn() {
		if(moveDown==null) {
			moveDown = new A3DMoveDownAction(getCamera(), getMoveSpeed(),true, false);
			addAction(moveDown, "zoomIn", true);
		}
		return moveDown;
	}
	
	/**
	 * This getter builds elevateDown as a backward action bound to "downP", and getElevateUp
	 * builds elevateUp as a forward action bound to "upP".
	 */
	protected KeyBackwardAction getElevateDown() {
		if(elevateDown==null) {
			elevateDown = new KeyBackwardAction(getCamera(), getMoveSpeed());
			addAction(elevateDown, "downP", true);			      	       
		}
		return elevateDown;
	}
	protected KeyForwardAction getElevateUp() {
		if(elevateUp==null) {
			// jME's forward action moves the camera along its view direction, so the up arrow
			// moves the camera forward, not along a world axis.
			elevateUp = new KeyForwardAction(getCamera(), getMoveSpeed());
	      addAction(elevateUp, "upP", true);			      
		}
		return elevateUp;
	}
	protected KeyStrafeLeftAction getsLeftP(){
		if(Left==null) {
			Left = new KeyStrafeLeftAction(getCamera(), getMoveSpeed());
	      addAction(Left, "strafeLeftP", true);	
		}
			
		return Left;
	}
	protected KeyStrafeRightAction getsRightP(){
		if(Right==null) {
			Right = new KeyStrafeRightAction(getCamera(), getMoveSpeed());
	      addAction(Right, "strafeRightP", true);
		}
		return Right;
	}


	/**
	 * Negative speeds are clamped to 0 before being stored and passed on to every action and to
	 * the first-person handler. Calling this method also creates and registers any action that
	 * has not been built yet.
	 */
	public void setMoveSpeed(float moveSpeed) {
		// The parameter is reassigned too, so each setter below gets the clamped value: -2 becomes
		// 0 for the field and for every action.
		this.moveSpeed = moveSpeed = moveSpeed < 0 ? 0 : moveSpeed;
		getElevateUp().setSpeed(moveSpeed);
		getElevateDown().setSpeed(moveSpeed);
		getZoomOut().setSpeed(moveSpeed);
		getZoomIn().setSpeed(moveSpeed);
		getsLeftP().setSpeed(moveSpeed);
		getsRightP().setSpeed(moveSpeed);
		getFirstPerson().setMoveSpeed(moveSpeed);
	}
	
}
