package com.jme.input.action;

import com.jme.renderer.Camera;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.action.KeyLookDownAction} (jME 2 is served by no registry):
 * tilts the camera down around its left axis by speed times the event's time.
 */
public class KeyLookDownAction extends KeyInputAction {

    protected Camera camera;

    public KeyLookDownAction(Camera camera, float speed) {
        this.camera = camera;
        this.speed = speed;
    }

    public void performAction(InputActionEvent evt) {
        KeyRotateLeftAction.turn(camera, speed * evt.getTime(), camera.getLeft());
    }
}
