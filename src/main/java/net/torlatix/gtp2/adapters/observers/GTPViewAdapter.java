package net.torlatix.gtp2.adapters.observers;

import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.IGTPViewObserver;

/**
 * Classe adapter générique des observateurs de View : toutes les méthodes sont vides.
 */
public class GTPViewAdapter implements IGTPViewObserver{

	/**
	 * View notifications are no-ops. This class has no generated identifier because it does not
	 * extend GTPObserverAdapter.
	 */
	public void onCleanView(IGTPView theView) {
		//Nothing to do
	}

	public void onUpdateViewId(IGTPView theView) {
		//Nothing to do
	}

}
