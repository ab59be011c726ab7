/*
 * Declares a single callback receiving the place object a panel reports as selected.
 */
package net.torlatix.mi.graphics.configuration.coordinator.common.interfaces;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public interface IAlreadyDonePlacesPanelObserver {
	public void onPlaceSelected(IGTPObject placeObj);
}
