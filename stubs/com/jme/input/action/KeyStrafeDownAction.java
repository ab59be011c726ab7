package com.jme.input.action;

import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.action.KeyStrafeDownAction} (jME 2 is served by no registry):
 * moves the camera against the up vector (y unless set) by speed times the event's time.
 */
public class KeyStrafeDownAction extends KeyInputAction {

    protected Camera camera;

    private final Vector3f upVector = new Vector3f(Vector3f.UNIT_Y);

    public void setUpVector(Vector3f upVector) {
        this.upVector.set(upVector);
    }

    public KeyStrafeDownAction(Camera camera, float speed) {
        this.camera = camera;
        this.speed = speed;
    }

    public void performAction(InputActionEvent evt) {
        camera.getLocation().subtractLocal(upVector.mult(speed * evt.getTime()));
        camera.update();
    }
}
