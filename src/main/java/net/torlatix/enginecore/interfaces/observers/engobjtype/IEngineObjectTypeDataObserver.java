package net.torlatix.enginecore.interfaces.observers.engobjtype;

import net.torlatix.enginecore.interfaces.objects.IEngineObjectType;

/**
 * Observer told when an engine object type is being deleted; the boolean result carries the
 * observer's answer back to the notifier.
 */
public interface IEngineObjectTypeDataObserver {

	/*************************** delete method****************************/
	/**
	 * method manage the delete of an engine objectType
	 * @param objectType objectType which have to be deleted
	 */
	public boolean onDeleteEngineObjectType(IEngineObjectType objectType);
	/***********************************************************************/
	
}
