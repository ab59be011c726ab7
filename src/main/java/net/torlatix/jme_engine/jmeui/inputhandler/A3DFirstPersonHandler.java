/*
 * Bundles one camera with a set of lazily created mouse and keyboard navigation handlers and lets
 * callers switch which of them are attached to this InputHandler. Each handler is built on first
 * request from the shared camera, and the keyboard ones also receive this object; the same
 * instance is then reused for every later mode switch and speed change. setMouseHandlerMode and
 * setKeyboardHandlerMode first detach every handler of their kind, then attach only the requested
 * one and record the mode. Speed methods fan one change out to most keyboard handlers. Zoom builds
 * a one-off move action suited to the camera projection, and the rotate methods set the orbit
 * handler's center from a box, a point or the bounds of loaded scene states.
 */
package net.torlatix.jme_engine.jmeui.inputhandler;

import com.jme.bounding.BoundingBox;
import com.jme.input.InputHandler;
import com.jme.input.KeyInput;
import com.jme.input.MouseInput;
import com.jme.input.action.InputActionEvent;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;
import com.jme.scene.Node;

import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DKeyMoveDownParallelAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DKeyMoveUpParallelAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DMoveDownAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DMoveUpAction;

/**
 * controlles first person player view
 *
 */
public class A3DFirstPersonHandler extends InputHandler {

	/**
	 * Each handler field stays null until its getter is first called, and the getters are the only
	 * place that creates them, so go through the getter rather than the field.
	 */
	private A3DMouseLookHandler mouseLookHandler;
	private A3DMouseMovePanHandler mouseMovePanHandler;
	private A3DMouseRotateOrbitHandler mouseRotateOrbitHandler;
	private A3DMousePickingHandler pickingMouseHandler;
	private A3DBasicKeyboardHandler keyboardLookHandler;
	private A3DParallelCamKeyBoardHandler keyboardParLookHandler;
	private A3DParallelObjMovKeyBoardHandler keyboardParObjMovHandler;
	private A3DNavigationParKeyboardHandler keyboardNavParLookHandler;
	private A3DKeyboardPanParHandler keyboardPanHandler;
	private A3DNavigationProjKeyboardHandler keyboardNavProjHandler;
	private A3DKeyboardPanProjHandler keyboardPanProjHandler;
	private A3DParallelPlanMovKeyboardhandler keyboardMovePlanHandler;
	private A3DKeyboardRotationhandler keyboardRotationHandler;

	private Camera camera;
	/**
	 * Last box passed to setBoxRotate and returned by getBoxRotate; null until then, and not
	 * changed by the default-center methods.
	 */
	private BoundingBox boxOfInterest = null;
	/**
	 * Null until setMouseHandlerMode is first called; oldMouseHandler keeps the mode that was
	 * current before the latest call.
	 */
	private MouseHandlers currentMouseHandler;
	private MouseHandlers oldMouseHandler;
	/**
	 * Holds the mode set by the latest setKeyboardHandlerMode call, read at the start of the next
	 * call to decide whether the confirm panel survives.
	 */
	private KeyboardHandlers oldKeyboardHandler;
	private float moveSpeed;
	private float turnSpeed;

	/**
	 * Only stored and returned here; no method in this class reads it.
	 */
	private ISceneJmeGraphCreator graphCreatorObjectSelected;

	/**
	 * Enumeration for the mouse handlers
	 */
	public enum MouseHandlers {
		/**
		 * MOUSE_NONE detaches all mouse handlers and attaches none.
		 */
		MOUSE_LOOK, MOUSE_PICK, MOUSE_OBJ_MOVE, MOUSE_PAN, MOUSE_ORB, MOUSE_NONE
	}

	/**
	 * Enumeration for the keyboards handlers
	 */
	public enum KeyboardHandlers {
		/**
		 * KB_NONE has no case in setKeyboardHandlerMode, so selecting it leaves every keyboard
		 * handler detached.
		 */
		KB_BASIC, KB_PAR, KB_NAV_PAR, KB_NAV_PROJ, KB_PAN, KB_PAN_PROJ, KB_PAR_OBJ_MOVE, KB_PAR_PLAN_MOVE, KB_ROT, KB_NONE
	}

	public A3DFirstPersonHandler(final Camera cam) {
		// Defaults give move speed 1 and, after the scaling in the other constructor, a turn speed
		// of 0.1 times pi, about 0.314.
		this(cam, 1, 0.1f);
	}

	public A3DFirstPersonHandler( final Camera cam, final float moveSpeed, final float turnSpeed ) {
		super();
		// The camera must be set first because setTurnSpeed and setMoveSpeed create handlers from
		// getCamera(). setTurnSpeed must also run before setMoveSpeed, since the picking handler
		// created there reads getTurnSpeed(); in the reverse order it would be built with 0.
		setCamera(cam);

		// The argument is scaled by pi, so 0.1 becomes 0.31415927, the same rotate speed
		// resetCameraSpeed restores.
		setTurnSpeed(turnSpeed * 3.1415927f);
		setMoveSpeed(moveSpeed);
	}

	public A3DMouseLookHandler getMouseLookHandler() {
		if ( mouseLookHandler == null ) {
			mouseLookHandler = new A3DMouseLookHandler(getCamera(), getTurnSpeed());
		}
		return mouseLookHandler;
	}

	public A3DMouseMovePanHandler getMouseMovePanHandler() {
		if ( mouseMovePanHandler == null ) {
			mouseMovePanHandler = new A3DMouseMovePanHandler(getCamera(), getMoveSpeed());
		}
		return mouseMovePanHandler;
	}

	public A3DMousePickingHandler getPickingMouseHandler() {
		if ( pickingMouseHandler == null ) {
			pickingMouseHandler = new A3DMousePickingHandler(getCamera(), getTurnSpeed(), getMoveSpeed());
		}
		return pickingMouseHandler;
	}

	public A3DBasicKeyboardHandler getKeyboardLookHandler() {
		// Chooses by the camera's current projection on every call, so the result changes if the
		// camera switches between perspective and parallel.
		if ( !getCamera().isParallelProjection() ) { return getBasicKeyboardLookHandler(); }

		return getKeyboardParLookHandler();
	}

	public A3DBasicKeyboardHandler getBasicKeyboardLookHandler() {
		if ( keyboardLookHandler == null ) {
			keyboardLookHandler = new A3DBasicKeyboardHandler(getCamera(), this);
		}
		return keyboardLookHandler;
	}

	/**
	 * The parallel handler is returned through its base type A3DBasicKeyboardHandler, as are the
	 * parallel navigation and pan handlers below.
	 */
	public A3DBasicKeyboardHandler getKeyboardParLookHandler() {
		if ( keyboardParLookHandler == null ) {
			keyboardParLookHandler = new A3DParallelCamKeyBoardHandler(getCamera(), this);
		}
		return keyboardParLookHandler;
	}

	public A3DParallelObjMovKeyBoardHandler getKeyboardParObjMovHandler() {
		if ( keyboardParObjMovHandler == null ) {
			keyboardParObjMovHandler = new A3DParallelObjMovKeyBoardHandler(getCamera(), this);
		}
		return keyboardParObjMovHandler;
	}

	public A3DBasicKeyboardHandler getKeyboardNavParLookHandler() {
		if ( keyboardNavParLookHandler == null ) {
			keyboardNavParLookHandler = new A3DNavigationParKeyboardHandler(getCamera(), this);
		}
		return keyboardNavParLookHandler;
	}

	public A3DNavigationProjKeyboardHandler getNavigationProjKeyboardHandler() {
		if ( keyboardNavProjHandler == null ) {
			keyboardNavProjHandler = new A3DNavigationProjKeyboardHandler(getCamera(), this);
		}
		return keyboardNavProjHandler;
	}

	public A3DBasicKeyboardHandler getKeyboardPanHandler() {
		if ( keyboardPanHandler == null ) {
			keyboardPanHandler = new A3DKeyboardPanParHandler(getCamera(), this);
		}
		return keyboardPanHandler;
	}

	public A3DParallelPlanMovKeyboardhandler getKeyboardMovePlanHandler() {
		if ( keyboardMovePlanHandler == null ) {
			keyboardMovePlanHandler = new A3DParallelPlanMovKeyboardhandler(getCamera(), this);
		}
		return keyboardMovePlanHandler;
	}

	public A3DKeyboardRotationhandler getKeyboardRotationhandler() {
		if ( keyboardRotationHandler == null ) {
			keyboardRotationHandler = new A3DKeyboardRotationhandler(getCamera(), this);
		}
		return keyboardRotationHandler;
	}

	public A3DKeyboardPanProjHandler getKeyboardPanProjHandler() {
		if ( keyboardPanProjHandler == null ) {
			keyboardPanProjHandler = new A3DKeyboardPanProjHandler(getCamera(), this);
		}
		return keyboardPanProjHandler;
	}

	public A3DMouseRotateOrbitHandler getMouseRotateOrbitHandler() {
		if ( mouseRotateOrbitHandler == null ) {
			mouseRotateOrbitHandler = new A3DMouseRotateOrbitHandler(getCamera(), getMoveSpeed());
		}
		return mouseRotateOrbitHandler;
	}

	public float getMoveSpeed() {
		return moveSpeed;
	}

	protected float getTurnSpeed() {
		return turnSpeed;
	}

	public Camera getCamera() {
		return camera;
	}

	private void setCamera(final Camera camera) {
		this.camera = camera;
	}

	protected void setTurnSpeed(final float turnSpeed) {
		this.turnSpeed = turnSpeed;
		// The field is assigned before the look handler is fetched, so on first use it is created
		// with the new turn speed; its action speed is then set to twice that, e.g. 0.314 gives
		// 0.628.
		getMouseLookHandler().setActionSpeed(turnSpeed * 2.0f);

	}

	protected void setMoveSpeed(final float moveSpeed) {
		this.moveSpeed = moveSpeed;
		// Both mouse handlers get the raw move speed; on first use the picking handler is created
		// here with the current turn speed as well.
		getMouseMovePanHandler().setActionSpeed(moveSpeed);
		getPickingMouseHandler().setActionSpeed(moveSpeed);
	}

	/**
	 * Set the camera move speed for all A3DKeyboardHandler
	 * 
	 * @param speed
	 */
	public void setCameraSpeed(float speed) {
		// Creates any missing keyboard handler on the way; the rotation handler is not among those
		// updated.
		getBasicKeyboardLookHandler().setMoveSpeed(speed);
		getKeyboardParLookHandler().setMoveSpeed(speed);
		getKeyboardParObjMovHandler().setMoveSpeed(speed);
		getKeyboardNavParLookHandler().setMoveSpeed(speed);
		getNavigationProjKeyboardHandler().setMoveSpeed(speed);
		getKeyboardPanHandler().setMoveSpeed(speed);
		getKeyboardPanProjHandler().setMoveSpeed(speed);
		getKeyboardMovePlanHandler().setMoveSpeed(speed);
		getKeyboardMovePlanHandler().setMoveSpeed(speed);
	}

	/**
	 * Reset the camera move speed for all A3DKeyboardHandler to default value
	 */
	public void resetCameraSpeed() {

		// Restores move speed 1 and rotate speed 0.31415927 (0.1 times pi, the constructor
		// default) on each listed handler; the rotation handler is left as it is.
		getBasicKeyboardLookHandler().setMoveSpeed(1);
		// This rotate speed goes to whichever look handler the current projection selects: the
		// basic one in perspective, the parallel one otherwise.
		getKeyboardLookHandler().setRotateSpeed(0.31415927f);

		getKeyboardParLookHandler().setMoveSpeed(1);
		getKeyboardParLookHandler().setRotateSpeed(0.31415927f);

		getKeyboardParObjMovHandler().setMoveSpeed(1);
		getKeyboardParObjMovHandler().setRotateSpeed(0.31415927f);

		getKeyboardNavParLookHandler().setMoveSpeed(1);
		getKeyboardNavParLookHandler().setRotateSpeed(0.31415927f);

		getNavigationProjKeyboardHandler().setMoveSpeed(1);
		getNavigationProjKeyboardHandler().setRotateSpeed(0.31415927f);

		getKeyboardPanHandler().setMoveSpeed(1);
		getKeyboardPanHandler().setRotateSpeed(0.31415927f);

		getKeyboardPanProjHandler().setMoveSpeed(1);
		getKeyboardPanProjHandler().setRotateSpeed(0.31415927f);

		getKeyboardMovePlanHandler().setMoveSpeed(1);
		getKeyboardMovePlanHandler().setRotateSpeed(0.31415927f);
	}

	/**
	 * Increase the camera move speed for all A3DKeyboardHandler
	 */
	public void increaseCameraSpeed() {
		// Each step goes through that handler's own speed-up object; the rotation handler is not
		// included.
		getBasicKeyboardLookHandler().getSpeedUp().increaseSpeed();
		getKeyboardParLookHandler().getSpeedUp().increaseSpeed();
		getKeyboardParObjMovHandler().getSpeedUp().increaseSpeed();
		getKeyboardNavParLookHandler().getSpeedUp().increaseSpeed();
		getNavigationProjKeyboardHandler().getSpeedUp().increaseSpeed();
		getKeyboardPanHandler().getSpeedUp().increaseSpeed();
		getKeyboardPanProjHandler().getSpeedUp().increaseSpeed();
		getKeyboardMovePlanHandler().getSpeedUp().increaseSpeed();
	}

	/**
	 * decrease the camera move speed for all A3DKeyboardHandler
	 */
	public void decreaseCameraSpeed() {
		// Each step goes through that handler's own speed-down object; the rotation handler is not
		// included.
		getBasicKeyboardLookHandler().getSpeedDown().decreaseSpeed();
		getKeyboardParLookHandler().getSpeedDown().decreaseSpeed();
		getKeyboardParObjMovHandler().getSpeedDown().decreaseSpeed();
		getKeyboardNavParLookHandler().getSpeedDown().decreaseSpeed();
		getNavigationProjKeyboardHandler().getSpeedDown().decreaseSpeed();
		getKeyboardPanHandler().getSpeedDown().decreaseSpeed();
		getKeyboardPanProjHandler().getSpeedDown().decreaseSpeed();
		getKeyboardMovePlanHandler().getSpeedDown().decreaseSpeed();
	}

	/**
	 * zooms the camera in
	 */
	public void zoomIn() {

		InputActionEvent evt = new InputActionEvent();

		// Perspective camera: one step of the parallel-key move-down action, with speed and event
		// time both fixed at 1 rather than taken from a frame.
		if ( !getCamera().isParallelProjection() ) {
			A3DKeyMoveDownParallelAction zoomIn = new A3DKeyMoveDownParallelAction(getCamera(), getMoveSpeed(), true);
			zoomIn.setSpeed(1);
			evt.setTime(1);
			zoomIn.performAction(evt);
		} else {
			// Parallel camera: zooming in is skipped once the frustum bottom is no longer
			// positive, so repeated calls stop at that limit; here the event keeps its default
			// time.
			if ( getCamera().getFrustumBottom() > 0 ) {
				A3DMoveDownAction zoomIn = new A3DMoveDownAction(getCamera(), getMoveSpeed(), false, false);
				zoomIn.setSpeed(getMoveSpeed());
				zoomIn.performAction(evt);
			}
		}
	}

	/**
	 * zooms the camera out
	 */
	public void zoomOut() {
		InputActionEvent evt = new InputActionEvent();
		if ( !getCamera().isParallelProjection() ) {
			A3DKeyMoveUpParallelAction zoomOut = new A3DKeyMoveUpParallelAction(getCamera(), getMoveSpeed(), true);
			zoomOut.setSpeed(1);
			evt.setTime(1);
			zoomOut.performAction(evt);
		} else {
			// Unlike zoomIn, the parallel branch has no frustum check, so this method puts no
			// bound on zooming out.
			A3DMoveUpAction zoomOut = new A3DMoveUpAction(getCamera(), getMoveSpeed(), false);
			zoomOut.setSpeed(getMoveSpeed());
			zoomOut.performAction(evt);
		}

	}

	public MouseHandlers getCurrentMouseHandler() {
		return currentMouseHandler;
	}

	/**
	 * selects a mouse handler for the camera navigation (disabling others)
	 */
	public void setMouseHandlerMode( MouseHandlers handler ) {
		// Every mouse handler is detached and unregistered from the MouseInput and KeyInput
		// singletons before the new one is added, so only one mouse mode is active. This also
		// detaches the keyboard object-move handler and removes its confirm panel, even when
		// setKeyboardHandlerMode attached them.
		removeFromAttachedHandlers(getMouseMovePanHandler());
		removeFromAttachedHandlers(getMouseLookHandler());
		removeFromAttachedHandlers(getPickingMouseHandler());
		removeFromAttachedHandlers(getMouseRotateOrbitHandler());
		removeFromAttachedHandlers(getKeyboardParObjMovHandler());
		getKeyboardParObjMovHandler().removeConfirmPanel();

		MouseInput.get().removeListener(getKeyboardParObjMovHandler());
		MouseInput.get().removeListener(getMouseLookHandler());
		MouseInput.get().removeListener(getMouseMovePanHandler());
		KeyInput.get().removeListener(getMouseLookHandler());
		KeyInput.get().removeListener(getKeyboardParObjMovHandler());

		// Records the mode being replaced for getOldMouseHandler; it is null on the first call.
		this.oldMouseHandler = this.currentMouseHandler;

		switch (handler) {
			case MOUSE_LOOK:
				addToAttachedHandlers(getMouseLookHandler());
				this.currentMouseHandler = MouseHandlers.MOUSE_LOOK;
				MouseInput.get().addListener(getMouseLookHandler());
				KeyInput.get().addListener(getMouseLookHandler());
				// Initialised after its listeners are registered; the field is non-null here
				// because getMouseLookHandler ran above.
				mouseLookHandler.InitHandler();
				break;
			case MOUSE_PICK:
				addToAttachedHandlers(getPickingMouseHandler());
				this.currentMouseHandler = MouseHandlers.MOUSE_PICK;
				break;
			case MOUSE_OBJ_MOVE:
				// Object move is driven by input listeners only; in this mode the object-move
				// handler is not added to the attached handlers.
				this.currentMouseHandler = MouseHandlers.MOUSE_OBJ_MOVE;
				MouseInput.get().addListener(getKeyboardParObjMovHandler());
				KeyInput.get().addListener(getKeyboardParObjMovHandler());
				break;
			case MOUSE_PAN:
				addToAttachedHandlers(getMouseMovePanHandler());
				this.currentMouseHandler = MouseHandlers.MOUSE_PAN;
				MouseInput.get().addListener(getMouseMovePanHandler());
				break;
			case MOUSE_ORB:
				// Orbit mode, like pick mode, is only attached as a handler and registers no input
				// listeners here.
				addToAttachedHandlers(getMouseRotateOrbitHandler());
				this.currentMouseHandler = MouseHandlers.MOUSE_ORB;
				break;
			case MOUSE_NONE:
				this.currentMouseHandler = MouseHandlers.MOUSE_NONE;
				break;
			default:
				break;

		}
	}

	/**
	 * selects a keyboard handler for the camera navigation (disabling others)
	 */
	public void setKeyboardHandlerMode( KeyboardHandlers handler ) {
		// Detaches every keyboard handler, creating any not yet built, so only the one chosen
		// below stays attached.
		removeFromAttachedHandlers(getBasicKeyboardLookHandler());
		removeFromAttachedHandlers(getKeyboardParLookHandler());
		removeFromAttachedHandlers(getKeyboardParObjMovHandler());

		// the confirm panel is kept when switching between object move and plan move, or to the same mode
		if ( handler != KeyboardHandlers.KB_PAR_OBJ_MOVE || oldKeyboardHandler != KeyboardHandlers.KB_PAR_PLAN_MOVE ) {
			// For example, going from KB_PAR_PLAN_MOVE to KB_PAR_OBJ_MOVE fails the first test and
			// keeps the panel. Going from KB_ROT to KB_PAR_OBJ_MOVE passes all three tests,
			// removes the panel, and the switch then attaches it again. On the first call
			// oldKeyboardHandler is null, so the panel is removed.
			if ( handler != KeyboardHandlers.KB_PAR_PLAN_MOVE || oldKeyboardHandler != KeyboardHandlers.KB_PAR_OBJ_MOVE ) {
				if ( !handler.equals(oldKeyboardHandler) ) {
					getKeyboardParObjMovHandler().removeConfirmPanel();
				}
			}
		}
		removeFromAttachedHandlers(getKeyboardNavParLookHandler());
		removeFromAttachedHandlers(getKeyboardPanHandler());
		removeFromAttachedHandlers(getNavigationProjKeyboardHandler());
		removeFromAttachedHandlers(getKeyboardPanProjHandler());
		removeFromAttachedHandlers(getKeyboardMovePlanHandler());
		removeFromAttachedHandlers(getKeyboardRotationhandler());

		// Stored before the switch so the next call compares against this mode, including KB_NONE.
		this.oldKeyboardHandler = handler;
		switch (handler) {
			case KB_BASIC:
				addToAttachedHandlers(getBasicKeyboardLookHandler());
				// In parallel mode getKeyboardLookHandler returns the parallel handler, which is
				// attached as well; in perspective mode it is the basic handler already attached.
				if ( getKeyboardLookHandler() != getBasicKeyboardLookHandler() ) {
					addToAttachedHandlers(getKeyboardLookHandler());
				}
				break;
			case KB_PAR:
				addToAttachedHandlers(getKeyboardParLookHandler());
				break;
			case KB_PAR_OBJ_MOVE:
				addToAttachedHandlers(getKeyboardParObjMovHandler());
				// Both the object-move and the plan-move modes show the object-move handler's
				// confirm panel.
				getKeyboardParObjMovHandler().attachConfirmPanel();
				break;
			case KB_NAV_PAR:
				addToAttachedHandlers(getKeyboardNavParLookHandler());
				break;
			case KB_NAV_PROJ:
				addToAttachedHandlers(getNavigationProjKeyboardHandler());
				break;
			case KB_PAN:
				addToAttachedHandlers(getKeyboardPanHandler());
				break;
			case KB_PAN_PROJ:
				addToAttachedHandlers(getKeyboardPanProjHandler());
				break;
			case KB_PAR_PLAN_MOVE:
				addToAttachedHandlers(getKeyboardMovePlanHandler());
				getKeyboardParObjMovHandler().attachConfirmPanel();
				break;
			case KB_ROT:
				addToAttachedHandlers(getKeyboardRotationhandler());
				break;
			default:
				break;
		}
	}

	/**
	 * returns the box of interest during a rotation
	 */
	public BoundingBox getBoxRotate() {

		return boxOfInterest;
	}

	public MouseHandlers getOldMouseHandler() {
		return this.oldMouseHandler;
	}

	/**
	 * set the center point of rotation
	 */
	public void setCenterRotate( Vector3f center ) {
		getMouseRotateOrbitHandler().setCenterRotate(center);
	}

	/**
	 * set the center of rotation to a box
	 */
	public void setBoxRotate( BoundingBox box ) {
		boxOfInterest = box;

		// A null box, or one without a center, makes the origin the orbit center; the box itself
		// is still stored, even when null.
		if ( box != null && box.getCenter() != null ) {
			getMouseRotateOrbitHandler().setCenterRotate(box.getCenter());
		} else {
			getMouseRotateOrbitHandler().setCenterRotate(Vector3f.ZERO);
		}
	}

	/**
	 * sets the center of rotation to the center of the state
	 */
	public void setDefaultBoxRotate() {
		BoundingBox scnBdgVlm;
		scnBdgVlm = null;
		// Prefers the selected game state unless it is the engine picto state or lacks a root node
		// or world bound; otherwise it merges the bounds of all loaded states.
		ISceneJmeGraphCreator currentSelState = A3DStandardCanvasGame.getInstance().getGameStateSelected();
		if ( currentSelState != null
				&& !currentSelState.equals(A3DStandardCanvasGame.getInstance().getEnginePictoState())
				&& currentSelState.getStateRootNode() != null
				&& currentSelState.getStateRootNode().getWorldBound() != null ) {
			scnBdgVlm = new BoundingBox();
			currentSelState.getStateRootNode().getWorldBound().clone(scnBdgVlm);
		} else {
			for ( ISceneJmeGraphCreator cGraph : A3DStandardCanvasGame.getInstance().getLoadedGameState() ) {
				Node scnNode = cGraph.getStateRootNode();
				if ( scnNode.getWorldBound() != null ) {
					// Each bound is copied before merging, so mergeLocal, which grows the running
					// box in place, never alters a node's own world bound.
					BoundingBox tmpBb = new BoundingBox();
					scnNode.getWorldBound().clone(tmpBb);
					scnBdgVlm = scnBdgVlm == null ? tmpBb : (BoundingBox) scnBdgVlm.mergeLocal(tmpBb);
				}
			}
		}

		// With no usable selected state and no loaded state that has a bound, the center falls
		// back to the origin.
		if ( scnBdgVlm != null ) {
			Vector3f wlrdTransl = scnBdgVlm.getCenter();
			getMouseRotateOrbitHandler().setCenterRotate(wlrdTransl);
		} else {
			getMouseRotateOrbitHandler().setCenterRotate(new Vector3f(0.0f, 0.0f, 0.0f));
		}

	}

	/**
	 * sets the center of rotation to the center of all loaded states
	 */
	public void setDefaultCenterRotate() {
		// Same merge as the fallback in setDefaultBoxRotate, but it ignores the selected state and
		// leaves boxOfInterest unchanged.
		BoundingBox scnBdgVlm;
		scnBdgVlm = null;

		for ( ISceneJmeGraphCreator cGraph : A3DStandardCanvasGame.getInstance().getLoadedGameState() ) {
			Node scnNode = cGraph.getStateRootNode();
			if ( scnNode.getWorldBound() != null ) {
				BoundingBox tmpBb = new BoundingBox();
				scnNode.getWorldBound().clone(tmpBb);
				// The first bound found becomes the running box and each later one is merged into
				// it; a unit-extent box at (0,0,0) and one at (4,0,0) give x from -1 to 5,
				// centered at (2,0,0).
				scnBdgVlm = scnBdgVlm == null ? tmpBb : (BoundingBox) scnBdgVlm.mergeLocal(tmpBb);
			}
		}

		if ( scnBdgVlm != null ) {
			Vector3f wlrdTransl = scnBdgVlm.getCenter();
			getMouseRotateOrbitHandler().setCenterRotate(wlrdTransl);
		} else {
			getMouseRotateOrbitHandler().setCenterRotate(new Vector3f(0.0f, 0.0f, 0.0f));
		}
	}

	/**
	 * Reset the camera speed for rotation
	 */
	public void resetCameraRotationSpeed() {
		// Only the orbit handler's turn speed is reset, to 0.02; keyboard rotate speeds are reset
		// by resetCameraSpeed.
		getMouseRotateOrbitHandler().setTurnSpeed(0.02f);
	}

	/**
	 * Increase the camera speed for rotation
	 */
	public void increaseRotationCameraSpeed() {
		getMouseRotateOrbitHandler().increaseSpeed();

	}

	/**
	 * decrease the camera speed for rotation
	 */
	public void decreaseRotationCameraSpeed() {

		getMouseRotateOrbitHandler().decreaseSpeed();

	}

	public ISceneJmeGraphCreator getGraphCreator() {
		return graphCreatorObjectSelected;
	}

	public void setGraphCreator( ISceneJmeGraphCreator creator ) {
		this.graphCreatorObjectSelected = creator;
	}

}
