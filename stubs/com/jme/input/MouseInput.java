package com.jme.input;

import java.util.ArrayList;
import java.util.List;

import com.jmex.awt.input.AWTMouseInput;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.MouseInput} (jME 2 is served by no registry; no
 * device is opened): the mouse's state and its listeners. Events are queued as they come and handed to
 * the listeners on {@link #update()}, which the canvas calls once a frame.
 */
public abstract class MouseInput {

    private static MouseInput instance;
    private static boolean inited;

    protected final List<MouseInputListener> listeners = new ArrayList<MouseInputListener>();

    /** The mouse input; before any set up, an AWT one on no canvas (its listeners pass to the one set up). */
    public static synchronized MouseInput get() {
        if (instance == null) {
            instance = new AWTMouseInput();
        }
        return instance;
    }

    protected static synchronized void setInstance(MouseInput input) {
        if (instance != null) {
            input.listeners.addAll(instance.listeners);
        }
        instance = input;
        inited = true;
    }

    /** Whether a mouse input was set up. */
    public static synchronized boolean isInited() {
        return inited;
    }

    public void addListener(MouseInputListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MouseInputListener listener) {
        listeners.remove(listener);
    }

    /** Button 0 is the left one, 1 the right one, 2 the middle one. */
    public abstract boolean isButtonDown(int button);

    public abstract int getXAbsolute();

    /** Counted up from the bottom of the canvas. */
    public abstract int getYAbsolute();

    /** Move since the previous update. */
    public abstract int getXDelta();

    public abstract int getYDelta();

    /** Wheel turn since the previous update. */
    public abstract int getWheelDelta();

    public abstract void setCursorVisible(boolean visible);

    public abstract boolean isCursorVisible();

    /** Hands the queued events to the listeners and starts a new frame. */
    public abstract void update();
}
