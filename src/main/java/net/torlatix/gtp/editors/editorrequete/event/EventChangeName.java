/*
 * Callback delivering a new name and title for the item with id.
 */
package net.torlatix.gtp.editors.editorrequete.event;

public interface EventChangeName {
    void changeTitle(Integer id, String newName, String newTitle);

}
