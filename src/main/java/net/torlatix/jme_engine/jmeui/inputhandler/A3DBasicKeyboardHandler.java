package net.torlatix.jme_engine.jmeui.inputhandler;

import com.jme.input.InputHandler;
import com.jme.input.KeyBindingManager;
import com.jme.input.KeyInput;
import com.jme.input.action.KeyBackwardAction;
import com.jme.input.action.KeyForwardAction;
import com.jme.input.action.KeyLookDownAction;
import com.jme.input.action.KeyLookUpAction;
import com.jme.input.action.KeyRotateLeftAction;
import com.jme.input.action.KeyRotateRightAction;
import com.jme.input.action.KeyStrafeDownAction;
import com.jme.input.action.KeyStrafeLeftAction;
import com.jme.input.action.KeyStrafeRightAction;
import com.jme.input.action.KeyStrafeUpAction;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

import java.util.HashSet;
import java.util.Set;

import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DKeySpeedDownAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DKeySpeedUpAction;

/**
 * Keyboard camera controller; keeps move and turn speeds in step with the first person handler,
 * which supplies the initial speeds.
 */
public class A3DBasicKeyboardHandler extends InputHandler {

	//input actions
	protected KeyForwardAction forward;
	protected KeyBackwardAction backward;
	protected KeyStrafeLeftAction sLeft;
	protected KeyStrafeRightAction sRight;
	private KeyRotateRightAction right;
	private KeyRotateLeftAction left;
	protected KeyStrafeDownAction down;
	protected KeyStrafeUpAction up;
	private KeyLookUpAction lkUp;
	private KeyLookDownAction lkDwn;
	protected A3DKeySpeedUpAction speedUp;
	protected A3DKeySpeedDownAction speedDown;

	//extended features
	private A3DFirstPersonHandler firstPerson;


	protected float moveSpeed;
	protected float rotateSpeed;
	protected Camera camera;

	/**
	 * Constructor. Sets up the keyboard actions for the given camera and
	 * takes the initial speeds from the first person handler.
	 * 
	 * @param cam
	 *            the Camera to control.
	 * @param firstPerson
	 *            the first person handler whose speeds are kept in sync.
	 */
	public A3DBasicKeyboardHandler( Camera cam, A3DFirstPersonHandler firstPerson ) {
		setCamera( cam );
		event.setTriggerAllowsRepeats( true );
		setKeyBindings();

		setFirstPerson( firstPerson );
		// Speed actions are built first because setMoveSpeed and setRotateSpeed below never touch
		// them.
		getSpeedUp();
		getSpeedDown();

		// Setting the speeds also creates every movement and rotation action through its getter,
		// so the handler has no bound actions until these two calls run.
		setMoveSpeed( firstPerson.getMoveSpeed() );
		setRotateSpeed( firstPerson.getTurnSpeed() );
	}



	protected void setKeyBindings() {
		KeyBindingManager keyboard = KeyBindingManager.getKeyBindingManager();

		keyboard.set( "enter", KeyInput.KEY_RETURN );
		keyboard.set( "forward", KeyInput.KEY_UP );
		keyboard.set( "backward", KeyInput.KEY_DOWN );
		keyboard.set( "strafeLeft", KeyInput.KEY_LEFT );
		keyboard.set( "strafeRight", KeyInput.KEY_RIGHT );
		keyboard.set( "lookUp", KeyInput.KEY_Z );
		keyboard.set( "lookDown", KeyInput.KEY_S );
		keyboard.set( "turnRight", KeyInput.KEY_D );
		keyboard.set( "turnLeft", KeyInput.KEY_Q );
		keyboard.set( "elevateUp", KeyInput.KEY_PRIOR );
		keyboard.set( "elevateDown", KeyInput.KEY_NEXT );
		keyboard.set( "speedUp", KeyInput.KEY_ADD );
		keyboard.set( "speedDown", KeyInput.KEY_SUBTRACT );

		// Only plus and minus are made always repeatable, so holding either keeps changing speed.
		final Set<Integer> keySet = new HashSet<Integer>();
		keySet.add( KeyInput.KEY_ADD );
		keySet.add( KeyInput.KEY_SUBTRACT );
		keyboard.setAlwaysRepeatableKeyCodes( keySet );

	}

	//sets the axis the turn actions rotate around
	public void setLockAxis( Vector3f lock ) {
		// Each action gets its own copy of lock, so changes to the caller's vector afterwards do
		// not reach them.
		right.setLockAxis( new Vector3f( lock ) );
		left.setLockAxis( new Vector3f( lock ) );
	}

	public void setUpAxis( Vector3f upAxis ) {
		// Unlike setLockAxis, both actions receive the same vector instance.
		up.setUpVector( upAxis );
		down.setUpVector( upAxis );
	}

	public Camera getCamera() {
		return camera;
	}

	protected A3DFirstPersonHandler getFirstPerson() {
		return firstPerson;
	}

	protected void setFirstPerson( A3DFirstPersonHandler firstPerson ) {
		this.firstPerson = firstPerson;
	}


	/**
	 * 
	 * @param camera
	 *            the Camera to control.
	 */
	public void setCamera( Camera camera ) {
		this.camera = camera;
	}

	/** INPUT ACTION GETTERS
	 * These instantiate on get if need be and add themselves to the key handler.*/

	protected KeyForwardAction getForward() {
		if ( forward == null ) {
			forward = new KeyForwardAction( getCamera(), getMoveSpeed() );
			addAction( forward, "forward", true );
		}
		return forward;
	}

	protected KeyBackwardAction getBackward() {
		if ( backward == null ) {
			backward = new KeyBackwardAction( getCamera(), getMoveSpeed() );
			addAction( backward, "backward", true );
		}
		return backward;
	}

	protected KeyStrafeLeftAction getsLeft() {
		if ( sLeft == null ) {
			sLeft = new KeyStrafeLeftAction( getCamera(), getMoveSpeed() );
			addAction( sLeft, "strafeLeft", true );
		}
		return sLeft;
	}

	protected KeyStrafeRightAction getsRight() {
		if ( sRight == null ) {
			sRight = new KeyStrafeRightAction( getCamera(), getMoveSpeed() );
			addAction( sRight, "strafeRight", true );

		}
		return sRight;
	}

	/**
	 * This instantiates the rotation action or
	 * retrieves the already existing instance.
	 * It'll also add it to the input handler, locked
	 * to the camera's current up axis.
	 * 
	 * @return the instantiated KeyRotateRightAction
	 */
	protected KeyRotateRightAction getRight() {
		if ( right == null ) {
			right = new KeyRotateRightAction( getCamera(), getRotateSpeed() );
			// The lock axis is a copy of the camera's up vector when the action is created, so
			// later changes to the camera do not move it.
			right.setLockAxis( new Vector3f( getCamera().getUp() ) );
			addAction( right, "turnRight", true );
		}
		return right;
	}

	protected KeyRotateLeftAction getLeft() {
		if ( left == null ) {
			left = new KeyRotateLeftAction( getCamera(), getRotateSpeed() );
			left.setLockAxis( new Vector3f( getCamera().getUp() ) );
			addAction( left, "turnLeft", true );
		}
		return left;
	}

	protected KeyLookUpAction getLookUp() {
		if ( lkUp == null ) {
			lkUp = new KeyLookUpAction( getCamera(), getRotateSpeed() );
			addAction( lkUp, "lookUp", true );
		}
		return lkUp;
	}

	protected KeyLookDownAction getLookDown() {
		if ( lkDwn == null ) {
			lkDwn = new KeyLookDownAction( getCamera(), getRotateSpeed() );
			addAction( lkDwn, "lookDown", true );
		}
		return lkDwn;
	}

	protected KeyStrafeDownAction getDown() {
		if ( down == null ) {
			// Besides the elevate action this also makes sure the look-down action is
			// registered.
			getLookDown();
			down = new KeyStrafeDownAction( getCamera(), getMoveSpeed() );
			Vector3f upVec = new Vector3f( getCamera().getUp() );
			down.setUpVector( upVec );
			addAction( down, "elevateDown", true );
		}
		return down;
	}

	protected KeyStrafeUpAction getUp() {
		if ( up == null ) {
			// Like getDown, this makes sure the look-up action is registered next to the elevate action.
			getLookUp();
			up = new KeyStrafeUpAction( getCamera(), getMoveSpeed() );
			Vector3f upVec = new Vector3f( getCamera().getUp() );
			up.setUpVector( upVec );
			addAction( up, "elevateUp", true );
		}
		return up;
	}

	protected A3DKeySpeedDownAction getSpeedDown() {
		if ( speedDown == null ) {
			speedDown = new A3DKeySpeedDownAction( this );
			// Registered with allowRepeats false, unlike the movement actions, which are
			// registered with true.
			addAction( speedDown, "speedDown", false );
		}
		return speedDown;
	}

	protected A3DKeySpeedUpAction getSpeedUp() {
		if ( speedUp == null ) {
			speedUp = new A3DKeySpeedUpAction( this );
			addAction( speedUp, "speedUp", false );
		}
		return speedUp;
	}

	public float getMoveSpeed() {
		// A negative stored value reads as 0, so callers never see a negative speed.
		return (moveSpeed >= 0f) ? moveSpeed : 0f;
	}

	public float getRotateSpeed() {
		return (rotateSpeed >= 0f) ? rotateSpeed : 0f;
	}

	public void setRotateSpeed( float rotateSpeed ) {

		// Negative input is clamped to 0, so -2 stores 0 and 3 stores 3.
		this.rotateSpeed = (rotateSpeed < 0f) ? 0f : rotateSpeed;

		// Pushes the stored speed to both turn actions, to the look actions registered with the
		// elevate actions, and back to the first person handler.
		getRight().setSpeed( this.rotateSpeed );
		getLeft().setSpeed( this.rotateSpeed );
		if ( lkUp != null ) {
			lkUp.setSpeed( this.rotateSpeed );
		}
		if ( lkDwn != null ) {
			lkDwn.setSpeed( this.rotateSpeed );
		}
		getFirstPerson().setTurnSpeed( this.rotateSpeed );
	}

	public void setMoveSpeed( float moveSpeed ) {
		this.moveSpeed = (moveSpeed < 0f) ? 0f : moveSpeed;

		// Every move action, including the two elevate actions, and the first person handler
		// receive the same clamped value.
		getForward().setSpeed( this.moveSpeed );
		getBackward().setSpeed( this.moveSpeed );
		getsLeft().setSpeed( this.moveSpeed );
		getsRight().setSpeed( this.moveSpeed );
		getDown().setSpeed( this.moveSpeed );
		getUp().setSpeed( this.moveSpeed );
		getFirstPerson().setMoveSpeed( this.moveSpeed );
	}


	/**
	 * Marks every trigger as pressed and allows repeats before
	 * processing, so held keys keep acting.
	 */
	@Override
	protected void processTriggers( final float time ) {
		// Both flags are set again on every pass, so each trigger is processed as pressed with
		// repeats allowed, whatever its previous state.
		event.setTriggerAllowsRepeats( true );
		event.setTriggerPressed( true );
		super.processTriggers( time );
	}
}
