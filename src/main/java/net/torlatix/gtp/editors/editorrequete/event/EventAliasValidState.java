/*
 * Callback interface that passes one boolean state to its listener.
 */
package net.torlatix.gtp.editors.editorrequete.event;

public interface EventAliasValidState {
    void onStateChange(boolean state);
}
