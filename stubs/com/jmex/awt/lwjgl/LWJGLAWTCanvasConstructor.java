package com.jmex.awt.lwjgl;

import java.awt.Canvas;

import com.jme.system.canvas.AWTLoopCanvas;
import com.jme.system.canvas.CanvasConstructor;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jmex.awt.lwjgl.LWJGLAWTCanvasConstructor} (jME 2 is served by no
 * registry; no OpenGL context is made): makes the plain AWT canvas that runs the engine's implementor.
 */
public class LWJGLAWTCanvasConstructor implements CanvasConstructor {

    public Canvas makeCanvas(int width, int height) {
        return new AWTLoopCanvas(width, height);
    }
}
