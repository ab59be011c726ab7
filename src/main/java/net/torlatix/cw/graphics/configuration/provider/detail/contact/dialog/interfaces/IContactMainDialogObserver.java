/*
 * Callbacks from a contact dialog: one reports an updated object, the other a contact whose
 * creation was cancelled.
 */
package net.torlatix.cw.graphics.configuration.provider.detail.contact.dialog.interfaces;

import net.torlatix.cw.objects.provider.Contact;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public interface IContactMainDialogObserver {
	public void onUpdateContact(IGTPObject contact);
	public void onCancelNewContact(Contact contact);
}
