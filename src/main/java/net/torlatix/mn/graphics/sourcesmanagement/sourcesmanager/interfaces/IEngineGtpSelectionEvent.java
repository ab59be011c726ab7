package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces;

import java.util.Collection;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

/**
 * Callbacks that push GTP selection changes to the current engine.
 */
public interface IEngineGtpSelectionEvent {

    /**
     * fire IGTPObject selection event
     * 
     * @param object
     * @param select
     */
    void fireIGTPObjectSelectionEvent(IGTPObject object, boolean select);

    /**
     * fire IGTPObject selection event
     * 
     * @param objects
     * @param select
     */
    void fireIGTPObjectSelectionEvent(Collection<IGTPObject> objects, boolean select);

    /**
     * fire IGTPObjectId selection event
     * 
     * @param gtpId
     * @param select
     */
    void fireIGTPGuidSelectionEvent(String gtpId, boolean select);

    /**
     * fire IGTPObjectId selection event
     * 
     * @param gtpIds
     * @param select
     */
    void fireIGTPGuidSelectionEvent(Collection<String> gtpIds, boolean select);

    /**
     * Fire clear selections on current Engine
     */
    void fireClearGtpSelection();
}
