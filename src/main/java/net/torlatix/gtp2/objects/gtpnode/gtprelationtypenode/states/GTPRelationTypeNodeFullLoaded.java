/*
 * State built by createNodeRelationTypeFullLoadedState; like the first-load state, it only stores
 * the node.
 */
package net.torlatix.gtp2.objects.gtpnode.gtprelationtypenode.states;

import net.torlatix.gtp2.objects.gtpnode.gtprelationtypenode.GTPRelationTypeNode;

public class GTPRelationTypeNodeFullLoaded extends GTPRelationTypeNodeAbstractState
{
	public GTPRelationTypeNodeFullLoaded(GTPRelationTypeNode relType)
	{
		super(relType);
	}
}
