/*
 * Orbits a camera around a fixed centre point while a chosen mouse button is held and the cursor
 * moves. Each performAction call compares the absolute cursor position with the one kept from the
 * previous call. It turns the difference into a rotation axis and angle, rotates the camera's
 * offset from the centre with a quaternion, and re-aims the camera at the centre with world up.
 * When the view comes close to straight up or down, the move is redone about the vertical axis
 * only. setCenterRotate must run before the first drag, because performAction subtracts the centre
 * from the camera location.
 */
package net.torlatix.jme_engine.jmeui.inputhandler.inputaction;

import com.jme.input.Mouse;
import com.jme.input.MouseInput;
import com.jme.input.action.InputActionEvent;
import com.jme.input.action.MouseInputAction;
import com.jme.math.Quaternion;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

import java.awt.Point;

import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;

public class A3DMouseOrbitAction extends MouseInputAction {

    /**
     * Point the camera orbits around and looks at. performAction reads this field, getCenterRotate
     * reads centreRotation, and setCenterRotate fills both with the same reference.
     */
    private Vector3f centerRotate;
    private int mouseButtonForRequired = 0;
    private Camera localCamera;
    /**
     * Cursor position from the previous call. Null means the next call starts a new drag, so the
     * first call of a drag sees no movement and only records the cursor.
     */
    private Point previousPoint;
    private Vector3f centreRotation;
    /**
     * Set when the latest move brought the view near vertical; it makes the move repeat about the
     * vertical axis alone.
     */
    private boolean lockAxis = false;

    /**
     * 
     * @param mouse Mouse
     * @param camera Camera
     * @param speed float
     */
    public A3DMouseOrbitAction(Mouse mouse,
                              Camera camera, float speed) {
        this.mouse = mouse;
        this.speed = speed;
        localCamera = camera;
    }

    /**
     * 
     * @param evt InputActionEvent
     */
    public void performAction(InputActionEvent evt) {
       if (MouseInput.get().isButtonDown(mouseButtonForRequired)) {
           if (previousPoint == null) {
               previousPoint = new Point(MouseInput.get().getXAbsolute(),MouseInput.get().getYAbsolute());
           }
           Point newPos = new Point(MouseInput.get().getXAbsolute(),MouseInput.get().getYAbsolute());
           if ( (newPos != null) && (previousPoint != null)) {
            if (( (newPos.x != previousPoint.x) || (newPos.y != previousPoint.y))
                    && (!(localCamera.isParallelProjection()) || localCamera.isParallelProjection())) {
                Vector3f posprec = new Vector3f(localCamera.getLocation());
                Vector3f dircam2 = new Vector3f(localCamera.getDirection());
                // Canvas centre in pixels. coordFactor weights the horizontal and vertical parts
                // of the axis by how far the cursor is from this centre, so a cursor exactly on it
                // gives a zero axis.
                Point centerPos = new Point(A3DStandardCanvasGame.getInstance().getCanvas().getWidth() / 2,
                                            A3DStandardCanvasGame.getInstance().getCanvas().getHeight() / 2);
                Point coordFactor = new Point(Math.abs(newPos.x - centerPos.x), Math.abs(newPos.y - centerPos.y));
                Vector3f upVector = new Vector3f(0.0f, 1.0f, 0.0f);
                Vector3f rightVector = localCamera.getLeft().negate().normalize();
                float diffX = (float) (newPos.x - previousPoint.x);
                float diffY = (float) (newPos.y - previousPoint.y);
                // The axis is world up scaled by coordFactor.x*diffX plus camera right scaled by
                // coordFactor.y*diffY. Example: on an 800x600 canvas, a cursor moving from
                // (490,300) to (500,300) gives coordFactor (100,0), diffX 10 and diffY 0. The axis
                // is then (0,1000,0), a pure turn around the vertical.
                Vector3f rotateAxis = new Vector3f(coordFactor.x * diffX * upVector.x + coordFactor.y * diffY * rightVector.x,
                                                   coordFactor.x * diffX * upVector.y + coordFactor.y * diffY * rightVector.y,
                                                   coordFactor.x * diffX * upVector.z + coordFactor.y * diffY * rightVector.z);
                Vector3f relPos = localCamera.getLocation().subtract(centerRotate);
                Quaternion rotate = new Quaternion();
                float angleRadian = getSpeed();
                // The angle is minus the drag length in pixels times speed; a 3 by 4 pixel drag
                // with speed 0.01 gives -0.05 radians.
                double normeVecteur = Math.sqrt(Math.pow( (diffX), 2.0) + Math.pow( (diffY), 2.0));
                rotate.fromAngleAxis( (float) ( -(normeVecteur * angleRadian)),
                                     rotateAxis);
                // Rotating the offset from the centre and then adding the centre back keeps the
                // camera at the same distance from it.
                Vector3f newPosVector = rotate.mult(relPos);
                newPosVector = newPosVector.add(centerRotate);
                localCamera.setLocation(newPosVector);
                localCamera.lookAt(centerRotate, upVector);
                // dircam is the direction after the move and dircam2 the direction before it; the
                // checks below compare their signs and vertical parts.
                Vector3f dircam = new Vector3f(localCamera.getDirection());
                // Nearly vertical view reached from a tilted one: lock the axis
                if (((dircam.y >= 0.99) || (dircam.y < -0.99))
                        && (dircam2.getX() != 0.0f) && (dircam2.getZ() != 0)) {
                    lockAxis = true;
                } else if (((dircam2.x > 0.0f && localCamera.getDirection().getX() < 0.0f) ||
                    (dircam2.x < 0.0f && localCamera.getDirection().getX() > 0.0f)) &&
                    ((dircam2.z >= 0.0f && localCamera.getDirection().getZ() < 0.0f
                  || (dircam2.z <= 0.0f && localCamera.getDirection().getZ() > 0.0f))) &&
                    (dircam2.y > 0.99 || dircam2.y < -0.99)) {
                    // The view flipped over the pole: restore the previous camera
                    localCamera.setLocation(posprec);
                    localCamera.lookAt(centerRotate, new Vector3f(0.0f, 1.0f, 0.0f));
                    // Puts the exact old direction back after lookAt, and apply and update push
                    // the old state before the locked retry.
                    localCamera.setDirection(dircam2);
                    localCamera.apply();
                    localCamera.update();
                    lockAxis = true;
                } else {
                    lockAxis = false;
                }
                if (lockAxis) {
                    // Retry the rotation around the vertical axis only
                    diffX = newPos.x - previousPoint.x;
                    // Starts again from the position held before this call. With diffY forced to
                    // zero, the axis reduces to world up scaled by coordFactor.x*diffX.
                    localCamera.setLocation(posprec);
                    localCamera.lookAt(centerRotate, new Vector3f(0.0f, 1.0f, 0.0f));
                    // Clearing previousPoint makes the next call start a fresh drag from wherever
                    // the cursor is then, since this branch returns before previousPoint is
                    // updated at the end.
                    previousPoint = null;
                    diffY = 0;
                    rightVector = localCamera.getLeft().normalize();
                    rotateAxis = new Vector3f(coordFactor.x * diffX * upVector.x + coordFactor.y * diffY * rightVector.x,
                                              coordFactor.x * diffX * upVector.y + coordFactor.y * diffY * rightVector.y,
                                              coordFactor.x * diffX * upVector.z + coordFactor.y * diffY * rightVector.z);
                    posprec = new Vector3f(localCamera.getLocation());
                    relPos = localCamera.getLocation().subtract(centerRotate);
                    rotate = new Quaternion();
                    normeVecteur = Math.sqrt(Math.pow( (diffX), 2.0) + Math.pow( (diffY), 2.0));
                    rotate.fromAngleAxis( (float) ( -(normeVecteur * angleRadian)),
                                         rotateAxis);
                    newPosVector = rotate.mult(relPos);
                    newPosVector = newPosVector.add(centerRotate);
                    localCamera.setLocation(newPosVector);
                    localCamera.lookAt(centerRotate, new Vector3f(0.0f, 1.0f, 0.0f));
                    // A direction with zero x and z looks straight along world up or down; in that
                    // case the camera goes back to where this retry started.
                    if (localCamera.getDirection().x == 0 && localCamera.getDirection().z == 0) {
                        localCamera.setLocation(posprec);
                        localCamera.lookAt(centerRotate, new Vector3f(0.0f, 1.0f, 0.0f));
                        localCamera.update();
                    }
                    localCamera.update();
                    return;
                } else {
                    lockAxis = false;
                }
                localCamera.update();
                // The cursor is remembered only after a completed, unlocked move, so the next
                // delta is measured from here.
                previousPoint = new Point(MouseInput.get().getXAbsolute(),MouseInput.get().getYAbsolute());
            }
          }
          else {
              previousPoint = null;
          }
       }
       // Releasing the button ends the drag, so the next press does not jump by the distance moved
       // while the button was up.
       if (!MouseInput.get().isButtonDown(mouseButtonForRequired))
           previousPoint = null;
   }


    /**
     * 
     * @param center Vector3f
     */
    public void setCenterRotate(Vector3f center) {
        // Both fields share the caller's vector, so later changes to that vector move the orbit
        // centre too.
        centerRotate = center;
        centreRotation = center;
    }

    /**
     *
     * @return Vector3f
     */
    public Vector3f getCenterRotate() {
        // If no centre was ever set, a zero vector is created and kept; it does not fill
        // centerRotate, which performAction uses.
        if (centreRotation == null)
            centreRotation = new Vector3f();
        return centreRotation;
    }


    public int getMouseButtonForRequired() {
        return mouseButtonForRequired;
    }


    public void setMouseButtonForRequired(int mouseButtonForRequired) {
        this.mouseButtonForRequired = mouseButtonForRequired;
    }

    /**
     * Rotates point by angle radians around the line through center with direction axis, using the
     * closed form of that rotation per coordinate; the result is a true rotation only when axis
     * has unit length. Example: axis (0,0,1), center at the origin, point (1,0,0) and angle pi/2
     * give about (0,1,0).
     */
    public Vector3f rotateAroundAxis(Vector3f axis,
                                     Vector3f center, Vector3f point, float angle) {
      float coordX = 0.0f;
      float coordY = 0.0f;
      float coordZ = 0.0f;
      coordX = (float) ( (center.x * (axis.y * axis.y + axis.z * axis.z) -
                          axis.x * (center.y * axis.y + center.z * axis.z - axis.x * point.x -
                                    axis.y * point.y - axis.z * point.z)) * (1 - Math.cos(angle)) +
                        point.x * Math.cos(angle) + (-center.z * axis.y + center.y * axis.z -
                                                     axis.z * point.y + axis.y * point.z) *
                        Math.sin(angle));
      coordY = (float) ( (center.y * (axis.x * axis.x + axis.z * axis.z) - axis.y *
                          (center.x * axis.x + center.z * axis.z - axis.x * point.x - axis.y *
                           point.y - axis.z * point.z)) * (1 - Math.cos(angle)) + point.y *
                        Math.cos(angle) +
                        (center.z * axis.x - center.x * axis.z + axis.z * point.x -
                         axis.x * point.z) * Math.sin(
              angle));
      coordZ = (float) ( (center.z * (axis.x * axis.x + axis.y * axis.y) - axis.z *
                          (center.x * axis.x + center.y * axis.y - axis.x * point.x - axis.y *
                           point.y - axis.z * point.z)) * (1 - Math.cos(angle)) + point.z *
                        Math.cos(angle) +
                        (-center.y * axis.x + center.x * axis.y - axis.y * point.x +
                         axis.x * point.y) * Math.sin(angle));
      return new Vector3f(coordX, coordY, coordZ);
    }

}
