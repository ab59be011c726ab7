package com.jme.system;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.system.GameSettings} (jME 2 is served by no registry):
 * the display, renderer and sound settings of a game.
 */
public interface GameSettings {

    String getRenderer();

    void setRenderer(String renderer);

    int getWidth();

    void setWidth(int width);

    int getHeight();

    void setHeight(int height);

    int getFrequency();

    void setFrequency(int frequency);

    int getFramerate();

    void setFramerate(int framerate);

    boolean isFullscreen();

    void setFullscreen(boolean fullscreen);

    int getDepthBits();

    void setDepthBits(int bits);

    int getAlphaBits();

    void setAlphaBits(int bits);

    int getStencilBits();

    void setStencilBits(int bits);

    int getSamples();

    void setSamples(int samples);

    boolean isMusic();

    void setMusic(boolean music);

    boolean isSFX();

    void setSFX(boolean sfx);
}
