package com.jmex.awt.swingui;

import com.jmex.game.state.BasicGameState;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jmex.awt.swingui.JMEDesktopState} (jME 2 is served by no
 * registry): the game state that would show Swing components over the 3D view; it shows nothing.
 */
public class JMEDesktopState extends BasicGameState {

    public JMEDesktopState() {
        super("JMEDesktopState");
    }
}
