/*
 * Extends the DWG representation with one accessor that returns its type through the DWG 3D
 * interface.
 */
package net.torlatix.enginecore.interfaces.objects.repres;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDWG3DRepresentationType;

public interface IEngineDWG3DRepresentation extends IEngineDWGRepresentation  {

	public IEngineDWG3DRepresentationType getDwg3DType();
}
