package com.jme.input.action;

import com.jme.input.Mouse;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.action.MouseInputAction} (jME 2 is served by no
 * registry): an action driven by the mouse it holds.
 */
public abstract class MouseInputAction extends InputAction {

    protected Mouse mouse;
}
