package com.jme.scene.state;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.state.ZBufferState} (jME 2 is served by no registry):
 * depth test settings, held as data.
 */
public abstract class ZBufferState extends RenderState {

    public enum TestFunction {
        Never, LessThan, EqualTo, LessThanOrEqualTo, GreaterThan, NotEqualTo, GreaterThanOrEqualTo, Always
    }

    private boolean writable = true;
    private TestFunction function = TestFunction.LessThan;

    @Override
    public StateType getStateType() {
        return StateType.ZBuffer;
    }

    public void setWritable(boolean writable) {
        this.writable = writable;
    }

    public void setFunction(TestFunction function) {
        this.function = function;
    }
}
