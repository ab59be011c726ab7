/*
 * Binds keypad plus and minus to two actions that change rotation speed, each built with a
 * reference to this handler. The constructor binds the keys first, then stores the first-person
 * handler, then builds both actions, so the handler is set before any action exists.
 */
package net.torlatix.jme_engine.jmeui.inputhandler;

import com.jme.input.InputHandler;
import com.jme.input.KeyBindingManager;
import com.jme.input.KeyInput;
import com.jme.renderer.Camera;

import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DKeyRotateSpeedDownAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DKeyRotateSpeedUpAction;

public class A3DKeyboardRotationhandler extends InputHandler{

	protected A3DKeyRotateSpeedUpAction speedUp;
	protected A3DKeyRotateSpeedDownAction speedDown;
	private A3DFirstPersonHandler firstPerson; 

	
	public A3DKeyboardRotationhandler(Camera cam, A3DFirstPersonHandler firstPerson) {			
		super();
		this.setKeyBindings();
		this.setFirstPerson(firstPerson);
		this.getSpeedDown();
		this.getSpeedUp();
	}

	protected void setKeyBindings() {		         
			KeyBindingManager keyboard = KeyBindingManager.getKeyBindingManager();

			keyboard.set("enter", KeyInput.KEY_RETURN);
			keyboard.set("speedUp", KeyInput.KEY_ADD);
			keyboard.set("speedDown", KeyInput.KEY_SUBTRACT);
	   }


	protected A3DFirstPersonHandler getFirstPerson() {
		return firstPerson;
	}


	protected void setFirstPerson(A3DFirstPersonHandler firstPerson) {
		this.firstPerson = firstPerson;
	}
	
	protected A3DKeyRotateSpeedDownAction getSpeedDown(){
		if(speedDown==null) {
			speedDown = new A3DKeyRotateSpeedDownAction(this);
		      // Added without repeats, so one press triggers the action once, however long the key
		      // is held.
		      addAction(speedDown, "speedDown", false);
		}
		return speedDown;
	}
	
	protected A3DKeyRotateSpeedUpAction getSpeedUp(){
		if(speedUp==null) {
			speedUp = new A3DKeyRotateSpeedUpAction(this);
		      addAction(speedUp, "speedUp", false);
		}
		return speedUp;
	}
	
}
