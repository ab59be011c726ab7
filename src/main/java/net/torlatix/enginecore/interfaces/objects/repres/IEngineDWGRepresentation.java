/*
 * Adds accessors that return the type and source through DWG interfaces to the general
 * representation contract; the DWG 2D and 3D interfaces extend it.
 */
package net.torlatix.enginecore.interfaces.objects.repres;

import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineDwgRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDWGRepresentationType;

public interface IEngineDWGRepresentation extends IEngineRepresentation  {

	public IEngineDWGRepresentationType getDwgType();
	
	public IEngineDwgRepresentationSource getDwgRepresentationSource();
}
