package net.torlatix.gtp.editors.editorrequete.event;

/**
 * return by request save window
 */
public interface EventRequestSaveBox {
    /**
     * Receives the group, name and comment entered in the save window.
     */
    void onSave(String groupName,String requestName, String comment);
}
