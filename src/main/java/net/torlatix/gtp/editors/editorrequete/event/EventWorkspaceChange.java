/*
 * Callback telling a listener the active workspace changed to a given id.
 */
package net.torlatix.gtp.editors.editorrequete.event;

/**
 * Callback
 */
public interface EventWorkspaceChange {
    void onChangeWorkspace(Integer workspaceId);
}
