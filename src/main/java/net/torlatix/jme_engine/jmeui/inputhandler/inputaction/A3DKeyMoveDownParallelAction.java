/*
 * Zooms a camera in, with different behaviour for each projection type. With a parallel projection
 * it pans toward the mouse cursor through strafe sub-actions and shrinks the symmetric frustum by
 * 10 % per unit of event time. With a perspective projection it merges the world bounds of all
 * loaded scene roots, finds the camera's distance to the nearest box corner, and moves forward on
 * the Swing event thread by a step proportional to that distance. The constructor's getter calls
 * create the sub-action fields that moveDown reads directly, and both branches reuse the same two
 * event objects.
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
public class A3DKeyMoveDownParallelAction extends KeyStrafeDownAction {
	/**
	 * The getters build the sub-actions on this camera, so it must be assigned before they are
	 * called.
	 */
	private Camera localCamera;
	private KeyStrafeDownAction down;
	private KeyStrafeUpAction up;
	private KeyStrafeLeftAction sLeft;
	private KeyStrafeRightAction sRight;
	/**
	 * Reused for every strafe call; its time is overwritten just before each performAction, so
	 * each move depends only on the setTime right above it.
	 */
	private InputActionEvent event;
	private KeyForwardAction forward;
	private KeyBackwardAction backward;
	private InputActionEvent event2;

	/**
	 * When true, the perspective branch takes one small forward step of 3 % of the nearest-corner
	 * distance instead of the combined pan and forward move.
	 */
	private boolean buttonAction;

	public A3DKeyMoveDownParallelAction(Camera camera, float speed, boolean buttonAction) {
		super(camera, speed);
		localCamera = camera;
		setSpeed(speed);
		// Sub-actions run at one tenth of this action's speed, so a speed of 10 gives steps of 1
		// unit per unit of event time. These getter calls also create the instances, which
		// moveDown reads as fields.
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
		moveDown(evt);
	}

	public void moveDown(InputActionEvent evt) {

		float aspect = (float) A3DStandardCanvasGame.getInstance().getCanvas().getWidth()
		        / (float) A3DStandardCanvasGame.getInstance().getCanvas().getHeight();

		// heightWidht is the reciprocal of aspect, so dividing by it below multiplies by the
		// aspect ratio; a zero canvas size yields float Infinity or NaN, not an exception.
		float heightWidht = (float) A3DStandardCanvasGame.getInstance().getCanvas().getHeight()
		        / (float) A3DStandardCanvasGame.getInstance().getCanvas().getWidth();

		if (localCamera.isParallelProjection()) {

			// Tests bottom*(1 - 0.1*time) > 1e-4, so the zoom runs only while the shrunk
			// half-height stays positive. For example, bottom 50 and time 1 gives 45 and proceeds,
			// while a time of 10 or more leaves the frustum unchanged.
			if ((localCamera.getFrustumBottom() - evt.getTime() * (10 * localCamera.getFrustumBottom() / 100)) > Math.pow(10, -4)) {

				Vector3f posScreen = new Vector3f(localCamera.getScreenCoordinates(localCamera.getLocation()));
				Vector2f posMouse = new Vector2f(MouseInput.get().getXAbsolute() - posScreen.x, MouseInput.get()
				        .getYAbsolute()
				        - posScreen.y);
				// Cursor offset as a fraction of canvas size; the horizontal step
				// 2*rX*aspect*time*bottom is scaled to the frustum width, the vertical step to its
				// height.
				float rX = posMouse.x / A3DStandardCanvasGame.getInstance().getCanvas().getWidth();
				float rY = posMouse.y / A3DStandardCanvasGame.getInstance().getCanvas().getHeight();
				float TimeX = 2 * ((rX / heightWidht) * evt.getTime() * localCamera.getFrustumBottom());
				float TimeY = 2 * rY * evt.getTime() * localCamera.getFrustumBottom();

				// A negative time reverses a strafe, so both branches move toward the cursor:
				// positive x strafes left by -TimeX, negative x strafes right by TimeX, which is
				// itself negative. An x of exactly 0 pans nothing.
				if (posMouse.x > 0) {
					event.setTime(-TimeX);
					sLeft.performAction(event);
				}
				else if (posMouse.x < 0) {
					event.setTime(TimeX);
					sRight.performAction(event);
				}
				// The else also takes y equal to zero, where TimeY is 0 and the up strafe moves
				// nothing.
				if (posMouse.y > 0) {
					event.setTime(TimeY);
					down.performAction(event);
				}
				else {
					event.setTime(-TimeY);
					up.performAction(event);
				}
				// The same value tested above: 10 % of the half-height removed per unit of event
				// time.
				float distanceToCenter = localCamera.getFrustumBottom()
				        - evt.getTime()
				        * (10
				        * localCamera
				                .getFrustumBottom() / 100);

				// The frustum stays centred, with left/right at ±d*aspect and top/bottom at ±d, so
				// the next call reads d back through getFrustumBottom.
				localCamera.setFrustum(-distanceToCenter, 1000, -distanceToCenter * aspect, distanceToCenter * aspect,
				        -distanceToCenter, distanceToCenter);
			}
			localCamera.update();
		}
		else {

			BoundingBox scnBdgVlm = null;
			Node scnNode = null;
			// Each root's bound is cloned before merging, so mergeLocal only changes the copy.
			// Roots without a bound are skipped, and if none has one, nothing moves.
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
				// Steps below scale with this minimum corner distance, so the camera slows as it
				// nears the scene.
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

				// Runs later on the Swing event thread and reads the cursor at that moment, so the
				// move does not happen within this call.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {

						Point centrecanvas = new Point(A3DStandardCanvasGame.getInstance().getCanvas().getWidth() / 2,
						        A3DStandardCanvasGame.getInstance().getCanvas().getHeight() / 2);
						final float diffX = MouseInput.get().getXAbsolute() - centrecanvas.x;
						final float diffY = MouseInput.get().getYAbsolute() - centrecanvas.y;
						// Offsets are normalised to about -1..1 from the canvas centre, and speedX
						// is negated so a cursor right of centre strafes right. For example, a
						// distance of 20 with the cursor at the right edge gives a left strafe of
						// time -10 and a forward step of time 10.
						final float speedX = -1 * (diffX / centrecanvas.x);
						final float speedY = diffY / centrecanvas.y;

						if (buttonAction) {
							event2.setTime((float) (minDistanceUtil * 0.03f));
							forward.performAction(event2);
						}
						else {
							event.setTime((float) (minDistanceUtil * 0.5 * speedX));
							sLeft.performAction(event);
							event.setTime((float) (minDistanceUtil * 0.5 * speedY));
							down.performAction(event);

							event2.setTime((float) (minDistanceUtil * 0.5));
							forward.performAction(event2);
						}

					}
				});

			}

		}
		// Refreshes the camera after the frustum change; the deferred perspective move is not
		// included.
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
