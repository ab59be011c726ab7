package com.jme.input.joystick;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.joystick.JoystickInput} (jME 2 is served by no
 * registry; no device is opened): there is never a joystick to destroy.
 */
public abstract class JoystickInput {

    public static void destroyIfInitalized() {
    }
}
