/*
 * Gives relation-type observers a base class whose four callbacks all return false, so a subclass
 * overrides only the events it handles. The per-instance guid comes from GTPObserverAdapter.
 */
package net.torlatix.gtp2.adapters.observers;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.observers.IGTPRelationTypeObserver;

/**
 * Adaptateur par défaut des observateurs de relation type : toutes les
 * méthodes sont vides.
 */
public class GTPRelationTypeObserverAdapter extends GTPObserverAdapter implements IGTPRelationTypeObserver{

	public boolean onCleanRelationType(IGTPRelationType rel) {
		return false;
	}

	public boolean onRelationTypeContenuDeleted(IGTPRelationType relation, IGTPObjectType object) {
		return false;
	}

	public boolean onUpdateRelationId(IGTPRelationType relType) {
		return false;
	}

	public boolean onRelationTypeNameUpdated(IGTPRelationType relType) {
		return false;
	}
}
