/*
 * View observer with no getGuid requirement, notified on cleanup and on id update.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

public interface IGTPViewObserver {

	public void onCleanView(IGTPView view);
	public void onUpdateViewId(IGTPView view);
}
