/*
 * Fully loaded hierarchy state; getHierarchy keeps the inherited version check, reloading only
 * when outdated.
 */
package net.torlatix.gtp2.objects.gtpviewtype.states;

import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;

public class GTPViewTypeRootNodesListFullLoaded extends GTPViewTypeRootNodesListAbstractState {

	public GTPViewTypeRootNodesListFullLoaded(GTPViewType viewType) {
		super(viewType);
	}

}
