/*
 * Relation observer with one callback for when the relation is cleaned and another for when an
 * object is deleted from its content.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;

public interface IGTPRelationObserver extends IObjGTPCoreObserver {

	public void onCleanRelation(IGTPRelation objRelation);
	public void onDeleteContent(IGTPRelation objRelation, IGTPObject object);
}
