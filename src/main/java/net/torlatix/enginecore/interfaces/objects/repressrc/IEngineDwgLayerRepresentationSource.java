/*
 * Representation source that also hands out its primitive typed as an IA3DDbLayer.
 */
package net.torlatix.enginecore.interfaces.objects.repressrc;

import net.torlatix.dwgdxf.interfaces.IA3DDbLayer;

public interface IEngineDwgLayerRepresentationSource extends IEngineRepresentationSource{
	
	public IA3DDbLayer getDwgPrimitive();
	
}
