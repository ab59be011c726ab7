package net.torlatix.gtp2.adapters.observers;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeObserver;

/**
 * Adaptateur par défaut des observateurs d'object type : toutes les
 * méthodes sont vides.
 */
public class GTPObjectTypeObserverAdapter extends GTPObserverAdapter implements IGTPObjectTypeObserver{

	/**
	 * originalComposition holds the composition before the change. The default ignores it.
	 */
	public void onUpdateObjectTypeComposition(IGTPObjectType objType,Map<String, List<IGTPAttributeType>> originalComposition) {
		//Nothing to do		
	}
	
	/**
	 * Default answer is false: the clean notification is reported as not handled.
	 */
	public boolean onCleanObjectType(IGTPObjectType obj) {
		return false;
	}

	public void onUpdateObjectTypeName(IGTPObjectType obj) {
		//Nothing to do		
	}
	
	public void onUpdateObjectTypeIcon(IGTPObjectType obj) {
		//Nothing to do		
	}

	/**
	 * Receives both the object type and the saved object; the default ignores them.
	 */
	public void onNewObjectSaved(String userId,IGTPObjectType objType,IGTPObject savedObj) {
		//Nothing to do
	}

}
