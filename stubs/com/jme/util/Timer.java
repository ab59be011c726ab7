package com.jme.util;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.util.Timer} (jME 2 is served by no registry): the game
 * clock, read from {@link System#nanoTime()}; {@link #update()} marks a frame.
 */
public class Timer {

    private static Timer timer;

    private final long start = System.nanoTime();
    private long lastFrame = start;
    private float tpf;

    public static synchronized Timer getTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    /** Seconds since the timer was made. */
    public float getTimeInSeconds() {
        return (System.nanoTime() - start) / 1e9f;
    }

    /** Seconds between the two last updates. */
    public float getTimePerFrame() {
        return tpf;
    }

    public void update() {
        long now = System.nanoTime();
        tpf = (now - lastFrame) / 1e9f;
        lastFrame = now;
    }

    public void reset() {
        lastFrame = System.nanoTime();
        tpf = 0;
    }
}
