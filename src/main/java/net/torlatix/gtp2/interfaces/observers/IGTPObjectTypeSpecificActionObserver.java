/*
 * Guid-bearing observer with one void callback for cleaning an object type specific action.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;

public interface IGTPObjectTypeSpecificActionObserver extends IObjGTPCoreObserver {

	void onCleanObjectTypeSpecificAction(IGTPObjectTypeSpecificAction action);
}
