/*
 * Callback that receives the chosen provider and its chosen contacts, keyed by string id, once a
 * provider-and-contact selection is confirmed.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog.interfaces;

import java.util.Map;

import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.objects.GMAOObject;

public interface IProviderContactSelectionDialogObserver {

	public void onValidProviderContactSelection(Provider newProvider, Map<String,GMAOObject> newContactTab);

}
