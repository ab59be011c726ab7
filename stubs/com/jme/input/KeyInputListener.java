package com.jme.input;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.KeyInputListener} (jME 2 is served by no registry):
 * told of each key pressed or released (key codes of {@link KeyInput}).
 */
public interface KeyInputListener {

    void onKey(char character, int keyCode, boolean pressed);
}
