/*
 * State built by createNodeRelationTypeFirstLoadState; it only passes the node to the base
 * constructor.
 */
package net.torlatix.gtp2.objects.gtpnode.gtprelationtypenode.states;

import net.torlatix.gtp2.objects.gtpnode.gtprelationtypenode.GTPRelationTypeNode;

public class GTPRelationTypeNodeFirstLoad extends GTPRelationTypeNodeAbstractState
{
	public GTPRelationTypeNodeFirstLoad(GTPRelationTypeNode relType)
	{
		super(relType);
	}
}
