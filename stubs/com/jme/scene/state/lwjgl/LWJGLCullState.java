package com.jme.scene.state.lwjgl;

import com.jme.scene.state.CullState;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.state.lwjgl.LWJGLCullState} (jME 2 is served by no registry):
 * the LWJGL flavour of {@link CullState}; it holds the state's data and sends nothing to OpenGL.
 */
public class LWJGLCullState extends CullState {
}
