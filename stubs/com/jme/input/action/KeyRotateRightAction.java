package com.jme.input.action;

import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.action.KeyRotateRightAction} (jME 2 is served by no registry):
 * turns the camera to the right around its up axis (or the lock axis) by speed times the event's time.
 */
public class KeyRotateRightAction extends KeyInputAction {

    protected Camera camera;

    private Vector3f lockAxis;

    /** Turns around this axis rather than the camera's up axis. */
    public void setLockAxis(Vector3f lockAxis) {
        this.lockAxis = lockAxis;
    }


    public KeyRotateRightAction(Camera camera, float speed) {
        this.camera = camera;
        this.speed = speed;
    }

    public void performAction(InputActionEvent evt) {
        KeyRotateLeftAction.turn(camera, -speed * evt.getTime(), lockAxis != null ? lockAxis : camera.getUp());
    }
}
