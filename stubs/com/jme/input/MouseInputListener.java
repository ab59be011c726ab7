package com.jme.input;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.MouseInputListener} (jME 2 is served by no registry):
 * told of mouse buttons, wheel and moves (y counted up from the bottom of the canvas).
 */
public interface MouseInputListener {

    void onButton(int button, boolean pressed, int x, int y);

    void onWheel(int wheelDelta, int x, int y);

    void onMove(int xDelta, int yDelta, int newX, int newY);
}
