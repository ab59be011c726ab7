/*
 * Turns mouse wheel steps into camera rotations around a centre point through two rotate
 * sub-actions. A positive delta runs the down action with event time 1, and a negative delta runs
 * the up action with time -1. setCenterRotate stores the centre and passes it to both sub-actions.
 * Each getter builds its sub-action on first use from the camera, the current speed and the centre
 * known at that moment.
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

public class A3DMouseWheelRotateAction
    extends MouseInputAction {

    private KeyForwardAction forward;
    private KeyBackwardAction backward;
    private A3DKeyRotateDownAction down;
    private A3DKeyRotateUpAction up;

    private InputActionEvent event;
    private Camera localCamera;
    /**
     * Centre handed to the rotate sub-actions; null until setCenterRotate runs.
     */
    protected Vector3f centerRotate;

    /**
     * Unlike the other wheel actions, setSpeed is not called here, so down and up are created only
     * when a getter, setCenterRotate or performAction first runs.
     */
    public A3DMouseWheelRotateAction(Mouse mouse, Camera camera, float speed) {
        super();
        this.mouse = mouse;
        this.speed = speed;
        localCamera = camera;
        event = new InputActionEvent();
    }

    /**
     * Sets this action and its sub-actions to a fixed speed of 1.
     *
     * @param speed ignored
     */
    public void setSpeed(float speed) {
    // Calling this builds all four sub-actions if they are missing, with whatever centre is set at
    // that moment.
    float speed10 = 1f;
    super.setSpeed(speed10);
    getForward().setSpeed(speed10);
    getBackward().setSpeed(speed10);
    getDown().setSpeed(speed10);
    getUp().setSpeed(speed10);
  }

    /**
     * 
     * @param centerRotate Vector3f
     */
    public void setCenterRotate(Vector3f centerRotate) {
        // Assigned before getDown and getUp run, so a sub-action first built here is created with
        // the new centre as well as receiving it.
        this.centerRotate = centerRotate;
        getDown().setCenterRotate(centerRotate);
        getUp().setCenterRotate(centerRotate);
    }

    /**
     * 
     * @return Vector3f
     */
    public Vector3f getCenterRotate() {
        return centerRotate;
    }

  /**
   * 
   * @param evt InputActionEvent
   */
  public void performAction(InputActionEvent evt) {
        int wheelDelta = MouseInput.get().getWheelDelta();

        if (wheelDelta > 0) {
            event.setTime(1.0f);
            getDown().performAction(event);
        } else if (wheelDelta < 0) {
            // The up step gets a negative time and the down step a positive one, so the event sign
            // also carries the wheel direction.
            event.setTime( -1.0f);
            getUp().performAction(event);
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
   * @return A3DKeyRotateDownAction
   */
  protected A3DKeyRotateDownAction getDown() {
    if (down == null) {
      // Built with getCenterRotate(), which is null if no centre has been set yet; setCenterRotate
      // later passes a centre to it.
      down = new A3DKeyRotateDownAction(getCamera(), speed, getCenterRotate());
      Vector3f upVec = new Vector3f(getCamera().getUp());
      down.setUpVector(upVec);
    }
    return down;
  }

  /**
   * 
   * @return A3DKeyRotateUpAction
   */
  protected A3DKeyRotateUpAction getUp() {
    if (up == null) {
      up = new A3DKeyRotateUpAction(getCamera(), speed, getCenterRotate());
      Vector3f upVec = new Vector3f(getCamera().getUp());
      up.setUpVector(upVec);
    }
    return up;
  }

}
