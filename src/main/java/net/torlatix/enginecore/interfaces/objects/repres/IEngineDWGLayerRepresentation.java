/*
 * Adds accessors that return the type and source through DWG layer interfaces to the general
 * representation contract; the 2D and 3D layer interfaces build on it.
 */
package net.torlatix.enginecore.interfaces.objects.repres;

import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineDwgLayerRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDWGLayerRepresentationType;

public interface IEngineDWGLayerRepresentation extends IEngineRepresentation  {

	public IEngineDWGLayerRepresentationType getDwgType();
	
	public IEngineDwgLayerRepresentationSource getDwgRepresentationSource();
}
