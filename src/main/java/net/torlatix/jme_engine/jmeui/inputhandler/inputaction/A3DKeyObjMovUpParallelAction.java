package net.torlatix.jme_engine.jmeui.inputhandler.inputaction;

import com.jme.input.action.InputActionEvent;
import com.jme.input.action.KeyForwardAction;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

import net.torlatix.jme_engine.jmeui.inputhandler.A3DParallelObjMovKeyBoardHandler;

/**
 * Transmet au gestionnaire un deplacement de l'objet vers le haut de la camera.
 * 
 */
public class A3DKeyObjMovUpParallelAction extends KeyForwardAction {

	/**
	 * The move is handed to this handler. Overriding performAction means the inherited forward
	 * move is never done.
	 */
	private A3DParallelObjMovKeyBoardHandler objMoveHandler;
	private Camera cCam;

	/***
	 * @param objMoveHandler - Permet de transmettre le deplacement de l'objet
	 * @param camera - Camera
	 * @param speed - vitesse de deplacement
	 */
	public A3DKeyObjMovUpParallelAction(A3DParallelObjMovKeyBoardHandler objMoveHandler, Camera camera, float speed) {
		super(camera, speed);
		this.objMoveHandler = objMoveHandler;
		cCam = camera;
	}

	@Override
	public void performAction(InputActionEvent evt) {
		moveUp(evt);
	}

	/**
	 * The displacement runs along the camera's up vector, not its view direction. Example: speed 2
	 * and time 0.5 give one unit upward.
	 */
	public void moveUp(InputActionEvent evt) {
		Vector3f dnVector = null;
		// mult returns a new vector, so the camera's up vector is left unchanged.
		dnVector = cCam.getUp().mult(getSpeed() * evt.getTime());
		this.objMoveHandler.setObjectDisplacement(dnVector);
	}

}
