package com.jme.input.action;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.action.InputActionInterface} (jME 2 is served by no
 * registry): something an input handler performs when its trigger fires.
 */
public interface InputActionInterface {

    void performAction(InputActionEvent event);
}
