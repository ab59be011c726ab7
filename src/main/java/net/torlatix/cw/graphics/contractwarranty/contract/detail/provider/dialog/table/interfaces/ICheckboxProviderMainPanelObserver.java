/*
 * Callbacks for a provider being ticked, which passes that provider, or unticked, which passes no
 * argument.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog.table.interfaces;

import net.torlatix.cw.objects.provider.Provider;

public interface ICheckboxProviderMainPanelObserver {

	public void onProviderSelection(Provider prov);
	public void onProviderDeselection();
	
}
