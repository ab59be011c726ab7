/*
 * Guid-bearing observer with one void callback for deleting a quick search path.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;

public interface IGTPQuickSearchPathObserver extends IObjGTPCoreObserver {

	void onDeleteGTPQuickSearchPath(IGTPQuickSearchPath iQuickSearchPath);

}
