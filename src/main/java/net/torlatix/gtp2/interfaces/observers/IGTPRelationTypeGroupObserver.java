/*
 * Guid-bearing observer with one boolean callback for cleaning a relation type group.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;

public interface IGTPRelationTypeGroupObserver extends IObjGTPCoreObserver {

	public boolean onCleanRelationTypeGroup(IGTPRelationTypeGroup relationTypeGroup);
}
