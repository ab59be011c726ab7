package net.torlatix.gtp2.adapters.observers;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.observers.IGTPAttributeTypeObserver;

/**
 * Adaptateur par défaut des observateurs d'attribute type : toutes les
 * méthodes sont vides.
 */
public class GTPAttributeTypeObserverAdapter extends GTPObserverAdapter implements IGTPAttributeTypeObserver{

	/**
	 * Returns false and does nothing else. Subclasses override only the notifications they need.
	 */
	public boolean onUpdateAttributeTypeName(IGTPAttributeType att) {
		return false;
	}

	/**
	 * Default answer to a clean notification is false; this adapter never handles it.
	 */
	public boolean onCleanAttributeType(IGTPAttributeType att) {
		return false;
	}

	/**
	 * Domain change is ignored by default and reported as not handled.
	 */
	public boolean onUpdateAttributeTypeDomain(IGTPAttributeType att) {
		return false;
	}

	/**
	 * No return value, so the default is simply to ignore the id change.
	 */
	public void onUpdateAttributeTypeId(IGTPAttributeType att){
		//Nothing to do
	}
	
}
