/*
 * Stores blend and alpha-test settings through setters only: this stub has no getters, so a
 * setting cannot be read back, whereas jME 2's BlendState offers a getter for each setting.
 */
package com.jme.scene.state;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.state.BlendState} (jME 2 is served by no registry):
 * alpha blending and alpha test settings, held as data.
 */
public abstract class BlendState extends RenderState {

    public enum SourceFunction {
        Zero, One, DestinationColor, OneMinusDestinationColor, SourceAlpha, OneMinusSourceAlpha,
        DestinationAlpha, OneMinusDestinationAlpha, SourceAlphaSaturate
    }

    public enum DestinationFunction {
        Zero, One, SourceColor, OneMinusSourceColor, SourceAlpha, OneMinusSourceAlpha,
        DestinationAlpha, OneMinusDestinationAlpha
    }

    public enum BlendEquation {
        Add, Subtract, ReverseSubtract, Min, Max
    }

    public enum TestFunction {
        Never, LessThan, EqualTo, LessThanOrEqualTo, GreaterThan, NotEqualTo, GreaterThanOrEqualTo, Always
    }

    private boolean blendEnabled;
    private boolean testEnabled;
    private float reference;
    private SourceFunction sourceFunction = SourceFunction.SourceAlpha;
    private SourceFunction sourceFunctionAlpha = SourceFunction.SourceAlpha;
    private DestinationFunction destinationFunction = DestinationFunction.OneMinusSourceAlpha;
    private DestinationFunction destinationFunctionAlpha = DestinationFunction.OneMinusSourceAlpha;
    private BlendEquation blendEquation = BlendEquation.Add;
    private TestFunction testFunction = TestFunction.GreaterThan;

    @Override
    public StateType getStateType() {
        return StateType.Blend;
    }

    public void setBlendEnabled(boolean blendEnabled) {
        this.blendEnabled = blendEnabled;
    }

    public void setTestEnabled(boolean testEnabled) {
        this.testEnabled = testEnabled;
    }

    public void setReference(float reference) {
        this.reference = reference;
    }

    public void setSourceFunction(SourceFunction sourceFunction) {
        this.sourceFunction = sourceFunction;
    }

    public void setSourceFunctionAlpha(SourceFunction sourceFunctionAlpha) {
        this.sourceFunctionAlpha = sourceFunctionAlpha;
    }

    public void setDestinationFunction(DestinationFunction destinationFunction) {
        this.destinationFunction = destinationFunction;
    }

    public void setDestinationFunctionAlpha(DestinationFunction destinationFunctionAlpha) {
        this.destinationFunctionAlpha = destinationFunctionAlpha;
    }

    public void setBlendEquation(BlendEquation blendEquation) {
        this.blendEquation = blendEquation;
    }

    public void setTestFunction(TestFunction testFunction) {
        this.testFunction = testFunction;
    }
}
