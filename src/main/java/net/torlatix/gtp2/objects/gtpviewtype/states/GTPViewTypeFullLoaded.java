/*
 * Concrete fully loaded view-type state that adds nothing to the inherited behaviour.
 */
package net.torlatix.gtp2.objects.gtpviewtype.states;

import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;

public class GTPViewTypeFullLoaded extends GTPViewTypeAbstractState {

	protected GTPViewTypeFullLoaded(GTPViewType viewType) {
		super(viewType);
	}
}
