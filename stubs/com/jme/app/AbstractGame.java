package com.jme.app;

import java.util.prefs.Preferences;

import com.jme.system.DisplaySystem;
import com.jme.system.GameSettings;
import com.jme.system.PreferencesGameSettings;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.app.AbstractGame} (jME 2 is served by no registry): the
 * skeleton of a game: its display, its settings and the steps a subclass fills in.
 */
public abstract class AbstractGame {

    protected DisplaySystem display;
    protected GameSettings settings;

    /** Reads the settings (no dialog is shown). */
    protected void getAttributes() {
        settings = getNewSettings();
    }

    protected GameSettings getNewSettings() {
        return new PreferencesGameSettings(Preferences.userRoot().node(getClass().getName()));
    }

    public abstract void start();

    protected abstract void initSystem();

    protected abstract void initGame();

    protected abstract void update(float interpolation);

    protected abstract void render(float interpolation);

    protected abstract void reinit();

    protected abstract void cleanup();

    protected abstract void quit();
}
