/*
 * Extends the IFC representation with one accessor that returns its type through the IFC 2D
 * interface.
 */
package net.torlatix.enginecore.interfaces.objects.repres;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineIFC2DRepresentationType;

public interface IEngineIFC2DRepresentation extends IEngineIFCRepresentation  {
	public IEngineIFC2DRepresentationType getIfc2DType();
}
