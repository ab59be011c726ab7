/*
 * Fully loaded view-list state; its inherited empty load methods make further view-list requests
 * do nothing.
 */
package net.torlatix.gtp2.objects.gtpviewtype.states;

import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;

public class GTPViewTypeViewListFullLoaded extends GTPViewTypeViewListAbstractState {

	public GTPViewTypeViewListFullLoaded(GTPViewType viewType) {
		super(viewType);
	}
	
	
}
