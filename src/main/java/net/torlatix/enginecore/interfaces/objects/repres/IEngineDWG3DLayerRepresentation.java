/*
 * Extends the DWG layer representation with one accessor that returns its type through the 3D
 * layer interface.
 */
package net.torlatix.enginecore.interfaces.objects.repres;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDWG3DLayerRepresentationType;

public interface IEngineDWG3DLayerRepresentation extends IEngineDWGLayerRepresentation  {

	public IEngineDWG3DLayerRepresentationType getDwg3DType();
}
