/*
 * Extends the DWG layer representation with one accessor that returns its type through the 2D
 * layer interface.
 */
package net.torlatix.enginecore.interfaces.objects.repres;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDWG2DLayerRepresentationType;

public interface IEngineDWG2DLayerRepresentation extends IEngineDWGLayerRepresentation  {
	public IEngineDWG2DLayerRepresentationType getDwg2DType();
}
