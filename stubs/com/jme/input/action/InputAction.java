package com.jme.input.action;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.action.InputAction} (jME 2 is served by no registry):
 * an action with a speed.
 */
public abstract class InputAction implements InputActionInterface {

    protected float speed;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
