/*
 * Callback that receives the full set of currently ticked contacts after each checkbox edit.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog.table.interfaces;

import java.util.Set;

import net.torlatix.cw.objects.provider.Contact;

public interface ICheckboxProviderContactsMainPanelObserver {

	public void onContactSelection(Set<Contact> prov);
	
}
