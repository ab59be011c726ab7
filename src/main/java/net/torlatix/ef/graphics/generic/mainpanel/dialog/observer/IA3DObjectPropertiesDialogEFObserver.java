package net.torlatix.ef.graphics.generic.mainpanel.dialog.observer;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

/**
 * Told when the form of a linked object is validated, or when the creation of a new object is
 * cancelled.
 */
public interface IA3DObjectPropertiesDialogEFObserver {

	/**
	 * Called after an accepted OK, with the form's object.
	 */
	void onValidateModification(IGTPObject obj);

	/**
	 * Called on Cancel, only for a new object that was never validated.
	 */
	void onCancelCreation(IGTPObject obj);
}
