/*
 * Guid-bearing view type observer whose clean and id-update callbacks both return boolean;
 * onCleanGTPViewType matches the IGTPCoreObserver signature.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;

public interface IGTPViewTypeObserver extends IObjGTPCoreObserver {

	public boolean onCleanGTPViewType(IGTPViewType viewType);
	public boolean onUpdateViewTypeId(IGTPViewType viewType);

}
