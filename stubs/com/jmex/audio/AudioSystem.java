package com.jmex.audio;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jmex.audio.AudioSystem} (jME 2 is served by no registry; no
 * sound device is opened): a silent audio system with its ear.
 */
public abstract class AudioSystem {

    private static AudioSystem system;

    private final Ear ear = new Ear();

    /** The audio system, made silent on first call. */
    public static synchronized AudioSystem getSystem() {
        if (system == null) {
            system = new AudioSystem() {
            };
        }
        return system;
    }

    public static synchronized boolean isCreated() {
        return system != null;
    }

    public Ear getEar() {
        return ear;
    }

    /**
     * Empty here; jME 2 advances its playing sounds on each call.
     */
    public void update() {
    }

    /** Drops the system; the next {@link #getSystem()} makes a new one. */
    public void cleanup() {
        synchronized (AudioSystem.class) {
            system = null;
        }
    }
}
