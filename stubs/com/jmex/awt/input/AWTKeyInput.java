package com.jmex.awt.input;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

import com.jme.input.KeyInput;
import com.jme.input.KeyInputListener;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jmex.awt.input.AWTKeyInput} (jME 2 is served by no registry):
 * the key input read from AWT key events, AWT key codes turned into LWJGL ones.
 */
public class AWTKeyInput extends KeyInput implements KeyListener {

    private final boolean[] keys = new boolean[256];
    private final List<KeyEvent> queue = new ArrayList<KeyEvent>();
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** LWJGL code of an AWT key code, 0 when unknown. */
    static int toKeyCode(int awtCode) {
        if (awtCode >= KeyEvent.VK_A && awtCode <= KeyEvent.VK_Z) {
            return LETTERS[awtCode - KeyEvent.VK_A];
        }
        if (awtCode >= KeyEvent.VK_1 && awtCode <= KeyEvent.VK_9) {
            return Keyboard.KEY_1 + (awtCode - KeyEvent.VK_1);
        }
        switch (awtCode) {
            case KeyEvent.VK_0: return Keyboard.KEY_0;
            case KeyEvent.VK_ESCAPE: return Keyboard.KEY_ESCAPE;
            case KeyEvent.VK_ENTER: return Keyboard.KEY_RETURN;
            case KeyEvent.VK_SPACE: return Keyboard.KEY_SPACE;
            case KeyEvent.VK_UP: return Keyboard.KEY_UP;
            case KeyEvent.VK_DOWN: return Keyboard.KEY_DOWN;
            case KeyEvent.VK_LEFT: return Keyboard.KEY_LEFT;
            case KeyEvent.VK_RIGHT: return Keyboard.KEY_RIGHT;
            case KeyEvent.VK_PAGE_UP: return Keyboard.KEY_PRIOR;
            case KeyEvent.VK_PAGE_DOWN: return Keyboard.KEY_NEXT;
            case KeyEvent.VK_HOME: return Keyboard.KEY_HOME;
            case KeyEvent.VK_END: return Keyboard.KEY_END;
            case KeyEvent.VK_ADD: return Keyboard.KEY_ADD;
            case KeyEvent.VK_SUBTRACT: return Keyboard.KEY_SUBTRACT;
            case KeyEvent.VK_SHIFT: return Keyboard.KEY_LSHIFT;
            case KeyEvent.VK_CONTROL: return Keyboard.KEY_LCONTROL;
            case KeyEvent.VK_ALT: return Keyboard.KEY_LMENU;
            case KeyEvent.VK_TAB: return Keyboard.KEY_TAB;
            case KeyEvent.VK_BACK_SPACE: return Keyboard.KEY_BACK;
            case KeyEvent.VK_DELETE: return Keyboard.KEY_DELETE;
            default: return 0;
        }
    }

    private static final int[] LETTERS = {
        Keyboard.KEY_A, Keyboard.KEY_B, Keyboard.KEY_C, Keyboard.KEY_D, Keyboard.KEY_E, Keyboard.KEY_F,
        Keyboard.KEY_G, Keyboard.KEY_H, Keyboard.KEY_I, Keyboard.KEY_J, Keyboard.KEY_K, Keyboard.KEY_L,
        Keyboard.KEY_M, Keyboard.KEY_N, Keyboard.KEY_O, Keyboard.KEY_P, Keyboard.KEY_Q, Keyboard.KEY_R,
        Keyboard.KEY_S, Keyboard.KEY_T, Keyboard.KEY_U, Keyboard.KEY_V, Keyboard.KEY_W, Keyboard.KEY_X,
        Keyboard.KEY_Y, Keyboard.KEY_Z
    };

    private synchronized void record(KeyEvent e, boolean pressed) {
        if (!enabled) {
            return;
        }
        int code = toKeyCode(e.getKeyCode());
        keys[code] = pressed;
        queue.add(e);
    }

    @Override
    public synchronized boolean isKeyDown(int key) {
        return key >= 0 && key < keys.length && keys[key];
    }

    @Override
    public void update() {
        List<KeyEvent> events;
        synchronized (this) {
            events = new ArrayList<KeyEvent>(queue);
            queue.clear();
        }
        for (KeyEvent e : events) {
            for (KeyInputListener listener : new ArrayList<KeyInputListener>(listeners)) {
                listener.onKey(e.getKeyChar(), toKeyCode(e.getKeyCode()), e.getID() == KeyEvent.KEY_PRESSED);
            }
        }
    }

    public void keyPressed(KeyEvent e) {
        record(e, true);
    }

    public void keyReleased(KeyEvent e) {
        record(e, false);
    }

    public void keyTyped(KeyEvent e) {
    }
}
