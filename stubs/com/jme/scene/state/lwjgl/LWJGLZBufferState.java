package com.jme.scene.state.lwjgl;

import com.jme.scene.state.ZBufferState;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.state.lwjgl.LWJGLZBufferState} (jME 2 is served by no registry):
 * the LWJGL flavour of {@link ZBufferState}; it holds the state's data and sends nothing to OpenGL.
 */
public class LWJGLZBufferState extends ZBufferState {
}
