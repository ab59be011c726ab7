/*
 * Callback delivering a new name for the group identified by groupId.
 */
package net.torlatix.gtp.editors.editorrequete.event;

public interface  EventChangeGroupName {
    void changeName(int groupId, String newName);
}
