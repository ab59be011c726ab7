/*
 * Request observer with a void delete callback and a boolean callback for removal from all groups.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;

public interface IGTPRequestObserver extends IObjGTPCoreObserver {

	public void onDeleteGTPRequest(IGTPRequest request);
	public boolean onRemoveGTPRequestFromAllGroup(IGTPRequest request);

}
