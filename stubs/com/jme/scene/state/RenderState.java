package com.jme.scene.state;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.state.RenderState} (jME 2 is served by no registry):
 * the base of the render states: an enabled flag and the state's type; nothing is sent to a renderer.
 */
public abstract class RenderState implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /** The kinds of render state a spatial can hold, one of each. */
    public enum StateType {
        Blend, Cull, Light, Material, Texture, Wireframe, ZBuffer
    }

    private boolean enabled = true;

    public abstract StateType getStateType();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }
}
