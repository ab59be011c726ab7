package net.torlatix.jme_engine.jmeui.inputhandler.inputaction;

import com.jme.input.action.InputActionEvent;
import com.jme.input.action.KeyBackwardAction;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

import net.torlatix.jme_engine.jmeui.inputhandler.A3DParallelObjMovKeyBoardHandler;

/**
 * Transmet au gestionnaire un deplacement de l'objet vers le bas de la camera.
 * 
 */
public class A3DKeyObjMovDownParallelAction extends KeyBackwardAction {

	/**
	 * The move is handed to this handler. Overriding performAction means the inherited camera move
	 * is never done.
	 */
	private A3DParallelObjMovKeyBoardHandler objMoveHandler;
	private Camera cCam;

	/***
	 * @param objMoveHandler - Permet de transmettre le deplacement de l'objet
	 * @param camera - Camera
	 * @param speed - vitesse de deplacement
	 */
	public A3DKeyObjMovDownParallelAction(A3DParallelObjMovKeyBoardHandler objMoveHandler, Camera camera, float speed) {
		super(camera, speed);
		this.objMoveHandler = objMoveHandler;
		this.cCam = camera;
	}

	@Override
	public void performAction(InputActionEvent evt) {
		moveDown(evt);
	}

	/**
	 * The displacement runs opposite the camera's up vector. Example: speed 2 and time 0.5 give
	 * one unit downward.
	 */
	public void moveDown(InputActionEvent evt) {
		Vector3f dnVector = null;
		// mult returns a new vector, so the camera's own up vector is left unchanged.
		dnVector = cCam.getUp().negate().mult(getSpeed() * evt.getTime());
		this.objMoveHandler.setObjectDisplacement(dnVector);
	}

}
