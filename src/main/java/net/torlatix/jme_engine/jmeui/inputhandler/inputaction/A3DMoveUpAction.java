/*
 * Zooms a parallel-projection camera out by enlarging its frustum, mirroring the move-down action:
 * the frustum stays centred and its width is scaled by the canvas aspect ratio. Without keepSpeed,
 * the half-height from the frustum bottom grows by a factor of 100/90. With keepSpeed, it grows by
 * half the length of a step along the camera's left vector at speed times the event time, and the
 * camera location is restored afterwards.
 */
package net.torlatix.jme_engine.jmeui.inputhandler.inputaction;

import com.jme.input.action.InputActionEvent;
import com.jme.input.action.KeyStrafeUpAction;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;

public class A3DMoveUpAction
    extends KeyStrafeUpAction {

    private Camera localCamera;
    private boolean keepSpeed;
    /**
     * Own speed field used for the step length; setSpeed writes only this field.
     */
    private float speed;

    /**
     * 
     * @param camera Camera
     * @param speed float
     * @param keepSpeed boolean
     */
    public A3DMoveUpAction(Camera camera, float speed, boolean keepSpeed) {
        super(camera, speed);

        localCamera = camera;
        this.keepSpeed = keepSpeed;
        this.speed = speed;
    }

    /**
     * 
     * @param evt InputActionEvent
     */
    public void performAction(InputActionEvent evt) {
        moveUp(evt);
    }

    /**
     * Enlarges the parallel projection frustum, zooming out.
     *
     * @param evt InputActionEvent
     */
    public void moveUp(InputActionEvent evt) {
        float aspect = ((float) A3DStandardCanvasGame.getInstance().getCanvas().getWidth()) /
                          ((float) A3DStandardCanvasGame.getInstance().getCanvas().getHeight());
        if (!keepSpeed) {
          // Example: a bottom of 9 becomes 10, undoing one 10 percent shrink by the move-down
          // action.
          float distanceToCenter = (100* localCamera.getFrustumBottom()) / 90;
          localCamera.setFrustum( -distanceToCenter, 1000, ( -distanceToCenter) * aspect, (distanceToCenter) * aspect, -distanceToCenter, distanceToCenter);
        }
        else {
           Vector3f loc = localCamera.getLocation();
           Vector3f locSave = loc.clone();
           Vector3f newloc = loc.addLocal(
               localCamera.getLeft().mult(speed * evt.getTime()));
           Vector3f diffLoc = new Vector3f(newloc.x - locSave.x,
               newloc.y - locSave.y,
               newloc.z - locSave.z);
           double distance = Math.sqrt(Math.pow( (diffLoc.x), 2) +
                                       Math.pow( (diffLoc.y), 2) +
                                       Math.pow( (diffLoc.z), 2));
           float distanceToCenter = localCamera.getFrustumBottom() +
                                            ( (getSpeed() * localCamera.getFrustumBottom()) /
                                             100);
                                // Example: speed 4, time 1 and a unit left vector give a distance
                                // of 4, so a bottom of 10 becomes 12; there is no upper limit.
                                distanceToCenter = ((float) (localCamera.
                                    getFrustumBottom() +
                                    (distance / 2)));
           localCamera.setFrustum( -distanceToCenter, 1000, ( -distanceToCenter) * aspect, (distanceToCenter) * aspect, -distanceToCenter, distanceToCenter);
           localCamera.setLocation(locSave);

        }
    }

    /**
     * 
     * @param speed float
     */
    public void setSpeed(float speed) {
   this.speed = speed;
  }

}
