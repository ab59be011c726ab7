/*
 * Zooms a parallel-projection camera in by shrinking its frustum, keeping it centred and scaling
 * its width by the canvas aspect ratio. Without keepVitesse, each call cuts the half-height, read
 * from the frustum bottom, by 10 percent. With keepVitesse, the cut is half the distance the
 * camera would travel along its left vector at speed times the event time. The camera location is
 * put back afterwards, so only the frustum changes.
 */
package net.torlatix.jme_engine.jmeui.inputhandler.inputaction;

import com.jme.input.action.InputActionEvent;
import com.jme.input.action.KeyStrafeDownAction;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;

public class A3DMoveDownAction
    extends KeyStrafeDownAction {
    private Camera localCamera;
    private boolean keepVitesse;
    private boolean navigation;

    /**
     * 
     * @param c Camera
     * @param speed float
     * @param keepVitesse boolean
     * @param navigation boolean
     */
    public A3DMoveDownAction(Camera c, float speed, boolean keepVitesse, boolean navigation) {
        super(c, speed);

        localCamera = c;
        this.keepVitesse = keepVitesse;
        this.speed = speed;
        this.navigation = navigation;
 }

    /**
     * 
     * @param evt InputActionEvent
     */
    public void performAction(InputActionEvent evt) {
        moveDown(evt);
    }

    /**
     * Shrinks the parallel projection frustum, zooming in.
     *
     * @param evt InputActionEvent
     */
    public void moveDown(InputActionEvent evt) {
        float aspect = ((float) A3DStandardCanvasGame.getInstance().getCanvas().getWidth()) /
                          ((float) A3DStandardCanvasGame.getInstance().getCanvas().getHeight());
        if (!keepVitesse) {
            // Example: a bottom of 10 gives 9, so the new frustum spans -9 to 9 vertically, the
            // near plane becomes -9, and on an 800x600 canvas the sides sit at -12 and 12.
            float distanceToCenter = localCamera.getFrustumBottom() -
                                         ( (10 * localCamera.getFrustumBottom()) / 100);
            localCamera.setFrustum( -distanceToCenter, 1000,
                                        ( -distanceToCenter) * aspect,
                                       (distanceToCenter) * aspect,
                                      -distanceToCenter,
                                      distanceToCenter);
        }
        else {
            Vector3f loc = localCamera.getLocation();
            Vector3f locSave = loc.clone();
            // loc is changed in place, so locSave keeps the original location for the restore at
            // the end.
            Vector3f newloc = loc.addLocal(
                localCamera.getLeft().mult(speed * evt.getTime()));
            Vector3f diffLoc = new Vector3f(newloc.x - locSave.x,
                newloc.y - locSave.y,
                newloc.z - locSave.z);
            // distance is the length of the trial step; with a unit left vector, speed 4 and time
            // 1 it is 4, so a bottom of 10 becomes 8.
            double distance = Math.sqrt(Math.pow( (diffLoc.x), 2) +
                                        Math.pow( (diffLoc.y), 2) +
                                        Math.pow( (diffLoc.z), 2));
            float distanceToCenter = localCamera.getFrustumBottom() -
                                         ( (getSpeed() * localCamera.getFrustumBottom()) /
                                          100);
            distanceToCenter = ((float) (localCamera.getFrustumBottom()
                                             - (distance / 2)));
            // Outside navigation mode, a step that would make the half-height zero or negative
            // keeps the current size instead; for example, a bottom of 1 with a distance of 4
            // gives -1 and stays 1.
            if (!navigation && (distanceToCenter <= 0 ))
                distanceToCenter = localCamera.getFrustumBottom();
            localCamera.setFrustum( -distanceToCenter, 1000,
                                    ( -distanceToCenter ) * aspect,
                                    distanceToCenter * aspect,
                                    -distanceToCenter,
                                    distanceToCenter);
            localCamera.setLocation(locSave);
       }
    }

}
