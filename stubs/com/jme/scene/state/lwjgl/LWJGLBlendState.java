package com.jme.scene.state.lwjgl;

import com.jme.scene.state.BlendState;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.state.lwjgl.LWJGLBlendState} (jME 2 is served by no registry):
 * the LWJGL flavour of {@link BlendState}; it holds the state's data and sends nothing to OpenGL.
 */
public class LWJGLBlendState extends BlendState {
}
