package net.torlatix.jme_engine.jmeui.inputhandler.inputaction;

import com.jme.bounding.BoundingBox;
import com.jme.input.MouseInput;
import com.jme.input.action.InputActionEvent;
import com.jme.input.action.KeyForwardAction;
import com.jme.input.action.MouseInputAction;
import com.jme.math.Vector2f;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;
import com.jme.scene.Node;

import java.awt.Point;

import javax.swing.SwingUtilities;

import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;

/**
 * Mouse-drag zoom: a drag with button 1 held shrinks or grows the orthographic frustum in 2D, and
 * moves the camera along its view axis in 3D.
 */
public class A3DRightClickZoomAction extends MouseInputAction {
	
	private Camera localCamera;
	private InputActionEvent event;
	private KeyForwardAction forward;
	private Point rightPoint;

	public A3DRightClickZoomAction(Camera cam, float speed) {
		this.localCamera = cam;
		this.event = new InputActionEvent();
		this.getForward().setSpeed(speed);
	}

	public void performAction(InputActionEvent evt) {
		// While button 1 is held, the first frame records the anchor point and later frames zoom
		// by the movement since the last frame.
		if (MouseInput.get().isButtonDown(1)) {
			if (rightPoint == null) {
				rightPoint = new Point(MouseInput.get().getXAbsolute(),MouseInput.get().getYAbsolute());
				MouseInput.get().setCursorVisible(true);
			}
			Point newPos = new Point(MouseInput.get().getXAbsolute(),MouseInput.get().getYAbsolute());
			// Zoom runs only when the cursor actually moved, so holding the button still changes
			// nothing.
			if (newPos != null && rightPoint != null && (newPos.x != rightPoint.x || newPos.y != rightPoint.y)) {
				// Time is forced to 1 so the 2D step uses the full percentage of mouse movement,
				// whatever the frame time.
				evt.setTime(1);
				zoomOnRightClick(evt, newPos, rightPoint);
				// The anchor moves forward each frame, so each step uses only the change since the
				// previous frame.
				rightPoint = newPos;
			}
		}
		else { // First we desactivate rightclick
			// Releasing the button clears the anchor, so the next press starts a fresh drag and
			// does not jump.
			rightPoint = null;
		}
	}

	private void zoomOnRightClick(InputActionEvent evt, Point newPoint, Point rightPoint) {
		
		// The aspect ratio keeps the horizontal frustum proportional to the vertical one. For
		// example, an 800x600 canvas gives 1.333.
		float aspect = (float)A3DStandardCanvasGame.getInstance().getCanvas().getWidth()/A3DStandardCanvasGame.getInstance().getCanvas().getHeight();
		
		// Calcul de la direction à prendre (vecteur de différence entre le nouveau point et le précédent
		Vector2f posMouse = new Vector2f(rightPoint.x-newPoint.x,rightPoint.y-newPoint.y);
		//Now we check if our scene is parallel projection camera, so we move it 
		if (localCamera.isParallelProjection()) {
			
			/*
			 *  If true, it means that we are in 2D mode, so we check if we are moving to top or to bottom
			 * (if posMouse.y > 0, it means that we are moving to the bottom)
			 */
			if (posMouse.y > 0) {
				
				// Each pixel of movement removes 1% of the current half-height. The step is
				// skipped if the result would fall to 1e-4 or less, which keeps the frustum from
				// collapsing or inverting. For example, with a bottom of 10 and a move of 20
				// pixels, the new bottom is 10 - 2 = 8.
				if (localCamera.getFrustumBottom()-Math.abs(posMouse.y)*localCamera.getFrustumBottom()/100 > Math.pow(10, -4)) {
					float distanceToCenter = localCamera.getFrustumBottom()-evt.getTime()*(Math.abs(posMouse.y)*localCamera.getFrustumBottom()/100);
					localCamera.setFrustum(-distanceToCenter,1000, -distanceToCenter*aspect, distanceToCenter*aspect, -distanceToCenter, distanceToCenter);
				}
			} else {
				
				// Zooming out grows the half-height by 1% per pixel, with no upper limit.
				float distanceToCenter = localCamera.getFrustumBottom()+evt.getTime()*(Math.abs(posMouse.y)*localCamera.getFrustumBottom()/100);
				
				localCamera.setFrustum(-distanceToCenter,1000, -distanceToCenter*aspect, distanceToCenter*aspect, -distanceToCenter, distanceToCenter);
				
			}
		}// Now we are in 3D mode
		else {
			// We search the limit points (max distance for X, Y and Z)
			Node scnNode = null;
			// This stays null if no loaded scene has a world bound, and then no zoom is done.
			BoundingBox scnBdgVlm = null;
			// Merge the world bounds of all loaded scenes
			for (ISceneJmeGraphCreator cGraph : A3DStandardCanvasGame.getInstance().getLoadedGameState()) {
				
				scnNode = cGraph.getStateRootNode();
				if (scnNode.getWorldBound() != null) {
					BoundingBox tmpBb = new BoundingBox();
					scnNode.getWorldBound().clone(tmpBb);
					scnBdgVlm = (scnBdgVlm == null)? tmpBb : (BoundingBox)scnBdgVlm.mergeLocal(tmpBb);
				}
			}

			if (scnBdgVlm == null) {
				return;
			}
			// Calculating the center of scene
			Vector3f center = new Vector3f(scnBdgVlm.getCenter());
			// Calculating of X, Y, Z extent
			float X = scnBdgVlm.xExtent;
			float Y = scnBdgVlm.yExtent;
			float Z = scnBdgVlm.zExtent;

			// Calculating the geométrie coordonates (X,Y,Z) of each corner
			Vector3f[] coin = new Vector3f[8]; 
			coin[0] = new Vector3f(center.x-X,center.y-Y,center.z+Z);
			coin[1] = new Vector3f(center.x-X,center.y+Y,center.z+Z);
			coin[2] = new Vector3f(center.x+X,center.y+Y,center.z+Z);
			coin[3] = new Vector3f(center.x+X,center.y-Y,center.z+Z);
			coin[4] = new Vector3f(center.x-X,center.y-Y,center.z-Z);
			coin[5] = new Vector3f(center.x-X,center.y+Y,center.z-Z);
			coin[6] = new Vector3f(center.x+X,center.y+Y,center.z-Z);
			coin[7] = new Vector3f(center.x+X,center.y-Y,center.z-Z);

			double maxDistance = 0;
			// Now we calculate the max distance between one of this point and the cam absolute position
			for (int i=0 ; i < 8; i++){
				// (X2-X1)² + (Y2-Y1)² + (Z2-Z1)²
				float DiffX = coin[i].x - localCamera.getLocation().x;
				float DiffY = coin[i].y - localCamera.getLocation().y;
				float DiffZ = coin[i].z - localCamera.getLocation().z;
				
				double distance = Math.sqrt(Math.pow(DiffX, 2) + Math.pow(DiffY, 2) + Math.pow(DiffZ, 2));
				
				if(i == 0) {
					maxDistance = distance;
				} else if(distance > maxDistance) {
					maxDistance = distance;
				}
			}
			final double maxDistanceUtil = maxDistance;
			// The vertical drag becomes a fraction of the canvas height. The sign gives the
			// direction, and the fraction is scaled by the farthest-corner distance.
			evt.setTime(posMouse.y/A3DStandardCanvasGame.getInstance().getCanvas().getHeight());
			final float zoomTime = evt.getTime();
			// Zoom in or zoom out
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// The forward action runs later on the Swing thread and reuses the shared
					// event instance.
					event.setTime((float)(maxDistanceUtil * -zoomTime));
					forward.performAction(event);
				}
			});
		}

	}

	protected KeyForwardAction getForward() {
		if (forward == null) {
			// The speed here is the inherited field. The constructor then overrides it through
			// setSpeed.
			forward = new KeyForwardAction(this.getCamera(), speed);
		}
		return forward;
	}

	public Camera getCamera() {
		return localCamera;
	}
}
