/*
 * Full-loaded state of a view-type node, which adds nothing to the inherited abstract-state
 * behaviour.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.states;

import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNode;

public class GTPViewTypeNodeFullLoaded extends GTPViewTypeNodeAbstractState {

	public GTPViewTypeNodeFullLoaded(GTPViewTypeNode viewTypeNode) {
		super(viewTypeNode);
	}
}
