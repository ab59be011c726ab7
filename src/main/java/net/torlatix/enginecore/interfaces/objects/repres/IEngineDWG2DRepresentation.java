/*
 * Extends the DWG representation with one accessor that returns its type through the DWG 2D
 * interface.
 */
package net.torlatix.enginecore.interfaces.objects.repres;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDWG2DRepresentationType;

public interface IEngineDWG2DRepresentation extends IEngineDWGRepresentation  {
	public IEngineDWG2DRepresentationType getDwg2DType();
}
