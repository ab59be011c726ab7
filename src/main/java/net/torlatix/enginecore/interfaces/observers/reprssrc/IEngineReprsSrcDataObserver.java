package net.torlatix.enginecore.interfaces.observers.reprssrc;

import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;

/**
 * Observer told when a representation source is being deleted; the boolean result carries the
 * observer's answer back to the notifier.
 */
public interface IEngineReprsSrcDataObserver {

	/*************************** delete method****************************/
	/**
	 * method manage the delete of an engine representationSource
	 * @param source Source which have to be deleted
	 */
	public boolean onDeleteEngineRepresentationSrc(IEngineRepresentationSource source);
	/***********************************************************************/
	
}
