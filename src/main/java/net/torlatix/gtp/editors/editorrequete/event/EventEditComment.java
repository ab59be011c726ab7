/*
 * Callback delivering a new name and comment for the item with id.
 */
package net.torlatix.gtp.editors.editorrequete.event;

public interface EventEditComment {
    void changeComment(Integer id, String newName, String newComment);

}
