/*
 * Callback receiving the name chosen for a newly created request group.
 */
package net.torlatix.gtp.editors.editorrequete.event;

public interface EventNewRequestGroup {
    void onNewGroup(String groupNewName);
}
