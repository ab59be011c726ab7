package com.jme.input.action;

import com.jme.renderer.Camera;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.action.KeyStrafeRightAction} (jME 2 is served by no registry):
 * moves the camera against its left axis by speed times the event's time.
 */
public class KeyStrafeRightAction extends KeyInputAction {

    protected Camera camera;

    public KeyStrafeRightAction(Camera camera, float speed) {
        this.camera = camera;
        this.speed = speed;
    }

    public void performAction(InputActionEvent evt) {
        camera.getLocation().subtractLocal(camera.getLeft().mult(speed * evt.getTime()));
        camera.update();
    }
}
