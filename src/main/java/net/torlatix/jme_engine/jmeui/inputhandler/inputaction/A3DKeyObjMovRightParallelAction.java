package net.torlatix.jme_engine.jmeui.inputhandler.inputaction;

import com.jme.input.action.InputActionEvent;
import com.jme.input.action.KeyStrafeRightAction;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

import net.torlatix.jme_engine.jmeui.inputhandler.A3DParallelObjMovKeyBoardHandler;

/**
 * Transmet au gestionnaire un deplacement de l'objet vers la droite de la camera.
 * 
 */
public class A3DKeyObjMovRightParallelAction extends KeyStrafeRightAction {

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
	public A3DKeyObjMovRightParallelAction(A3DParallelObjMovKeyBoardHandler objMoveHandler, Camera camera, float speed) {
		super(camera, speed);
		this.objMoveHandler = objMoveHandler;
		cCam = camera;
	}

	@Override
	public void performAction(InputActionEvent evt) {
		moveRight(evt);
	}

	/**
	 * The displacement is the negated left vector, which points to the camera's right. Speed 2 and
	 * time 0.5 give one unit.
	 */
	public void moveRight(InputActionEvent evt) {
		Vector3f dnVector = null;
		// negate and mult return new vectors, so the camera is left unchanged.
		dnVector = cCam.getLeft().negate().mult(getSpeed() * evt.getTime());
		this.objMoveHandler.setObjectDisplacement(dnVector);
	}

}
