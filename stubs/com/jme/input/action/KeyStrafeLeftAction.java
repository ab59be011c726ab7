package com.jme.input.action;

import com.jme.renderer.Camera;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.action.KeyStrafeLeftAction} (jME 2 is served by no registry):
 * moves the camera along its left axis by speed times the event's time.
 */
public class KeyStrafeLeftAction extends KeyInputAction {

    protected Camera camera;

    public KeyStrafeLeftAction(Camera camera, float speed) {
        this.camera = camera;
        this.speed = speed;
    }

    public void performAction(InputActionEvent evt) {
        camera.getLocation().addLocal(camera.getLeft().mult(speed * evt.getTime()));
        camera.update();
    }
}
