package com.jmex.game.state;

import com.jme.scene.Node;
import com.jme.system.DisplaySystem;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jmex.game.state.BasicGameState} (jME 2 is served by no
 * registry): a game state with a root node, updated each frame and handed to the renderer (which draws
 * nothing).
 */
public class BasicGameState extends GameState {

    protected Node rootNode;

    public BasicGameState(String name) {
        this.name = name;
        rootNode = new Node(name + ": RootNode");
    }

    public Node getRootNode() {
        return rootNode;
    }

    @Override
    public void update(float tpf) {
        rootNode.updateGeometricState(tpf, true);
    }

    @Override
    public void render(float tpf) {
        DisplaySystem.getDisplaySystem().getRenderer().draw(rootNode);
    }

    @Override
    public void cleanup() {
    }
}
