/*
 * Callback with no arguments, signalling that a contact was updated.
 */
package net.torlatix.cw.graphics.configuration.provider.detail.contact.interfaces;

public interface IProviderContactsMainPanelObserver {
	public void onUpdateContact();

}
