/*
 * Key action that pushes the camera away from a rotation centre by a tenth of its current offset
 * each time it fires, so the distance grows by a factor of 1.1 per press. In parallel projection
 * the orthographic frustum grows by dividing its bottom by 0.9, which reverses one 0.9 shrink of
 * the rotate-down action. In perspective projection the move is queued on the Swing event thread
 * through invokeLater.
 */
package net.torlatix.jme_engine.jmeui.inputhandler.inputaction;

import com.jme.input.action.InputActionEvent;
import com.jme.input.action.KeyStrafeUpAction;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

import javax.swing.SwingUtilities;

import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;

public class A3DKeyRotateUpAction extends KeyStrafeUpAction
{

	private Camera localCamera;
	private Vector3f centerRotate;

	public A3DKeyRotateUpAction(Camera camera, float speed, Vector3f centre)
	{
		super(camera, speed);
		this.localCamera = camera;
		this.centerRotate = centre;
		setSpeed(speed);
	}

	public void performAction(InputActionEvent evt)
	{
		moveUp(evt);
	}

	public void moveUp(InputActionEvent evt)
	{
		// Canvas aspect ratio; the height is promoted to float, so this is float division, and a
		// zero height gives infinity or NaN.
		float aspect = ((float)A3DStandardCanvasGame.getInstance().getCanvas().getWidth() / A3DStandardCanvasGame.getInstance().getCanvas().getHeight());
		this.centerRotate = getCenterRotate();
		if(localCamera.isParallelProjection())
		{
			// plus on passe, plus on s'eloigne du centre
			float diffX = getCenterRotate().x - localCamera.getLocation().x;
			float diffZ = getCenterRotate().z - localCamera.getLocation().z;
			float diffY = getCenterRotate().y - localCamera.getLocation().y;
			// Subtracting the offset moves the camera away: camera z 10 and centre z 0 give diffZ
			// -10, so the new z is 10 + 1 = 11.
			localCamera.setLocation(new Vector3f(localCamera.getLocation().x - 0.1f * diffX, localCamera.getLocation().y - 0.1f * diffY,
				localCamera.getLocation().z - 0.1f * diffZ));
			// Example: a bottom of 9 gives 100 * 9 / 90 = 10, so near, top and bottom span plus or
			// minus 10 and left/right span plus or minus 10 times the aspect.
			float distanceToCenter = (100.f * localCamera.getFrustumBottom()) / 90.0f;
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
					localCamera.setLocation(new Vector3f(localCamera.getLocation().x - 0.1f * diffX, localCamera.getLocation().y - 0.1f * diffY,
						localCamera.getLocation().z - 0.1f * diffZ));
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
