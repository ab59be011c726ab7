package com.jme.input.action;

import com.jme.math.Quaternion;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.action.KeyRotateLeftAction} (jME 2 is served by no registry):
 * turns the camera to the left around its up axis (or the lock axis) by speed times the event's time.
 */
public class KeyRotateLeftAction extends KeyInputAction {

    protected Camera camera;

    private Vector3f lockAxis;

    /** Turns around this axis rather than the camera's up axis. */
    public void setLockAxis(Vector3f lockAxis) {
        this.lockAxis = lockAxis;
    }

    /** Turns the camera axes by the angle around the axis. */
    static void turn(Camera camera, float angle, Vector3f axis) {
        Quaternion incr = new Quaternion().fromAngleNormalAxis(angle, axis.normalize());
        camera.getLeft().set(incr.mult(camera.getLeft()));
        camera.getUp().set(incr.mult(camera.getUp()));
        camera.getDirection().set(incr.mult(camera.getDirection()));
        camera.normalize();
        camera.update();
    }

    public KeyRotateLeftAction(Camera camera, float speed) {
        this.camera = camera;
        this.speed = speed;
    }

    public void performAction(InputActionEvent evt) {
        KeyRotateLeftAction.turn(camera, speed * evt.getTime(), lockAxis != null ? lockAxis : camera.getUp());
    }
}
