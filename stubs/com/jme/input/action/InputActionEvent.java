package com.jme.input.action;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.action.InputActionEvent} (jME 2 is served by no
 * registry): what an action is given when performed: the time elapsed and the state of its trigger.
 */
public class InputActionEvent {

    private float time;
    private boolean triggerPressed;
    private boolean triggerAllowsRepeats;

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void setTriggerPressed(boolean triggerPressed) {
        this.triggerPressed = triggerPressed;
    }

    public void setTriggerAllowsRepeats(boolean triggerAllowsRepeats) {
        this.triggerAllowsRepeats = triggerAllowsRepeats;
    }
}
