package net.torlatix.gtp2.adapters.observers;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.observers.IGTPCoreObserver;

/**
 * Adaptateur par défaut des observateurs du core : toutes les
 * méthodes sont vides.
 */
public class GTPCoreObserverAdapter extends GTPObserverAdapter implements IGTPCoreObserver{

	/**
	 * Only core notification here; by default it returns false and does nothing.
	 */
	public boolean onCleanGTPViewType(IGTPViewType viewType){
		return false;
	}
	
}
