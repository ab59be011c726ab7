/*
 * Moves the camera on mouse wheel steps, choosing jME key actions by projection. Under parallel
 * projection, a positive delta runs a backward move and a negative one a forward move. Otherwise,
 * a positive delta strafes down and a negative one strafes up. Every step uses one reused event
 * whose time is set to speed. setSpeed, called from the constructor, creates all four sub-actions
 * and gives them the same speed.
 */
package net.torlatix.jme_engine.jmeui.inputhandler.inputaction;

import com.jme.input.Mouse;
import com.jme.input.MouseInput;
import com.jme.input.action.InputActionEvent;
import com.jme.input.action.KeyBackwardAction;
import com.jme.input.action.KeyForwardAction;
import com.jme.input.action.KeyInputAction;
import com.jme.input.action.KeyStrafeDownAction;
import com.jme.input.action.KeyStrafeUpAction;
import com.jme.input.action.MouseInputAction;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

public class A3DMouseWheelNavAction
    extends MouseInputAction {

    private InputActionEvent event;
    private Camera localCamera;
    /**
     * Forward move used for negative wheel steps under parallel projection; created by
     * getElevateUp.
     */
    protected KeyForwardAction elevateUp;
    protected KeyBackwardAction elevateDown;
    protected KeyStrafeUpAction eup;
    protected KeyStrafeDownAction edown;

    public A3DMouseWheelNavAction(Mouse mouse, Camera camera, float speed) {
        super();
        this.mouse = mouse;
        this.speed = speed;
        localCamera = camera;
        setSpeed(speed);
        event = new InputActionEvent();
    }

    /**
     *
     * @param evt InputActionEvent
     */
    public void performAction(InputActionEvent evt) {
      int wheelDelta = MouseInput.get().getWheelDelta();
      // The parallel branch reads elevateUp and elevateDown straight from the fields, so it relies
      // on the constructor's setSpeed having created them; the other branch goes through the
      // getters.
      if (localCamera.isParallelProjection()) {
        if (wheelDelta > 0) {
            event.setTime(speed);
            elevateDown.performAction(event);
        } else if (wheelDelta < 0) {
            event.setTime(speed);
            elevateUp.performAction(event);
        }
      }
      else {
        if (wheelDelta > 0) {
            event.setTime(speed);
            getDownN().performAction(event);
        } else if (wheelDelta < 0) {
            event.setTime(speed);
            getUpN().performAction(event);
        }
      }
    }

  /**
   *
   * @return Camera
   */
  public Camera getCamera() {
    return localCamera;
  }

  /**
   *
   * @return KeyInputAction
   */
  protected KeyInputAction getElevateUp() {
    if (elevateUp == null) {
        elevateUp = new KeyForwardAction(getCamera(), speed);
    }
    return elevateUp;
  }

  /**
   *
   * @return KeyBackwardAction
   */
  protected KeyBackwardAction getElevateDown() {
    if (elevateDown == null) {
        elevateDown = new KeyBackwardAction(getCamera(), speed);
    }
    return elevateDown;
  }

  /**
   *
   * @return KeyStrafeDownAction
   */
  protected KeyStrafeDownAction getDownN() {
    if (edown == null) {
        edown = new KeyStrafeDownAction(getCamera(), speed);
        // A copy of the camera's up vector at creation time, so later changes to the camera's up
        // are not seen by this action.
        Vector3f upVec = new Vector3f(getCamera().getUp());
        edown.setUpVector(upVec);
    }
    return edown;
  }

  /**
   *
   * @return KeyStrafeUpAction
   */
  protected KeyStrafeUpAction getUpN() {
    if (eup == null) {
        eup = new KeyStrafeUpAction(getCamera(), speed);
        Vector3f upVec = new Vector3f(getCamera().getUp());
        eup.setUpVector(upVec);
    }
    return eup;
  }

  /**
   *
   * @param speed float
   */
  public void setSpeed(float speed) {
   // Keeps the given speed and passes it to every sub-action; calling it builds any sub-action not
   // yet created.
   this.speed = speed;
   float speed5 = speed;
   super.setSpeed(speed5);
   getElevateDown().setSpeed(speed5);
      getElevateUp().setSpeed(speed5);
      getDownN().setSpeed(speed5);
      getUpN().setSpeed(speed5);
  }



}
