package com.jme.system;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.prefs.Preferences;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.system.PreferencesGameSettings} (jME 2 is served by no
 * registry): game settings kept in a {@link Preferences} node; a new node may take its first values from
 * a properties file on the class path.
 */
public class PreferencesGameSettings implements GameSettings {

    private final Preferences preferences;
    private final Properties defaults = new Properties();

    public PreferencesGameSettings(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * @param loadDefaults whether to read the defaults from {@code defaultsPath} on the class path
     *        (a missing file gives no defaults)
     */
    public PreferencesGameSettings(Preferences preferences, boolean loadDefaults, String defaultsPath) {
        this(preferences);
        if (loadDefaults && defaultsPath != null) {
            InputStream in = PreferencesGameSettings.class.getClassLoader().getResourceAsStream(defaultsPath);
            if (in != null) {
                try {
                    try {
                        defaults.load(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    defaults.clear();
                }
            }
        }
    }

    private String get(String key, String def) {
        return preferences.get(key, defaults.getProperty(key, def));
    }

    private int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key, Integer.toString(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private boolean getBoolean(String key, boolean def) {
        return Boolean.parseBoolean(get(key, Boolean.toString(def)).trim());
    }

    public String getRenderer() {
        return get("GameRenderer", "LWJGL");
    }

    public void setRenderer(String renderer) {
        preferences.put("GameRenderer", renderer);
    }

    public int getWidth() {
        return getInt("GameWidth", 640);
    }

    public void setWidth(int width) {
        preferences.putInt("GameWidth", width);
    }

    public int getHeight() {
        return getInt("GameHeight", 480);
    }

    public void setHeight(int height) {
        preferences.putInt("GameHeight", height);
    }

    public int getFrequency() {
        return getInt("GameFrequency", 60);
    }

    public void setFrequency(int frequency) {
        preferences.putInt("GameFrequency", frequency);
    }

    public int getFramerate() {
        return getInt("GameFramerate", -1);
    }

    public void setFramerate(int framerate) {
        preferences.putInt("GameFramerate", framerate);
    }

    public boolean isFullscreen() {
        return getBoolean("GameFullscreen", false);
    }

    public void setFullscreen(boolean fullscreen) {
        preferences.putBoolean("GameFullscreen", fullscreen);
    }

    public int getDepthBits() {
        return getInt("GameDepthBits", 8);
    }

    public void setDepthBits(int bits) {
        preferences.putInt("GameDepthBits", bits);
    }

    public int getAlphaBits() {
        return getInt("GameAlphaBits", 0);
    }

    public void setAlphaBits(int bits) {
        preferences.putInt("GameAlphaBits", bits);
    }

    public int getStencilBits() {
        return getInt("GameStencilBits", 0);
    }

    public void setStencilBits(int bits) {
        preferences.putInt("GameStencilBits", bits);
    }

    public int getSamples() {
        return getInt("GameSamples", 0);
    }

    public void setSamples(int samples) {
        preferences.putInt("GameSamples", samples);
    }

    public boolean isMusic() {
        return getBoolean("GameMusic", true);
    }

    public void setMusic(boolean music) {
        preferences.putBoolean("GameMusic", music);
    }

    public boolean isSFX() {
        return getBoolean("GameSFX", true);
    }

    public void setSFX(boolean sfx) {
        preferences.putBoolean("GameSFX", sfx);
    }
}
