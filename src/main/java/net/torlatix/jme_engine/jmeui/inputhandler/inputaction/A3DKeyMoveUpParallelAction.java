/*
 * Zooms a camera out, mirroring the move-down action. With a parallel projection it pans away from
 * the mouse cursor through strafe sub-actions and enlarges the symmetric frustum by a fixed factor
 * of 100/90. With a perspective projection it merges the world bounds of all loaded scene roots
 * and moves backward on the Swing event thread by a step proportional to the camera's distance to
 * the nearest box corner. The constructor's getter calls create the sub-action fields that moveUp
 * reads directly, and the strafes share one event object.
 */
package net.torlatix.jme_engine.jmeui.inputhandler.inputaction;

import com.jme.bounding.BoundingBox;
import com.jme.input.MouseInput;
import com.jme.input.action.InputActionEvent;
import com.jme.input.action.KeyBackwardAction;
import com.jme.input.action.KeyForwardAction;
import com.jme.input.action.KeyStrafeDownAction;
import com.jme.input.action.KeyStrafeLeftAction;
import com.jme.input.action.KeyStrafeRightAction;
import com.jme.input.action.KeyStrafeUpAction;
import com.jme.math.Vector2f;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;
import com.jme.scene.Node;

import java.awt.Point;

import javax.swing.SwingUtilities;

import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;

/**
 * Cette Classe sert à depalcer la caméra si elle n'est pas en perspective, le
 * mouvement sera celui d'une caméra en perspective on adaptant le champs de La
 * caméra en perspective.
 * 
 */
public class A3DKeyMoveUpParallelAction extends KeyStrafeUpAction {
	/**
	 * The getters build the sub-actions on this camera, so it must be assigned first.
	 */
	private Camera localCamera;
	private KeyStrafeDownAction down;
	private KeyStrafeUpAction up;
	private KeyStrafeLeftAction sLeft;
	private KeyStrafeRightAction sRight;
	/**
	 * Shared by all strafe calls; each setTime right before performAction fixes that move.
	 */
	private InputActionEvent event;
	private KeyForwardAction forward;
	private KeyBackwardAction backward;
	private InputActionEvent event2;

	/**
	 * When true, the perspective branch takes one backward step of 3 % of the nearest-corner
	 * distance instead of the combined move.
	 */
	private boolean buttonAction;

	public A3DKeyMoveUpParallelAction(Camera camera, float speed, boolean buttonAction) {
		super(camera, speed);
		localCamera = camera;
		setSpeed(speed);
		// Sub-actions run at one tenth of this speed, and these calls also make the fields used in
		// moveUp non-null.
		float speed10 = speed / 10;
		getUp().setSpeed(speed10);
		getDown().setSpeed(speed10);
		getsLeft().setSpeed(speed10);
		getsRight().setSpeed(speed10);
		getForward().setSpeed(speed10);
		getBackward().setSpeed(speed10);
		event = new InputActionEvent();
		event2 = new InputActionEvent();
		this.buttonAction = buttonAction;
	}

	@Override
	public void performAction(InputActionEvent evt) {
		moveUp(evt);
	}

	public void moveUp(InputActionEvent evt) {

		float aspect = (float) A3DStandardCanvasGame.getInstance().getCanvas().getWidth()
		        / (float) A3DStandardCanvasGame.getInstance().getCanvas().getHeight();

		// aspect2 is height/width, so dividing rX by it multiplies by the aspect ratio.
		float aspect2 = (float) A3DStandardCanvasGame.getInstance().getCanvas().getHeight()
		        / (float) A3DStandardCanvasGame.getInstance().getCanvas().getWidth();

		// Unlike the zoom-in action, this branch has no lower-bound check, because the frustum
		// only grows here.
		if (localCamera.isParallelProjection()) {

			Vector3f posScreen = new Vector3f(localCamera.getScreenCoordinates(localCamera.getLocation()));
			Vector2f posMouse = new Vector2f(MouseInput.get().getXAbsolute() - posScreen.x, MouseInput.get().getYAbsolute()
			        - posScreen.y);
			float rX = posMouse.x / A3DStandardCanvasGame.getInstance().getCanvas().getWidth();
			float rY = posMouse.y / A3DStandardCanvasGame.getInstance().getCanvas().getHeight();
			// For example, a cursor offset of 25 % of the width, aspect 1.5, bottom 10 and time 1
			// give TimeX = 2*0.25*1.5*10 = 7.5.
			float TimeX = 2 * ((rX / aspect2) * evt.getTime() * localCamera.getFrustumBottom());
			float TimeY = 2 * rY * evt.getTime() * localCamera.getFrustumBottom();

			// Signs are the reverse of the move-down action, so the camera pans away from the
			// cursor; a zero offset on an axis pans nothing on that axis.
			if (posMouse.x > 0) {
				event.setTime(TimeX);
				sLeft.performAction(event);
			}
			else if (posMouse.x < 0) {
				event.setTime(-TimeX);
				sRight.performAction(event);
			}
			if (posMouse.y > 0) {
				event.setTime(-TimeY);
				down.performAction(event);
			}
			else if (posMouse.y < 0) {
				event.setTime(TimeY);
				up.performAction(event);
			}
			// Ignores event time: each call multiplies the half-height by 100/90, so a call undoes
			// one zoom-in step taken at time 1 (45 becomes 50).
			float distanceToCenter = 100 * localCamera.getFrustumBottom() / 90;
			localCamera.setFrustum(-distanceToCenter, 1000, -distanceToCenter * aspect, distanceToCenter * aspect,
			        -distanceToCenter, distanceToCenter);
		}
		else {

			BoundingBox scnBdgVlm = null;
			Node scnNode = null;
			// Each bound is cloned before merging so that mergeLocal changes only the copy; with
			// no bounds, nothing moves.
			for (ISceneJmeGraphCreator cGraph : A3DStandardCanvasGame.getInstance().getLoadedGameState()) {
				scnNode = cGraph.getStateRootNode();
				if (scnNode.getWorldBound() != null) {
					final BoundingBox tmpBb = new BoundingBox();
					scnNode.getWorldBound().clone(tmpBb);
					scnBdgVlm = (scnBdgVlm == null) ? tmpBb : (BoundingBox) scnBdgVlm.mergeLocal(tmpBb);

				}

			}

			if (scnBdgVlm != null) {
				Vector3f center = new Vector3f(scnBdgVlm.getCenter());
				float X = scnBdgVlm.xExtent;
				float Y = scnBdgVlm.yExtent;
				float Z = scnBdgVlm.zExtent;
				final Vector3f[] coin = new Vector3f[8];
				coin[0] = new Vector3f(center.x - X, center.y - Y, center.z + Z);
				coin[1] = new Vector3f(center.x - X, center.y + Y, center.z + Z);
				coin[2] = new Vector3f(center.x + X, center.y + Y, center.z + Z);
				coin[3] = new Vector3f(center.x + X, center.y - Y, center.z + Z);
				coin[4] = new Vector3f(center.x - X, center.y - Y, center.z - Z);
				coin[5] = new Vector3f(center.x - X, center.y + Y, center.z - Z);
				coin[6] = new Vector3f(center.x + X, center.y + Y, center.z - Z);
				coin[7] = new Vector3f(center.x + X, center.y - Y, center.z - Z);

				// distance de la caméra au coin le plus proche de la boîte englobante
				double minDistance = 0;
				// Step sizes below scale with this minimum corner distance.
				for (int i = 0; i < 8; i++) {
					final float DiffX = coin[i].x - localCamera.getLocation().x;
					final float DiffY = coin[i].y - localCamera.getLocation().y;
					final float DiffZ = coin[i].z - localCamera.getLocation().z;
					final double distance = java.lang.Math.sqrt(java.lang.Math.pow(DiffX, 2) + java.lang.Math.pow(DiffY, 2)
					        + java.lang.Math.pow(DiffZ, 2));

					if (i == 0)
						minDistance = distance;
					else if (distance < minDistance) minDistance = distance;
				}

				final double minDistanceUtil = minDistance;

				// Deferred to the Swing event thread, with the cursor read when the task runs.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {

						Point centrecanvas = new Point(A3DStandardCanvasGame.getInstance().getCanvas().getWidth() / 2,
						        A3DStandardCanvasGame.getInstance().getCanvas().getHeight() / 2);
						final float diffX = MouseInput.get().getXAbsolute() - centrecanvas.x;
						final float diffY = MouseInput.get().getYAbsolute() - centrecanvas.y;
						// Strafe times below are negated relative to the zoom-in action. For
						// example, a distance of 20 with the cursor at the left edge gives speedX
						// 1, a left strafe of time -10 (a move right), and a backward step of time
						// 10.
						final float speedX = -1 * (diffX / centrecanvas.x);
						final float speedY = diffY / centrecanvas.y;

						if (buttonAction) {
							event2.setTime((float) (minDistanceUtil * 0.03f));
							backward.performAction(event2);
						}
						else {
							event.setTime((float) (-1 * minDistanceUtil * 0.5 * speedX));
							sLeft.performAction(event);
							event.setTime((float) (-1 * minDistanceUtil * 0.5 * speedY));
							down.performAction(event);

							event2.setTime((float) (minDistanceUtil * 0.5));
							backward.performAction(event2);
						}

					}
				});
			}

		}
		// The only refresh for both branches; the deferred perspective move falls outside it.
		localCamera.update();
	}

	public Camera getCamera() {
		return localCamera;
	}

	/**
	 * Created on first call with the current speed; the constructor then lowers it to one tenth.
	 */
	protected KeyStrafeDownAction getDown() {
		if (down == null) down = new KeyStrafeDownAction(getCamera(), speed);
		return down;
	}

	protected KeyStrafeUpAction getUp() {
		if (up == null) up = new KeyStrafeUpAction(getCamera(), speed);
		return up;
	}

	protected KeyStrafeLeftAction getsLeft() {
		if (sLeft == null) sLeft = new KeyStrafeLeftAction(getCamera(), speed);
		return sLeft;
	}

	protected KeyStrafeRightAction getsRight() {
		if (sRight == null) sRight = new KeyStrafeRightAction(getCamera(), speed);
		return sRight;
	}

	protected KeyForwardAction getForward() {
		if (forward == null) forward = new KeyForwardAction(getCamera(), speed);
		return forward;
	}

	protected KeyBackwardAction getBackward() {
		if (backward == null) backward = new KeyBackwardAction(getCamera(), speed);
		return backward;
	}
}
