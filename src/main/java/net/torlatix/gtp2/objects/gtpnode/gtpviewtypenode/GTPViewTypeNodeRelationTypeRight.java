/*
 * Represents a relation node whose visible sons are filtered by the actions available on object
 * types. getSonMap returns a new map holding only object-type or link sons whose content id has an
 * entry in the action map supplied by the bdc adviser. It returns an empty map when there are no
 * sons or no actions.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.shared.A3DUtils;

/**
 * Noeud relation dont les fils sont filtres selon les actions disponibles
 * sur les types d'objet.
 */
public class GTPViewTypeNodeRelationTypeRight
    extends GTPViewTypeNodeRelationType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * @see net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNode#getSonMap()
     */
    @Override
    public Map<String, IGTPViewTypeNode> getSonMap()
    {
        // A fresh map on each call, so callers who change it leave the stored sons untouched.
        Map<String, IGTPViewTypeNode> res = new HashMap<String, IGTPViewTypeNode>();
        Map<String, IGTPViewTypeNode> tmp = super.getSonMap();
        if(A3DUtils.mapNotNullOrEmpty(tmp))
        {
            // Actions sur les types d'objet
            Map<String, ObjActionRealIdsCont> mapActions = getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_OBJ_TEMPLATE" + ".");
            if(A3DUtils.mapNotNullOrEmpty(mapActions))
            {
                for(IGTPViewTypeNode current : tmp.values())
                {
                    // The key is built from the content id; content id 42 needs the entry
                    // GTP_OBJ_TEMPLATE_42. For a link son, that is the target's content, and sons
                    // of any other kind are always dropped.
                    if((current.isObjectTypeNode()
                            || current.isLinkNode())
                        && mapActions.containsKey("GTP_OBJ_TEMPLATE" + "_" + current.getContenu().getId()))
                    {
                        res.put(current.getId(), current);
                    }
                }
                mapActions.clear();
            }
        }
        return res;
    }
}
