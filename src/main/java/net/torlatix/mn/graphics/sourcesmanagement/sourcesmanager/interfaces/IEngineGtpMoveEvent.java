package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces;

import java.util.Collection;
import java.util.UUID;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

/**
 * Callbacks fired when GTP objects move or their links change, so engine data can follow.
 */
public interface IEngineGtpMoveEvent {

    /**
     * 
     * @param objectMoved
     * @return boolean true if at least one subnode is moved otherwise, if no subnode moved correctly returns false
     */
    boolean fireGtpObjectMoved(IGTPObject objectMoved);

    /**
     * View refresher called when a view object is modified. No regeneration, only view data switch (such as in case of text)
     */
    void fireViewDataRefresh(IGTPObject object);

    /**
     * 
     * @param uuid
     * @param owner
     * @param removedLinks
     * @param addedLinks
     * @return boolean true if all subnodes are unlinked correctly
     */
    boolean fireGtpObjectUnlinkEvent(UUID uuid, IGTPObject owner, Collection<IGTPObject> removedLinks, Collection<IGTPObject> addedLinks);
}
