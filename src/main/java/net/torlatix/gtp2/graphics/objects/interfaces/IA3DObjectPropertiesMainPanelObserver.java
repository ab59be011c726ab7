package net.torlatix.gtp2.graphics.objects.interfaces;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

/**
 * Interface use if an external action is needed to manage who new saved object was
 * created.
 * 
 */
public interface IA3DObjectPropertiesMainPanelObserver {
	/**
	 * Callback to object modified event for external action.
	 */
	void onObjectModified();

	/**
	 * Callback to object saved event for external action.
	 */
	void onObjectSave();

	/**
	 * Callback to object canceled event for external action.
	 * @param gtpObject the object whose modification is canceled
	 * @return whether the cancellation is accepted
	 */
	boolean onObjectCancelModification(IGTPObject gtpObject);
}
