package com.jme.scene.state.lwjgl;

import com.jme.scene.state.LightState;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.state.lwjgl.LWJGLLightState} (jME 2 is served by no registry):
 * the LWJGL flavour of {@link LightState}; it holds the state's data and sends nothing to OpenGL.
 */
public class LWJGLLightState extends LightState {
}
