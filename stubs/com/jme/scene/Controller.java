package com.jme.scene;

import java.io.Serializable;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.Controller} (jME 2 is served by no registry):
 * a piece of behaviour that a spatial runs on each geometric update while it is active.
 */
public abstract class Controller implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean active = true;

    public abstract void update(float time);

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
