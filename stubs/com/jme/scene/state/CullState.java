package com.jme.scene.state;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.state.CullState} (jME 2 is served by no registry):
 * face culling settings, held as data.
 */
public abstract class CullState extends RenderState {

    public enum Face {
        None, Front, Back, FrontAndBack
    }

    public enum PolygonWind {
        CounterClockWise, ClockWise
    }

    private Face cullFace = Face.None;
    private PolygonWind polygonWind = PolygonWind.CounterClockWise;

    @Override
    public StateType getStateType() {
        return StateType.Cull;
    }

    public void setCullFace(Face cullFace) {
        this.cullFace = cullFace;
    }

    public void setPolygonWind(PolygonWind polygonWind) {
        this.polygonWind = polygonWind;
    }
}
