package net.torlatix.enginecore.interfaces.observers.engobj;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;

/**
 * Observer told when an engine object is being deleted; the boolean result carries the observer's
 * answer back to the notifier.
 */
public interface IEngineObjectDataObserver {

	/*************************** delete method****************************/
	/**
	 * method manage the delete of an engine object
	 * @param object object which have to be deleted
	 */
	public boolean onDeleteEngineObject(IEngineObject object);
	/***********************************************************************/
	
}
