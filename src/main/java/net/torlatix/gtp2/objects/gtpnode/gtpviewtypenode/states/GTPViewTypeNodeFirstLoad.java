/*
 * First-load state of a view-type node, which adds nothing to the inherited abstract-state
 * behaviour.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.states;

import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNode;

public class GTPViewTypeNodeFirstLoad extends GTPViewTypeNodeAbstractState {

	public GTPViewTypeNodeFirstLoad(GTPViewTypeNode viewTypeNode) {
		super(viewTypeNode);
	}
}
