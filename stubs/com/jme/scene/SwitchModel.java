package com.jme.scene;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.SwitchModel} (jME 2 is served by no registry):
 * picks which child of a switch node is active from a value set on it.
 */
public interface SwitchModel {

    /** The value the choice rests on (for a distance model, the viewer's distance). */
    void set(Object value);

    /** Index of the child to show, or -1 for none. */
    int getSwitchChild();
}
