/*
 * Guid-bearing observer with one void callback for cleaning an object type constraint.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeConstraint;

public interface IGTPObjectTypeConstraintObserver extends IObjGTPCoreObserver {

	void onCleanObjectTypeConstraint(IGTPObjectTypeConstraint objectTypeCompo);
}
