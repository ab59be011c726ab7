package com.jme.scene;

import com.jme.scene.state.RenderState;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.PassNodeState} (jME 2 is served by no registry):
 * one pass of a {@link PassNode}: the render states it applies and whether it is enabled.
 */
public class PassNodeState {

    private final RenderState[] passStates = new RenderState[RenderState.StateType.values().length];
    private boolean enabled = true;

    public void setPassState(RenderState state) {
        passStates[state.getStateType().ordinal()] = state;
    }

    public RenderState getPassState(RenderState.StateType type) {
        return passStates[type.ordinal()];
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
