/*
 * Guid-bearing observer told, with no return value, when a request group is deleted.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;

public interface IGTPRequestGroupObserver extends IObjGTPCoreObserver {

	void onDeleteGTPRequestGroup(IGTPRequestGroup requestGroup);
}
