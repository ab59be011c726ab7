package net.torlatix.gtp.editors.editorrequete.event;

/**
 * return by existing request save window
 */
public interface EventSaveInExistant {
    /**
     * Carries the id of the existing request that was overwritten, its group, and the comment.
     */
    void onSave(Integer savedRequestId, Integer savedRequestGroupId, String comment);
}
