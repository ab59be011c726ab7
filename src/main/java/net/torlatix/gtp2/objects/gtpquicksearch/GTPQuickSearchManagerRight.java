/*
 * Extends the quick-search manager with an id map built from the knowledge adviser's objects, with
 * actions filtered by the "GTP_OBJ_TEMPLATE." prefix.
 */
package net.torlatix.gtp2.objects.gtpquicksearch;

import java.util.Map;
import java.util.Set;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;

public class GTPQuickSearchManagerRight extends GTPQuickSearchManager
{
    private static final long serialVersionUID = 1L;

    protected Map<String, String> idMap = null;

    @Override
    public Map<String, String> getIdMap()
    {
        // Built once and cached, so later calls return the same map without asking the adviser
        // again; the source set is emptied after conversion.
        if (idMap == null)
        {
            Set<ObjActionRealIdsCont> hmObjectActions = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser()
                .getObjectsInfosWithFilteredActions("GTP_OBJ_TEMPLATE.");

            idMap = getRealIdMap(hmObjectActions);
            hmObjectActions.clear();
        }

        return idMap;
    }
}
