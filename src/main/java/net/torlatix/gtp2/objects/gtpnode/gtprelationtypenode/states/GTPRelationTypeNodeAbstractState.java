/*
 * Base state of a relation type node: it holds the node it was built for and a core facade that is
 * only set afterwards through setNodeRelationTypeCoreFacade. The two public factories pass
 * CST_FIRST_LOAD or CST_FULL_LOADED to a private builder that returns the matching subclass. When
 * the node is null the builder returns null and writes a fatal log entry. clean() drops both
 * references.
 */
package net.torlatix.gtp2.objects.gtpnode.gtprelationtypenode.states;

import net.torlatix.gtp2.interfaces.core.IGTPCoreNodeRelationType;
import net.torlatix.gtp2.objects.gtpnode.gtprelationtypenode.GTPRelationTypeNode;

import org.apache.log4j.Logger;

public class GTPRelationTypeNodeAbstractState
{
    private static final Logger logger = Logger.getLogger(GTPRelationTypeNodeAbstractState.class);
    
    public final static int CST_FIRST_LOAD = 1;
    public final static int CST_FULL_LOADED = 2;
    
    protected GTPRelationTypeNode nodeRelationType;
    /**
     * Null after construction; a state that needs the core must be given it through
     * setNodeRelationTypeCoreFacade.
     */
    protected IGTPCoreNodeRelationType gtpNodeRelTypeFacade;

	public GTPRelationTypeNodeAbstractState(GTPRelationTypeNode relType)
	{
		nodeRelationType = relType;
	}

    public void clean()
    {
        nodeRelationType = null;
        gtpNodeRelTypeFacade = null;
    }

    public void setNodeRelationTypeCoreFacade(IGTPCoreNodeRelationType facade)
    {
        gtpNodeRelTypeFacade = facade;
    }

    private static GTPRelationTypeNodeAbstractState createNodeRelationTypeState(int state, GTPRelationTypeNode relType)
    {
        GTPRelationTypeNodeAbstractState res = null;

        if (relType != null)
        {
            // A state value matching neither constant leaves res null, just as a null node does.
            switch(state)
            {
            case CST_FIRST_LOAD :
                res = new GTPRelationTypeNodeFirstLoad(relType);
                break;
            case CST_FULL_LOADED :
                res = new GTPRelationTypeNodeFullLoaded(relType);
                break;
            }
        }
        else
        {
            logger.fatal("Tentative de création d'un état node relation type sans node relation type référencée");
        }

        return res;
    }

    public static GTPRelationTypeNodeAbstractState createNodeRelationTypeFirstLoadState(GTPRelationTypeNode relType)
    {
        return createNodeRelationTypeState(CST_FIRST_LOAD, relType);
    }

    public static GTPRelationTypeNodeAbstractState createNodeRelationTypeFullLoadedState(GTPRelationTypeNode relType)
    {
        return createNodeRelationTypeState(CST_FULL_LOADED, relType);
    }
}
