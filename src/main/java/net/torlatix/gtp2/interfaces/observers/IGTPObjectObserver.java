package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

/**
 * Object observer; every callback returns nothing, so observers cannot answer the notifier.
 */
public interface IGTPObjectObserver extends IObjGTPCoreObserver {

	void onCleanGTPObject(IGTPObject object);
	void onArchivateGTPObject(IGTPObject object);
	void onActivateGTPObject(IGTPObject object);
	void onUpdateObjectName(IGTPObject object);
	void onUpdateObjectIcon(IGTPObject object);
	void onUpdateObject(IGTPObject object);
	/**
	 * Receives the id of the user who saved the object along with the object.
	 */
	void onNewObjectSaved(String userId, IGTPObject object);
	void onLaunchSpecificAction(IGTPObject object);
}
