package com.jme.system.canvas;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.system.canvas.JMECanvas} (jME 2 is served by no registry):
 * a canvas that runs a {@link JMECanvasImplementor} at a target frame rate.
 */
public interface JMECanvas {

    void setImplementor(JMECanvasImplementor impl);

    void setUpdateInput(boolean doUpdate);

    boolean isUpdateInput();

    void setTargetRate(int fps);

    int getTargetSyncRate();

    void setDrawWhenDirty(boolean whenDirty);

    boolean isDrawWhenDirty();

    void makeDirty();

    void killGfxContext();

    void setAutoKillGfxContext(boolean shouldAutoKillGfxContext);

    boolean shouldAutoKillGfxContext();
}
