package com.jme.system.canvas;

import com.jme.renderer.Renderer;
import com.jme.system.DisplaySystem;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.system.canvas.JMECanvasImplementor} (jME 2 is served by no
 * registry): the code a {@link JMECanvas} runs: set up once, then update and render each frame.
 */
public abstract class JMECanvasImplementor {

    protected boolean setup;
    protected Renderer renderer;
    protected int width;
    protected int height;

    /** Takes the display's renderer and marks the implementor as set up. */
    public void doSetup() {
        renderer = DisplaySystem.getDisplaySystem().getRenderer();
        setup = true;
    }

    public abstract void doUpdate();

    public abstract void doRender();

    public boolean isSetup() {
        return setup;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public void resizeCanvas(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
