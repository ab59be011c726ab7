package com.jme.scene.state;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.state.WireframeState} (jME 2 is served by no registry):
 * the wireframe switch, held as data.
 */
public abstract class WireframeState extends RenderState {

    private float lineWidth = 1f;

    @Override
    public StateType getStateType() {
        return StateType.Wireframe;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
