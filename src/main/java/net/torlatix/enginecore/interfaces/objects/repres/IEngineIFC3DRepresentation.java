/*
 * Extends the IFC representation with one accessor that returns its type through the IFC 3D
 * interface.
 */
package net.torlatix.enginecore.interfaces.objects.repres;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineIFC3DRepresentationType;

public interface IEngineIFC3DRepresentation extends IEngineIFCRepresentation  {

	public IEngineIFC3DRepresentationType getIfc3DType();
}
