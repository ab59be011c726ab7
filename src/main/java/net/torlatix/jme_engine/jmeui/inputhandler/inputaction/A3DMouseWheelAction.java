/*
 * Turns mouse wheel movement into steps of two camera sub-actions. A positive wheel delta runs the
 * down action and a negative one runs the up action, each with an event time of 1; a zero delta
 * does nothing. The constructor calls setSpeed, which builds all four sub-actions through their
 * getters.
 */
package net.torlatix.jme_engine.jmeui.inputhandler.inputaction;

import com.jme.input.Mouse;
import com.jme.input.MouseInput;
import com.jme.input.action.InputActionEvent;
import com.jme.input.action.KeyBackwardAction;
import com.jme.input.action.KeyForwardAction;
import com.jme.input.action.MouseInputAction;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

public class A3DMouseWheelAction
    extends MouseInputAction {

    private KeyForwardAction forward;
    private KeyBackwardAction backward;
    private A3DKeyMoveDownParallelAction down;
    private A3DKeyMoveUpParallelAction up;

    /**
     * One event object, reused for every wheel step.
     */
    private InputActionEvent event;
    private Camera localCamera;

    public A3DMouseWheelAction(Mouse mouse, Camera camera, float speed) {
        super();
        this.mouse = mouse;
        this.speed = speed;
        localCamera = camera;
        // Must run after the camera and speed are assigned, because the getters build the
        // sub-actions from them; it also creates down and up, which performAction reads straight
        // from the fields.
        setSpeed(speed);
        event = new InputActionEvent();
    }

    /**
     * Sets this action and its sub-actions to a fixed speed of 1.
     *
     * @param speed
     *            ignored.
     */
    public void setSpeed(float speed) {
    float speed10 = 1f;
    super.setSpeed(speed10);
    getForward().setSpeed(speed10);
    getBackward().setSpeed(speed10);
    getDown().setSpeed(speed10);
    getUp().setSpeed(speed10);
  }

  /**
   *
   * @param evt InputActionEvent
   */
  public void performAction(InputActionEvent evt) {
        int wheelDelta = MouseInput.get().getWheelDelta();

        if (wheelDelta > 0) {
            event.setTime(1.0f);
            down.performAction(event);
        } else if (wheelDelta < 0) {
            event.setTime(1.0f);
            up.performAction(event);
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
   * @return KeyForwardAction
   */
  protected KeyForwardAction getForward() {
    if (forward == null) {
      forward = new KeyForwardAction(getCamera(), speed);
    }
    return forward;
  }

  /**
   *
   * @return KeyBackwardAction
   */
  protected KeyBackwardAction getBackward() {
    if (backward == null) {
      backward = new KeyBackwardAction(getCamera(), speed);
    }
    return backward;
  }

  /**
   *
   * @return A3DKeyMoveDownParallelAction
   */
  protected A3DKeyMoveDownParallelAction getDown() {
    if (down == null) {
      down = new A3DKeyMoveDownParallelAction(getCamera(), speed, false);
      // The down action gets a copy of the camera's up vector as it is at creation, so later
      // changes to the camera's up do not reach it.
      Vector3f upVec = new Vector3f(getCamera().getUp());
      down.setUpVector(upVec);
    }
    return down;
  }

  /**
   *
   * @return A3DKeyMoveUpParallelAction
   */
  protected A3DKeyMoveUpParallelAction getUp() {
    if (up == null) {
      up = new A3DKeyMoveUpParallelAction(getCamera(), speed, false);
      Vector3f upVec = new Vector3f(getCamera().getUp());
      up.setUpVector(upVec);
    }
    return up;
  }

}
