package com.jme.input;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.jme.input.action.InputAction;
import com.jme.input.action.InputActionEvent;
import com.jme.input.action.InputActionInterface;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.InputHandler} (jME 2 is served by no registry):
 * performs its actions when their triggers fire (a key command of {@link KeyBindingManager}, a mouse
 * button, or every update for an action without trigger), then updates its attached handlers.
 */
public class InputHandler {

    /** Device name of the mouse triggers. */
    private static final String DEVICE_MOUSE = "mouse";

    private static final class Trigger {
        final InputActionInterface action;
        final String command;
        final String device;
        final int button;
        final boolean allowRepeats;

        Trigger(InputActionInterface action, String command, String device, int button, boolean allowRepeats) {
            this.action = action;
            this.command = command;
            this.device = device;
            this.button = button;
            this.allowRepeats = allowRepeats;
        }
    }

    protected final InputActionEvent event = new InputActionEvent();

    /** The mouse cursor of the handler, when one was given. */
    protected Mouse mouse;

    private final List<Trigger> triggers = new ArrayList<Trigger>();
    private final List<InputHandler> attachedHandlers = new ArrayList<InputHandler>();
    private final Set<Trigger> buttonsHeld = new HashSet<Trigger>();
    private boolean enabled = true;

    /** Performs the action each time the key command is valid. */
    public void addAction(InputActionInterface action, String triggerCommand, boolean allowRepeats) {
        triggers.add(new Trigger(action, triggerCommand, null, -1, allowRepeats));
    }

    /** Performs the action on a button of the device ({@link #DEVICE_MOUSE}); a button below 0 fires on every update. */
    public void addAction(InputActionInterface action, String deviceName, int button, int axis, boolean allowRepeats) {
        // The axis is ignored. A mouse trigger with a button below 0 fires on every update here;
        // in jME 2 an axis trigger fires when that axis moves.
        triggers.add(new Trigger(action, null, deviceName, button, allowRepeats));
    }

    /** Performs the action on every update. */
    public void addAction(InputActionInterface action) {
        triggers.add(new Trigger(action, null, null, -1, true));
    }

    /** Sets the speed of every action of this handler. */
    public void setActionSpeed(float speed) {
        for (Trigger trigger : triggers) {
            if (trigger.action instanceof InputAction) {
                ((InputAction) trigger.action).setSpeed(speed);
            }
        }
    }

    public void addToAttachedHandlers(InputHandler handler) {
        if (handler != null && !attachedHandlers.contains(handler)) {
            attachedHandlers.add(handler);
        }
    }

    public boolean removeFromAttachedHandlers(InputHandler handler) {
        return attachedHandlers.remove(handler);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Fires this handler's triggers, then updates the attached handlers. */
    public void update(float time) {
        if (!enabled) {
            return;
        }
        processTriggers(time);
        for (InputHandler handler : new ArrayList<InputHandler>(attachedHandlers)) {
            handler.update(time);
        }
    }

    protected void processTriggers(float time) {
        for (Trigger trigger : new ArrayList<Trigger>(triggers)) {
            if (fires(trigger)) {
                event.setTime(time);
                trigger.action.performAction(event);
            }
        }
    }

    private boolean fires(Trigger trigger) {
        if (trigger.command != null) {
            return KeyBindingManager.getKeyBindingManager().isValidCommand(trigger.command, trigger.allowRepeats);
        }
        if (DEVICE_MOUSE.equals(trigger.device) && trigger.button >= 0) {
            if (!MouseInput.get().isButtonDown(trigger.button)) {
                buttonsHeld.remove(trigger);
                return false;
            }
            return buttonsHeld.add(trigger) || trigger.allowRepeats;
        }
        return true;
    }
}
