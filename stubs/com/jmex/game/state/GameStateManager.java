package com.jmex.game.state;

import java.util.ArrayList;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jmex.game.state.GameStateManager} (jME 2 is served by no
 * registry): the one game state that holds the others, in order, and updates and renders the active ones.
 */
public class GameStateManager extends GameState {

    private static GameStateManager instance;

    private final ArrayList<GameState> children = new ArrayList<GameState>();

    private GameStateManager() {
        name = "root";
        active = true;
    }

    public static synchronized GameStateManager create() {
        if (instance == null) {
            instance = new GameStateManager();
        }
        return instance;
    }

    /** The manager, or {@code null} before {@link #create()}. */
    public static synchronized GameStateManager getInstance() {
        return instance;
    }

    public void attachChild(GameState state) {
        if (!children.contains(state)) {
            children.add(state);
        }
    }

    public void detachChild(GameState state) {
        children.remove(state);
    }

    /** Removes the first state of that name. */
    public void detachChild(String stateName) {
        GameState state = getChild(stateName);
        if (state != null) {
            children.remove(state);
        }
    }

    public GameState getChild(String stateName) {
        for (GameState state : children) {
            if (stateName.equals(state.getName())) {
                return state;
            }
        }
        return null;
    }

    public boolean hasChild(String stateName) {
        return getChild(stateName) != null;
    }

    public ArrayList<GameState> getChildren() {
        return children;
    }

    @Override
    public void update(float tpf) {
        for (GameState state : new ArrayList<GameState>(children)) {
            if (state.isActive()) {
                state.update(tpf);
            }
        }
    }

    @Override
    public void render(float tpf) {
        for (GameState state : new ArrayList<GameState>(children)) {
            if (state.isActive()) {
                state.render(tpf);
            }
        }
    }

    @Override
    public void cleanup() {
        for (GameState state : new ArrayList<GameState>(children)) {
            state.cleanup();
        }
    }
}
