package com.jme.input;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

import com.jmex.awt.input.AWTKeyInput;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.KeyInput} (jME 2 is served by no registry; no device
 * is opened): the keyboard's state and its listeners. Key codes are LWJGL's ({@link Keyboard}). Events
 * are queued as they come and handed to the listeners on {@link #update()}.
 */
public abstract class KeyInput {

    public static final int KEY_ESCAPE = Keyboard.KEY_ESCAPE;
    public static final int KEY_RETURN = Keyboard.KEY_RETURN;
    public static final int KEY_UP = Keyboard.KEY_UP;
    public static final int KEY_DOWN = Keyboard.KEY_DOWN;
    public static final int KEY_LEFT = Keyboard.KEY_LEFT;
    public static final int KEY_RIGHT = Keyboard.KEY_RIGHT;
    public static final int KEY_PRIOR = Keyboard.KEY_PRIOR;
    public static final int KEY_NEXT = Keyboard.KEY_NEXT;
    public static final int KEY_PGUP = Keyboard.KEY_PRIOR;
    public static final int KEY_PGDN = Keyboard.KEY_NEXT;
    public static final int KEY_ADD = Keyboard.KEY_ADD;
    public static final int KEY_SUBTRACT = Keyboard.KEY_SUBTRACT;
    public static final int KEY_D = Keyboard.KEY_D;
    public static final int KEY_Q = Keyboard.KEY_Q;
    public static final int KEY_S = Keyboard.KEY_S;
    public static final int KEY_Z = Keyboard.KEY_Z;

    private static KeyInput instance;
    private static boolean inited;

    protected final List<KeyInputListener> listeners = new ArrayList<KeyInputListener>();

    /** The key input; before a provider is set, an AWT one (its listeners pass to the provider's). */
    public static synchronized KeyInput get() {
        if (instance == null) {
            instance = new AWTKeyInput();
        }
        return instance;
    }

    /** Whether a provider was set. */
    public static synchronized boolean isInited() {
        return inited;
    }

    /** Only the "AWT" provider is known. */
    public static synchronized void setProvider(String provider) {
        // Anything but "AWT" throws here, including "LWJGL", which jME 2 accepts and uses by
        // default.
        if (!"AWT".equalsIgnoreCase(provider)) {
            throw new IllegalArgumentException("Unknown key input provider: " + provider);
        }
        KeyInput input = new AWTKeyInput();
        if (instance != null) {
            input.listeners.addAll(instance.listeners);
        }
        instance = input;
        inited = true;
    }

    public void addListener(KeyInputListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(KeyInputListener listener) {
        listeners.remove(listener);
    }

    public abstract boolean isKeyDown(int key);

    /** Hands the queued events to the listeners. */
    public abstract void update();
}
