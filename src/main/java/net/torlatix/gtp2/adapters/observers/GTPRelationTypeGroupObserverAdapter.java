package net.torlatix.gtp2.adapters.observers;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.observers.IGTPRelationTypeGroupObserver;

/**
 * Adaptateur par défaut des observateurs de groupe de relation type : toutes
 * les méthodes sont vides.
 */
public class GTPRelationTypeGroupObserverAdapter extends GTPObjectObserverAdapter implements IGTPRelationTypeGroupObserver{

	/**
	 * Inherits every object notification as a no-op. Adds only the group clean callback, which
	 * returns false.
	 */
	public boolean onCleanRelationTypeGroup(IGTPRelationTypeGroup relType){
		return false;
	}
	
}
