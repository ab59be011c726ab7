package com.jme.system.canvas;

import java.awt.Canvas;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.system.canvas.CanvasConstructor} (jME 2 is served by no
 * registry): makes the AWT canvas that {@code DisplaySystem.createCanvas} answers.
 */
public interface CanvasConstructor {

    Canvas makeCanvas(int width, int height);
}
