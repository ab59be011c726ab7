/*
 * Callback passing a single boolean validity state to its listener.
 */
package net.torlatix.gtp.editors.editorrequete.event;

public interface EventValidity {
    void state(boolean state);
}
