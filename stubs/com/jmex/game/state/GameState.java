package com.jmex.game.state;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jmex.game.state.GameState} (jME 2 is served by no registry):
 * a named part of a game that is updated and rendered while active.
 */
public abstract class GameState {

    protected String name;
    protected boolean active;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public abstract void update(float tpf);

    public abstract void render(float tpf);

    public abstract void cleanup();
}
