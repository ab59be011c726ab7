package com.jme.input;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.KeyBindingManager} (jME 2 is served by no registry):
 * named commands bound to keys. A command is valid while one of its keys is down; without repeats, only
 * once a press (unless the key is always repeatable).
 */
public class KeyBindingManager {

    private static KeyBindingManager manager;

    private final Map<String, List<Integer>> bindings = new HashMap<String, List<Integer>>();
    private final Set<String> firedWithoutRepeat = new HashSet<String>();
    private Set<Integer> alwaysRepeatableKeyCodes = new HashSet<Integer>();

    public static synchronized KeyBindingManager getKeyBindingManager() {
        if (manager == null) {
            manager = new KeyBindingManager();
        }
        return manager;
    }

    /** Binds one more key to the command. */
    public void set(String command, int keyCode) {
        List<Integer> keys = bindings.get(command);
        if (keys == null) {
            keys = new ArrayList<Integer>();
            bindings.put(command, keys);
        }
        if (!keys.contains(keyCode)) {
            keys.add(keyCode);
        }
    }

    public void remove(String command) {
        bindings.remove(command);
    }

    public void setAlwaysRepeatableKeyCodes(Set<Integer> keyCodes) {
        alwaysRepeatableKeyCodes = keyCodes != null ? keyCodes : new HashSet<Integer>();
    }

    public boolean isValidCommand(String command, boolean allowRepeats) {
        List<Integer> keys = bindings.get(command);
        if (keys == null) {
            return false;
        }
        boolean down = false;
        boolean repeatable = allowRepeats;
        for (int key : keys) {
            if (KeyInput.get().isKeyDown(key)) {
                down = true;
                repeatable |= alwaysRepeatableKeyCodes.contains(key);
            }
        }
        if (!down) {
            firedWithoutRepeat.remove(command);
            return false;
        }
        if (repeatable) {
            return true;
        }
        return firedWithoutRepeat.add(command);
    }
}
