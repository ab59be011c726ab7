/*
 * Adds DGN-level views of the type and source to the general representation contract that it
 * extends.
 */
package net.torlatix.enginecore.interfaces.objects.repres;

import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineDgnLevelRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDGNLevelRepresentationType;

public interface IEngineDGNLevelRepresentation extends IEngineRepresentation  {

	IEngineDGNLevelRepresentationType getDgnType();
	
	/**
	 * Returns the source through the DGN-level source interface rather than through the general
	 * getRepresentationSource.
	 */
	public IEngineDgnLevelRepresentationSource getDgnRepresentationSource();
}
