package com.jme.input.action;

import com.jme.renderer.Camera;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.action.KeyBackwardAction} (jME 2 is served by no registry):
 * moves the camera back along its direction by speed times the event's time.
 */
public class KeyBackwardAction extends KeyInputAction {

    protected Camera camera;

    public KeyBackwardAction(Camera camera, float speed) {
        this.camera = camera;
        this.speed = speed;
    }

    public void performAction(InputActionEvent evt) {
        camera.getLocation().subtractLocal(camera.getDirection().mult(speed * evt.getTime()));
        camera.update();
    }
}
