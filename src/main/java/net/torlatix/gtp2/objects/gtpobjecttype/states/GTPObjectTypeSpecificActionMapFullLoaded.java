/*
 * Final state of the specific-action map: fetching and further state changes do nothing, and
 * isFullLoaded answers true.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.states;

import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;

public class GTPObjectTypeSpecificActionMapFullLoaded extends GTPObjectTypeSpecificActionMapAbstractState {

	public GTPObjectTypeSpecificActionMapFullLoaded(final GTPObjectType objectType) {
		super(objectType);
	}

	/**
	 * The first-load state has already run its fetch, so nothing is fetched again.
	 */
	@Override
	public void getSpecificActionMap() {

	}

	@Override
	public void changeStateToFullLoaded() {

	}

	@Override
	public boolean isFullLoaded() {
		return true;
	}
}
