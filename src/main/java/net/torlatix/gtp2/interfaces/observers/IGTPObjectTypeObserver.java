/*
 * Callbacks for object type cleanup, renaming, icon change, composition change and saves of new
 * objects. Only the clean callback returns a boolean.
 */
package net.torlatix.gtp2.interfaces.observers;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public interface IGTPObjectTypeObserver extends IObjGTPCoreObserver {

	public boolean onCleanObjectType(IGTPObjectType objectType);
	public void onUpdateObjectTypeName(IGTPObjectType objectType);
	/**
	 * Receives the user id, the owning object type and the newly saved object.
	 */
	public void onNewObjectSaved(String userId, IGTPObjectType objectType, IGTPObject object);
	public void onUpdateObjectTypeIcon(IGTPObjectType objectType);
	/**
	 * newCompo maps String keys to lists of IGTPAttributeType and is passed alongside the object
	 * type.
	 */
	public void onUpdateObjectTypeComposition(IGTPObjectType objectType, Map<String, List<IGTPAttributeType>> newCompo);
}
