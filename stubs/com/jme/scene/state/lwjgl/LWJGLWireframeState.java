package com.jme.scene.state.lwjgl;

import com.jme.scene.state.WireframeState;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.state.lwjgl.LWJGLWireframeState} (jME 2 is served by no registry):
 * the LWJGL flavour of {@link WireframeState}; it holds the state's data and sends nothing to OpenGL.
 */
public class LWJGLWireframeState extends WireframeState {
}
