package net.torlatix.jme_engine.jmeui.inputhandler.inputaction;

import com.jme.input.action.InputActionEvent;
import com.jme.input.action.KeyStrafeLeftAction;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

import net.torlatix.jme_engine.jmeui.inputhandler.A3DParallelObjMovKeyBoardHandler;

/**
 * Transmet au gestionnaire un deplacement de l'objet vers la gauche de la camera.
 * 
 */
public class A3DKeyObjMovLeftParallelAction extends KeyStrafeLeftAction {

	/**
	 * The move is handed to this handler. Overriding performAction means the inherited camera
	 * strafe is never done.
	 */
	private A3DParallelObjMovKeyBoardHandler objMoveHandler;
	private Camera cCam;

	/***
	 * @param objMoveHandler - Permet de transmettre le deplacement de l'objet
	 * @param camera - Camera
	 * @param speed - vitesse de deplacement
	 */
	public A3DKeyObjMovLeftParallelAction(A3DParallelObjMovKeyBoardHandler objMoveHandler, Camera camera, float speed) {
		super(camera, speed);
		this.objMoveHandler = objMoveHandler;
		this.cCam = camera;
	}

	@Override
	public void performAction(InputActionEvent evt) {
		moveLeft(evt);
	}

	/**
	 * The displacement runs along the camera's left vector. Example: speed 2 and time 0.5 give one
	 * unit to the left.
	 */
	public void moveLeft(InputActionEvent evt) {
		Vector3f dnVector = null;
		// mult returns a new vector, so the camera's left vector is left unchanged.
		dnVector = cCam.getLeft().mult(getSpeed() * evt.getTime());
		this.objMoveHandler.setObjectDisplacement(dnVector);
	}

}
