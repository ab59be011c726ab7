/*
 * Guid-bearing observer with one boolean callback for cleaning a view type.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;

public interface IGTPCoreObserver extends IObjGTPCoreObserver {

	boolean onCleanGTPViewType(IGTPViewType viewType);
}
