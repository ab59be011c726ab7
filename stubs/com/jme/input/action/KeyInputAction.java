package com.jme.input.action;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.action.KeyInputAction} (jME 2 is served by no
 * registry): an action triggered by a key command.
 */
public abstract class KeyInputAction extends InputAction {
}
