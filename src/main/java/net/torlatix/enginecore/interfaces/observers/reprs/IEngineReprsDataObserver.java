package net.torlatix.enginecore.interfaces.observers.reprs;

import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;

/**
 * Observer told when an engine representation is being deleted; the boolean result carries the
 * observer's answer back to the notifier.
 */
public interface IEngineReprsDataObserver {

	/*************************** delete method****************************/
	/**
	 * method manage the delete of an engine representation
	 * @param repr representation which have to be deleted
	 */
	public boolean onDeleteEngineRepresentation(IEngineRepresentation repr);
	/***********************************************************************/
	
}
