/*
 * Adds accessors that return the type and source through IFC interfaces to the general
 * representation contract; the IFC 2D and 3D interfaces extend it.
 */
package net.torlatix.enginecore.interfaces.objects.repres;

import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineIFCRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineIFCRepresentationType;

public interface IEngineIFCRepresentation extends IEngineRepresentation  {

	public IEngineIFCRepresentationType getIfcType();
	
	public IEngineIFCRepresentationSource getIfcRepresentationSource();
}
