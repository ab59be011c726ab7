package net.torlatix.gtp2.adapters.observers;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectObserver;

/**
 * Adaptateur par défaut des observateurs d'objet : toutes les
 * méthodes sont vides.
 */
public class GTPObjectObserverAdapter extends GTPObserverAdapter implements IGTPObjectObserver{

	/**
	 * A newly saved object is ignored by default; userId is not used here.
	 */
	public void onNewObjectSaved(String userId,IGTPObject obj){
		
	}

	/**
	 * Every object notification in this adapter is a no-op, so subclasses override only what they
	 * need.
	 */
	public void onUpdateObject(IGTPObject obj) {
		// Nothing to do		
	}
	
	
	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.observers.IGTPObjectObserver#onArchivateGTPObject(net.torlatix.gtp2.interfaces.objects.IGTPObject)
	 */
	public void onArchivateGTPObject(IGTPObject obj) {
		// Nothing to do	
	}

	/**
	 * Specific actions are ignored unless a subclass overrides this.
	 */
	public void onLaunchSpecificAction(IGTPObject obj) {}

	public void onUpdateObjectIcon(IGTPObject obj) {
	}

	public void onUpdateObjectName(IGTPObject obj) {
	}

	public void onActivateGTPObject(IGTPObject obj) {
	}

	/**
	 * Clean notification returns nothing here, unlike the boolean clean callbacks of other
	 * adapters.
	 */
	public void onCleanGTPObject(IGTPObject obj) {
	}

}
