package com.jmex.game.state;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jmex.game.state.StatisticsGameState} (jME 2 is served by no
 * registry): the game state that would show frame statistics; it shows nothing.
 */
public class StatisticsGameState extends BasicGameState {

    /** The size and frame rate options of a statistics display are not used. */
    public StatisticsGameState(String name, float linesize, float relWidth, float relHeight, boolean doFrameRate) {
        super(name);
    }
}
