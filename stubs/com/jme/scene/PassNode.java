package com.jme.scene;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.PassNode} (jME 2 is served by no registry):
 * a node whose children would be drawn once a pass; it holds the list of passes.
 */
public class PassNode extends Node {

    private static final long serialVersionUID = 1L;

    private final List<PassNodeState> passes = new ArrayList<PassNodeState>();

    public PassNode() {
    }

    public PassNode(String name) {
        super(name);
    }

    public void addPass(PassNodeState pass) {
        passes.add(pass);
    }

    public PassNodeState getPass(int index) {
        return passes.get(index);
    }

    public int nrPasses() {
        return passes.size();
    }
}
