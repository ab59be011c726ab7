package net.torlatix.jme_engine.jmeui.states;

import com.jmex.awt.swingui.JMEDesktopState;

/**
 * <p>
 * Root game state wrapping the HUD display.
 *
 */
public class A3DHudState extends JMEDesktopState {

  /**
   * Name of the state as registered to the global game manager
   */
  public static final String HUD_GAMESTATE_NAME = "A3DHudState";

}
