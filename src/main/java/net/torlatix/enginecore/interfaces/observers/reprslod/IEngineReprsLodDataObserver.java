package net.torlatix.enginecore.interfaces.observers.reprslod;

import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;

/**
 * Observer told when a representation level of detail is being deleted; the boolean result carries
 * the observer's answer back to the notifier.
 */
public interface IEngineReprsLodDataObserver {

	/*************************** delete method****************************/
	/**
	 * method manage the delete of an engine representation lod
	 * @param reprLod representation lod which have to be deleted
	 */
	public boolean onDeleteEngineRepresentationLod(IEngineRepresentationLod reprLod);
	/***********************************************************************/
	
}
