package com.jme.scene.state.lwjgl;

import com.jme.scene.state.MaterialState;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.state.lwjgl.LWJGLMaterialState} (jME 2 is served by no registry):
 * the LWJGL flavour of {@link MaterialState}; it holds the state's data and sends nothing to OpenGL.
 */
public class LWJGLMaterialState extends MaterialState {
}
