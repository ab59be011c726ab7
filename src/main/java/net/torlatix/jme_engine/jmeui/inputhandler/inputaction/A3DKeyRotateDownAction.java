/*
 * Key action that pulls the camera a tenth of the way toward a rotation centre each time it fires,
 * so repeated presses close in geometrically without ever reaching the centre. In parallel
 * projection it also scales the orthographic frustum by 0.9, which zooms the view in. In
 * perspective projection the move is queued on the Swing event thread through invokeLater. The
 * speed given to the constructor is passed on, but moveDown's step does not depend on it.
 */
package net.torlatix.jme_engine.jmeui.inputhandler.inputaction;

import com.jme.input.action.InputActionEvent;
import com.jme.input.action.KeyStrafeDownAction;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

import javax.swing.SwingUtilities;

import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;

public class A3DKeyRotateDownAction extends KeyStrafeDownAction
{

	private Camera localCamera;
	/**
	 * Point the camera moves toward; stored as passed and replaceable through setCenterRotate.
	 */
	private Vector3f centerRotate;

	public A3DKeyRotateDownAction(Camera camera, float speed, Vector3f centre)
	{
		super(camera, speed);
		this.localCamera = camera;
		this.centerRotate = centre;
		setSpeed(speed);
	}

	public void performAction(InputActionEvent evt)
	{
		moveDown(evt);
	}

	public void moveDown(InputActionEvent evt)
	{
		// Canvas width over height, used for the horizontal frustum extent; a zero height gives an
		// infinite or NaN aspect.
		float aspect = ((float)A3DStandardCanvasGame.getInstance().getCanvas().getWidth() / (float)A3DStandardCanvasGame.getInstance()
			.getCanvas().getHeight());
		this.centerRotate = getCenterRotate();
		if(localCamera.isParallelProjection())
		{
			// plus on passe, plus on se rapproche du centre
			float diffX = getCenterRotate().x - localCamera.getLocation().x;
			float diffZ = getCenterRotate().z - localCamera.getLocation().z;
			float diffY = getCenterRotate().y - localCamera.getLocation().y;
			// Example: camera at z 10 and centre at z 0 give diffZ -10, so z becomes 10 + 0.1 *
			// -10 = 9.
			localCamera.setLocation(new Vector3f(localCamera.getLocation().x + 0.1f * diffX, localCamera.getLocation().y + 0.1f * diffY,
				localCamera.getLocation().z + 0.1f * diffZ));
			// Equals 0.9 times the current bottom, so a bottom of 10 becomes 9 and the left/right
			// extent becomes plus or minus 9 times the aspect.
			float distanceToCenter = localCamera.getFrustumBottom() - ((10.0f * localCamera.getFrustumBottom()) / 100.0f);
			localCamera.setFrustum(-distanceToCenter, 1000, -distanceToCenter * aspect, distanceToCenter * aspect, -distanceToCenter,
				distanceToCenter);
		}
		else
		{
			// Only the location change is deferred here; the frustum is left untouched in
			// perspective mode.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					float diffX = getCenterRotate().x - localCamera.getLocation().x;
					float diffZ = getCenterRotate().z - localCamera.getLocation().z;
					float diffY = getCenterRotate().y - localCamera.getLocation().y;
					localCamera.setLocation(new Vector3f(localCamera.getLocation().x + 0.1f * diffX, localCamera.getLocation().y + 0.1f * diffY,
						localCamera.getLocation().z + 0.1f * diffZ));
				}
			});
		}
		localCamera.update();
	}

	public Camera getCamera()
	{
		return localCamera;
	}

	public Vector3f getCenterRotate()
	{
		return centerRotate;
	}

	public void setCenterRotate(Vector3f centerRotate)
	{
		this.centerRotate = centerRotate;
	}

}
