/*
 * Loaded view state adding nothing to the shared base behaviour.
 */
package net.torlatix.gtp2.objects.gtpview.states;

import net.torlatix.gtp2.objects.gtpview.GTPView;

public class GTPViewFullLoadedState extends GTPViewAbstractState {

	protected GTPViewFullLoadedState(GTPView view) {
		super(view);
	}
}
