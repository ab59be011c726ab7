/*
 * Adds accessors that return the type and source through DGN interfaces to the general
 * representation contract.
 */
package net.torlatix.enginecore.interfaces.objects.repres;

import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineDgnRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDGNRepresentationType;

public interface IEngineDGNRepresentation extends IEngineRepresentation  {

	public IEngineDGNRepresentationType getDgnType();
	
	/**
	 * Returns the source through the DGN source interface rather than through the general one.
	 */
	public IEngineDgnRepresentationSource getDgnRepresentationSource();
}
