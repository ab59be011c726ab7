/*
 * Declares the cleaning of actions, elements and contexts, root checks by string id, and
 * self-update requests that receive old and new integer keys. Actions also pass the old element
 * key, old real id and old link type, contexts pass the old link type, and elements pass the keys
 * only.
 */
package net.torlatix.bdc.interfaces.core;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;

public interface IA3DCoreObject {

    public ObjAction cleanAction(ObjAction tCleaned);

    public ObjElementContextuel cleanElement(ObjElementContextuel tCleaned);

    public ObjContext cleanContext(ObjContext tCleaned);

    public boolean isActionRoot(String aId);

    public boolean onActionSelfUpdateRequest(ObjAction tCleaned,
            int oldPK, int newPK,
            int nOldElementPK, int nOldRealId,
            int oldLinkType);

    public boolean isElementRoot(String eId);

    public boolean onElementSelfUpdateRequest(ObjElementContextuel tCleaned,
            int oldPK, int newPK);

    public boolean onContextSelfUpdateRequest(ObjContext tCleaned,
            int oldPK, int newPK, int oldLinkType);

}
