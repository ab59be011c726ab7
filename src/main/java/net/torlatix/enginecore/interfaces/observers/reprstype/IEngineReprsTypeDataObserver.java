package net.torlatix.enginecore.interfaces.observers.reprstype;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

/**
 * Observer told when a representation type is being deleted; the result says whether a displayable
 * representation type still exists.
 */
public interface IEngineReprsTypeDataObserver {

	/*************************** delete method****************************/
	/**
	 * method manage the delete of an engine representationType
	 * @param reprType representationType which have to be deleted
	 * @return existance of an RepresentationType displayable
	 */
	public boolean onDeleteEngineRepresentationType(IEngineRepresentationType reprType);
	/***********************************************************************/
	
}
