package com.jme.input;

import com.jme.scene.shape.Quad;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.Mouse} (jME 2 is served by no registry):
 * a mouse cursor shape that follows the mouse once registered with an input handler.
 */
public abstract class Mouse extends Quad {

    private static final long serialVersionUID = 1L;

    public Mouse(String name) {
        super(name);
    }

    /** Adds to the handler the action that moves this cursor each update. */
    public abstract void registerWithInputHandler(InputHandler inputHandler);
}
