package net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.interfaces;

/**
 * Observer contract for a panel that reports when its provider or contact selection changes; the
 * notification carries no data.
 */
public interface IProviderContactSelectionPanelObserver {

	/**
	 * Notification de changement dans la SELECTION des fournisseurs et ou contacts
	 */
	public void onProviderContactSelectionChanged();

}
