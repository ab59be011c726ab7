/*
 * Declares a no-argument callback signalling that an edited object changed.
 */
package net.torlatix.mi.graphics.configuration.coordinator.common.interfaces;

public interface IGenericPanelObserver {
	public void onObjectModified();
}
