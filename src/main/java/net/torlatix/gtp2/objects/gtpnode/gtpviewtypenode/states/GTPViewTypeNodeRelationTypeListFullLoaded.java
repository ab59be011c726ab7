/*
 * Full-loaded member of the relation-type-list state family; all of its behaviour comes from the
 * relation-type-list abstract state.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.states;

import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNode;

public class GTPViewTypeNodeRelationTypeListFullLoaded extends
		GTPViewTypeNodeRelationTypeListAbstractState {

	public GTPViewTypeNodeRelationTypeListFullLoaded(
			GTPViewTypeNode viewTypeNode) {
		super(viewTypeNode);
	}
}
